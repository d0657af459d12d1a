/*
 * Keeps today's totals in the nested DataBean only; the outer class declares no fields, so readers
 * work with DataBean directly.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * Today's takings (mer/trade/todayTradePassengerCount): the amount in yuan, the number of trades
 * and the number of customers.
 */
public class OrderTodadyEntity {

    public static class DataBean {
        /**
         * Kept as text, not a number, so parse it before doing arithmetic.
         */
        private String collectTotalAmount;
        private int collectTotalCount;
        private int passagerCount;

        public String getCollectTotalAmount() {
            return collectTotalAmount;
        }

        public int getCollectTotalCount() {
            return collectTotalCount;
        }

        public int getPassagerCount() {
            return passagerCount;
        }
    }
}
