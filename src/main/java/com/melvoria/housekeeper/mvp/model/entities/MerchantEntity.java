/*
 * The outer class only scopes DataBean, with one merchant per entry.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * The boss's merchants with their takings of a period (mer/merManagement/getMyMerAndTradeList.do):
 * the answer's data is a list of DataBean.
 */
public class MerchantEntity {

    public static class DataBean {
        private String merchantNo;
        private String merName;
        /**
         * tradeCount is an int and reads as 0 when absent; tradeAmount stays text as sent and is
         * null when absent, so sums need parsing.
         */
        private int tradeCount;
        private String tradeAmount;

        public String getMerchantNo() {
            return merchantNo;
        }

        public String getMerName() {
            return merName;
        }

        public int getTradeCount() {
            return tradeCount;
        }

        public String getTradeAmount() {
            return tradeAmount;
        }
    }
}
