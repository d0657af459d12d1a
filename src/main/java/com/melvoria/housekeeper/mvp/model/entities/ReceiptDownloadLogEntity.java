/*
 * Models a page of download requests: total counts them all, while rows holds only this page.
 * Unlike the other receipt rows, these rows are not Parcelable, so they cannot be handed to
 * another screen as Parcelable extras.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.List;

/** One page of the merchant's receipt download requests: the total and the rows. */
public class ReceiptDownloadLogEntity {
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * One request: its record number, the receipt and shop, the period asked for, the email it was
     * sent to and when it was made.
     */
    public static class RowsBean {
        private String recordNo;
        private String receiptName;
        private String shopName;
        /**
         * The start and end of the requested period, kept as text as sent; no format is enforced
         * here.
         */
        private String startDateTime;
        private String endDateTime;
        /**
         * The address the export went to, held as a plain string rather than as an id from
         * ReceiptEmailBean.
         */
        private String email;
        private String createTime;

        public String getRecordNo() {
            return recordNo;
        }

        public String getReceiptName() {
            return receiptName;
        }

        public String getShopName() {
            return shopName;
        }

        public String getStartDateTime() {
            return startDateTime;
        }

        public String getEndDateTime() {
            return endDateTime;
        }

        public String getEmail() {
            return email;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
