/*
 * Holds one page of balance flows, where RowsBean is one flow. A row can move between screens as a
 * Parcel: writeToParcel writes it and the Parcel constructor reads it back field by field in one
 * fixed order.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of member-card balance flows (mer/member/listMemberCardBalanceFlow): the total of the
 * merchant's flows of the asked type and the rows of the page. The bills screen lists type 2
 * (card payments), the card-delete screen type 3 (cards refunded).
 */
public class MerCardDeleteBean {
    /**
     * Counts all flows of the asked type, so it may be larger than rows.size().
     */
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * One flow: the order, its amount in yuan ("25.00"), its time, its status (0 in progress, 1
     * paid, 3 failed, 4 refunded) and the member it belongs to. Parcelable, as the bills screen
     * hands a row to MerCardBillDetailActivity under "info".
     */
    public static class RowsBean implements Parcelable {
        private String orderId;
        /**
         * Kept as text, as sent, so shown as is it keeps two decimals; arithmetic needs parsing
         * first, for example new BigDecimal("25.00").
         */
        private String orderAmt;
        private String createTime;
        /**
         * An absent status reads as 0, the same as "in progress".
         */
        private int status;
        private String customerMobile;
        private String customerName;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderAmt() {
            return orderAmt;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getStatus() {
            return status;
        }

        public String getCustomerMobile() {
            return customerMobile;
        }

        public String getCustomerName() {
            return customerName;
        }

        public RowsBean() {
        }

        /**
         * Mirrors writeToParcel: three strings, then status, then two strings. All six fields are
         * carried, so a copy holds the same values; any new field must be added to both methods at
         * the same place.
         */
        protected RowsBean(Parcel in) {
            orderId = in.readString();
            orderAmt = in.readString();
            createTime = in.readString();
            status = in.readInt();
            customerMobile = in.readString();
            customerName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(orderId);
            dest.writeString(orderAmt);
            dest.writeString(createTime);
            dest.writeInt(status);
            dest.writeString(customerMobile);
            dest.writeString(customerName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The static CREATOR that Android needs to rebuild rows from a parcel.
         */
        public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
            @Override
            public RowsBean createFromParcel(Parcel in) {
                return new RowsBean(in);
            }

            @Override
            public RowsBean[] newArray(int size) {
                return new RowsBean[size];
            }
        };
    }
}
