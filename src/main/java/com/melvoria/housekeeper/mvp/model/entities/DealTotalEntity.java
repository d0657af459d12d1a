/*
 * Carries the boss's takings over five fixed windows, one TradeBean each, inside DataBean. The
 * outer class holds nothing, so data is parsed straight into DataBean, and each window is read
 * through its own getter.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * The boss's takings (mer/finance/totalTradeView.do): the answer's data is a DataBean with the
 * count and amount (yuan) of today, yesterday, the past week, 30 and 90 days.
 */
public class DealTotalEntity {

    public static class DataBean {
        /**
         * Any window may be null if the answer omits it, so check it before reading its count or
         * amount.
         */
        private TradeBean todayTrade;
        private TradeBean yesterdayTrade;
        private TradeBean pastWeekTrade;
        private TradeBean nearly30Trade;
        private TradeBean nearly90Trade;

        public TradeBean getTodayTrade() {
            return todayTrade;
        }

        public TradeBean getYesterdayTrade() {
            return yesterdayTrade;
        }

        public TradeBean getPastWeekTrade() {
            return pastWeekTrade;
        }

        public TradeBean getNearly30Trade() {
            return nearly30Trade;
        }

        public TradeBean getNearly90Trade() {
            return nearly90Trade;
        }

        public static class TradeBean {
            private int tradeCount;
            private double tradeAmount;

            public int getTradeCount() {
                return tradeCount;
            }

            public double getTradeAmount() {
                return tradeAmount;
            }
        }
    }
}
