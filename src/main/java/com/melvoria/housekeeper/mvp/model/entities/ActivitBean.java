/*
 * The outer class holds no fields; only the nested DataBean carries the activity's state, type and
 * amounts.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * The merchant's rebate activity.
 */
public class ActivitBean {

    /**
     * state "0" running; rebateType "A001" trade discount, "B001" fee discount; the amounts are
     * decimal strings in yuan: the most to be rebated, what is used so far and the quota.
     */
    public static class DataBean {
        /**
         * All five values stay text. Compare state and rebateType with equals, and parse the
         * amounts before any arithmetic, e.g. before subtracting "30.00" used from "100.00".
         */
        private String state;
        private String rebateType;
        private String rebateAmtHigh;
        private String useRebamt;
        private String limitHamt;

        public String getState() {
            return state;
        }

        public String getRebateType() {
            return rebateType;
        }

        public String getRebateAmtHigh() {
            return rebateAmtHigh;
        }

        public String getUseRebamt() {
            return useRebamt;
        }

        public String getLimitHamt() {
            return limitHamt;
        }
    }
}
