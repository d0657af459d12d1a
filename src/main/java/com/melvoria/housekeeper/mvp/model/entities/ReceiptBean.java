/*
 * Models a page of receipt codes. total counts every code across all pages, while rows holds only
 * this page, so total can exceed rows.size(). RowsBean is Parcelable so a code can be handed
 * between screens. Its status is the one field that can change after loading.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** One page of the merchant's receipt codes (收款码): the total and the rows. */
public class ReceiptBean {
    /**
     * The count across all pages, not rows.size(); it reads 0 when absent.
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
     * One receipt code. createType 0: a fixed amount (receiptAmount); else the payer enters it.
     * endTime is "yyyy-MM-dd HH:mm:ss", or AppConstants.FOREVER_DATE for no deadline.
     */
    public static class RowsBean implements Parcelable {
        private int id;
        private String serialNo;
        private String receiptName;
        /**
         * The fixed amount that applies when createType is 0; as a double, an absent value reads
         * 0.0.
         */
        private double receiptAmount;
        private int createType;
        /**
         * Check it against AppConstants.FOREVER_DATE before parsing, because that value marks no
         * deadline rather than a real date.
         */
        private String endTime;
        private int status;
        private String shopCode;
        private String shopName;
        /**
         * This code's running totals: the number of paid orders and their sum in yuan.
         */
        private int receiptOrderTotal;
        private double receiptAmountTotal;

        public int getId() {
            return id;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public String getReceiptName() {
            return receiptName;
        }

        public double getReceiptAmount() {
            return receiptAmount;
        }

        public int getCreateType() {
            return createType;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getStatus() {
            return status;
        }

        /**
         * The only setter, so status is the one field that can change after loading. A parceled
         * copy is a new object, so setting status on one copy leaves the other unchanged.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public String getShopCode() {
            return shopCode;
        }

        public String getShopName() {
            return shopName;
        }

        public int getReceiptOrderTotal() {
            return receiptOrderTotal;
        }

        public double getReceiptAmountTotal() {
            return receiptAmountTotal;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them. Adding a field means
         * adding it at the same place in both, or every later value is read misaligned.
         */
        protected RowsBean(Parcel in) {
            id = in.readInt();
            serialNo = in.readString();
            receiptName = in.readString();
            receiptAmount = in.readDouble();
            createType = in.readInt();
            endTime = in.readString();
            status = in.readInt();
            shopCode = in.readString();
            shopName = in.readString();
            receiptOrderTotal = in.readInt();
            receiptAmountTotal = in.readDouble();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(serialNo);
            dest.writeString(receiptName);
            dest.writeDouble(receiptAmount);
            dest.writeInt(createType);
            dest.writeString(endTime);
            dest.writeInt(status);
            dest.writeString(shopCode);
            dest.writeString(shopName);
            dest.writeInt(receiptOrderTotal);
            dest.writeDouble(receiptAmountTotal);
        }

        @Override
        public int describeContents() {
            return 0;
        }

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
