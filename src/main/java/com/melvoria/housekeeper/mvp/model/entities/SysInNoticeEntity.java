/*
 * Holds one page of trade notices with the count of all of them. Each SecordListBean gives the
 * text shown, the creation time in epoch milliseconds, and the order id and pay type of its trade.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.ArrayList;

/**
 * A page of the merchant's trade notices (mer/index/getMerTradeNotice.do): {data: {rows, total}}.
 */
public class SysInNoticeEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ArrayList<SecordListBean> rows;
        /**
         * total counts all notices. With, say, 20 rows per page and a total of 45, a third page
         * still holds 5.
         */
        private int total;

        public ArrayList<SecordListBean> getRows() {
            return rows;
        }

        public int getTotal() {
            return total;
        }

        /** One trade notice: its text, time (epoch ms), the trade's order id and pay type. */
        public static class SecordListBean {
            private String content;
            /**
             * A long of epoch milliseconds, so format it as a date before showing it rather than
             * showing the raw number.
             */
            private long createDate;
            private String orderId;
            private int payType;

            public String getContent() {
                return content;
            }

            public long getCreateDate() {
                return createDate;
            }

            public String getOrderId() {
                return orderId;
            }

            public int getPayType() {
                return payType;
            }
        }
    }
}
