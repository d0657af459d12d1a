/*
 * Wraps the risk rules in DataBean, with both values kept as text.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/** The merchant's receipt risk rules: the notice to show and the deadline's limit in hours. */
public class ReceiptRiskEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String riskMsgInfo;
        /**
         * Kept as text, so parse it to a number of hours before comparing it with a chosen
         * deadline.
         */
        private String riskHoursLimit;

        public String getRiskMsgInfo() {
            return riskMsgInfo;
        }

        public String getRiskHoursLimit() {
            return riskHoursLimit;
        }
    }
}
