/*
 * Models a period's trade figures as the nested DataBean: an overview with totals across all ways
 * of paying, and a classification with one PayTypeEntity per way of paying. Only PayTypeEntity is
 * Parcelable, so one way of paying's figures can be put in an Intent or Bundle for its page; the
 * overview and the enclosing beans cannot be. Its writeToParcel and CREATOR work as a pair that
 * writes and reads the six fields in one fixed order. Every field has only a getter, so values do
 * not change after parsing.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A period's trades (mer/finance/totalTradeDetail.do, mer/merManagement/getMerTradeDetail.do,
 * mer/shopManagement/getShopTradeDetail.do): the answer's data is a DataBean {overview,
 * classification}, amounts in yuan.
 */
public class DealDetailEntity {

    public static class DataBean {
        private OverviewBean overview;
        private ClassificationBean classification;

        public OverviewBean getOverview() {
            return overview;
        }

        public ClassificationBean getClassification() {
            return classification;
        }

        /** The payments' count and amount, their fees, and what arrives (less refunds and fees). */
        public static class OverviewBean {
            private int orderCount;
            private double totalOrderAmount;
            private double orderFee;
            /**
             * The server computes this figure and the class only carries it; for example, 100.00
             * paid, 10.00 refunded and 0.60 in fees leave 89.40.
             */
            private double totalActualAmount;

            public int getOrderCount() {
                return orderCount;
            }

            public double getTotalOrderAmount() {
                return totalOrderAmount;
            }

            public double getOrderFee() {
                return orderFee;
            }

            public double getTotalActualAmount() {
                return totalActualAmount;
            }
        }

        /** The same figures per way of paying: bank card (CONSUME), Alipay, WeChat, UnionPay QR. */
        public static class ClassificationBean {
            /**
             * Upper-case names mirror the JSON keys; a way of paying absent from the answer leaves
             * its field null, so check each getter's result before use.
             */
            private PayTypeEntity CONSUME;
            private PayTypeEntity ALIPAY;
            private PayTypeEntity WECHAT;
            private PayTypeEntity UNIONPAY;

            public PayTypeEntity getCONSUME() {
                return CONSUME;
            }

            public PayTypeEntity getALIPAY() {
                return ALIPAY;
            }

            public PayTypeEntity getWECHAT() {
                return WECHAT;
            }

            public PayTypeEntity getUNIONPAY() {
                return UNIONPAY;
            }

            /** One way of paying: payments, refunds, fees and what arrives; handed to its page. */
            public static class PayTypeEntity implements Parcelable {
                private int orderCount;
                private double orderAmount;
                private int refundCount;
                private double refundAmount;
                private double orderFee;
                private double actualAmount;

                public int getOrderCount() {
                    return orderCount;
                }

                public double getOrderAmount() {
                    return orderAmount;
                }

                public int getRefundCount() {
                    return refundCount;
                }

                public double getRefundAmount() {
                    return refundAmount;
                }

                public double getOrderFee() {
                    return orderFee;
                }

                public double getActualAmount() {
                    return actualAmount;
                }

                /**
                 * 0 because the parcel holds no file descriptors.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Writes ints and doubles in a fixed order that createFromParcel reads back
                    // exactly; adding, removing or reordering a field here without the same change
                    // there shifts every later value.
                    dest.writeInt(orderCount);
                    dest.writeDouble(orderAmount);
                    dest.writeInt(refundCount);
                    dest.writeDouble(refundAmount);
                    dest.writeDouble(orderFee);
                    dest.writeDouble(actualAmount);
                }

                /**
                 * Android finds this field by its exact name when unparcelling, so it must stay
                 * public, static, final and called CREATOR; without it, reading the object back
                 * from a Bundle fails.
                 */
                public static final Creator<PayTypeEntity> CREATOR = new Creator<PayTypeEntity>() {
                    @Override
                    public PayTypeEntity createFromParcel(Parcel in) {
                        // Uses the implicit no-argument constructor, then sets the private fields
                        // directly, which this anonymous class may do because it is nested inside
                        // PayTypeEntity.
                        PayTypeEntity entity = new PayTypeEntity();
                        entity.orderCount = in.readInt();
                        entity.orderAmount = in.readDouble();
                        entity.refundCount = in.readInt();
                        entity.refundAmount = in.readDouble();
                        entity.orderFee = in.readDouble();
                        entity.actualAmount = in.readDouble();
                        return entity;
                    }

                    @Override
                    public PayTypeEntity[] newArray(int size) {
                        return new PayTypeEntity[size];
                    }
                };
            }
        }
    }
}
