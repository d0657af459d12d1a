/*
 * Models a page of orders paid on one receipt code: total counts them across all pages, and rows
 * holds this page. Each RowsBean flattens the payer's answers into fixed fields for three groups
 * (education, property and retail) plus a list of custom key/value answers. RowsBean and its
 * ReceiptOrderItemVal list are both Parcelable, so a whole order, custom fields included, can be
 * passed to another screen in one Intent extra.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** One page of a receipt's paid orders: the total and the rows. */
public class ReceiptOrderBean {
    /**
     * Counts orders across all pages, so compare it with the number of loaded rows to know whether
     * more remain; for example, total 25 with 20 rows loaded leaves 5 to fetch.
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
     * One order paid on a receipt: the amount (yuan), the payment's category code, its times as
     * epoch milliseconds in strings, and the payer's answers (fixed education, property and retail
     * fields, then the custom itemValList).
     */
    public static class RowsBean implements Parcelable {
        /**
         * A double in yuan; it reads 0.0 when absent.
         */
        private double orderAmount;
        private String orderId;
        private String gatewayOrderNo;
        private String tradeCategory;
        private String remark;
        /**
         * Both times are epoch milliseconds held as text, so parse them to a long before building
         * a date, and expect null when absent.
         */
        private String sysDateTime;
        private String chDateTime;
        /**
         * The education, property and retail groups sit side by side in every row. Nothing here
         * ties a group to tradeCategory, so readers pick which group to show.
         */
        private String educationParentName;
        private String educationParentPhone;
        private String educationStudentName;
        private String propertyPayerName;
        private String propertyPayerPhone;
        private String propertyCommunityName;
        private String propertyCommunityAddress;
        private String propertyCarNo;
        private String retailPayerName;
        private String retailPayerPhone;
        private String retailProvince;
        private String retailCity;
        private String retailArea;
        private String retailAddress;
        /**
         * The custom answers as label/value pairs, kept in list order; may be null when none were
         * set.
         */
        private List<ReceiptOrderItemVal> itemValList;

        public double getOrderAmount() {
            return orderAmount;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getGatewayOrderNo() {
            return gatewayOrderNo;
        }

        public String getTradeCategory() {
            return tradeCategory;
        }

        public String getRemark() {
            return remark;
        }

        public String getSysDateTime() {
            return sysDateTime;
        }

        public String getChDateTime() {
            return chDateTime;
        }

        public String getEducationParentName() {
            return educationParentName;
        }

        public String getEducationParentPhone() {
            return educationParentPhone;
        }

        public String getEducationStudentName() {
            return educationStudentName;
        }

        public String getPropertyPayerName() {
            return propertyPayerName;
        }

        public String getPropertyPayerPhone() {
            return propertyPayerPhone;
        }

        public String getPropertyCommunityName() {
            return propertyCommunityName;
        }

        public String getPropertyCommunityAddress() {
            return propertyCommunityAddress;
        }

        public String getPropertyCarNo() {
            return propertyCarNo;
        }

        public String getRetailPayerName() {
            return retailPayerName;
        }

        public String getRetailPayerPhone() {
            return retailPayerPhone;
        }

        public String getRetailProvince() {
            return retailProvince;
        }

        public String getRetailCity() {
            return retailCity;
        }

        public String getRetailArea() {
            return retailArea;
        }

        public String getRetailAddress() {
            return retailAddress;
        }

        public List<ReceiptOrderItemVal> getItemValList() {
            return itemValList;
        }

        /**
         * Reads all 22 fields in the same order writeToParcel writes them, ending with the item
         * list built through ReceiptOrderItemVal.CREATOR. One field out of place would shift every
         * later read.
         */
        protected RowsBean(Parcel in) {
            orderAmount = in.readDouble();
            orderId = in.readString();
            gatewayOrderNo = in.readString();
            tradeCategory = in.readString();
            remark = in.readString();
            sysDateTime = in.readString();
            chDateTime = in.readString();
            educationParentName = in.readString();
            educationParentPhone = in.readString();
            educationStudentName = in.readString();
            propertyPayerName = in.readString();
            propertyPayerPhone = in.readString();
            propertyCommunityName = in.readString();
            propertyCommunityAddress = in.readString();
            propertyCarNo = in.readString();
            retailPayerName = in.readString();
            retailPayerPhone = in.readString();
            retailProvince = in.readString();
            retailCity = in.readString();
            retailArea = in.readString();
            retailAddress = in.readString();
            // createTypedArrayList pairs with writeTypedList below: a null list is written as
            // length -1 and comes back null, and an empty list comes back empty.
            itemValList = in.createTypedArrayList(ReceiptOrderItemVal.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(orderAmount);
            dest.writeString(orderId);
            dest.writeString(gatewayOrderNo);
            dest.writeString(tradeCategory);
            dest.writeString(remark);
            dest.writeString(sysDateTime);
            dest.writeString(chDateTime);
            dest.writeString(educationParentName);
            dest.writeString(educationParentPhone);
            dest.writeString(educationStudentName);
            dest.writeString(propertyPayerName);
            dest.writeString(propertyPayerPhone);
            dest.writeString(propertyCommunityName);
            dest.writeString(propertyCommunityAddress);
            dest.writeString(propertyCarNo);
            dest.writeString(retailPayerName);
            dest.writeString(retailPayerPhone);
            dest.writeString(retailProvince);
            dest.writeString(retailCity);
            dest.writeString(retailArea);
            dest.writeString(retailAddress);
            // Each item is written through its own writeToParcel, so ReceiptOrderItemVal's
            // key-then-val order must stay in step with its Parcel constructor.
            dest.writeTypedList(itemValList);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are held, including in the item list.
            return 0;
        }

        public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
            @Override
            public RowsBean createFromParcel(Parcel in) {
                // Builds each row from the parcel through the protected constructor; newArray
                // serves Parcel when it reads arrays of rows.
                return new RowsBean(in);
            }

            @Override
            public RowsBean[] newArray(int size) {
                return new RowsBean[size];
            }
        };
    }
}
