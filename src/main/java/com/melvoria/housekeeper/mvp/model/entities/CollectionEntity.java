/*
 * The outer class holds nothing; the answer's data is parsed into a DataBean, which holds one
 * takings total and its trade count.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * The answer of mer/shopManager/currentOverview.do (today's takings of the shop admin's shops) and
 * mer/basic/merCollectionTotal.do: its data is a DataBean.
 */
public class CollectionEntity {

    /** The takings (yuan, as text) and the number of paid trades. */
    public static class DataBean {
        /**
         * Kept as text, so the amount shows as sent, for example "12.50", without floating-point
         * rounding.
         */
        private String orderAmt;
        private int orderCount;

        public String getOrderAmt() {
            return orderAmt;
        }

        public int getOrderCount() {
            return orderCount;
        }

        @Override
        public String toString() {
            return "DataBean{orderAmt=" + orderAmt + ", orderCount=" + orderCount + "}";
        }
    }
}
