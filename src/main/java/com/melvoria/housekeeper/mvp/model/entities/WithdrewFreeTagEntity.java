/*
 * Holds which withdrawal choice to offer; after isSuc, data.isFreetime picks between free times
 * and coupons.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * Whether the merchant withdraws with free times {code, msg, data} (getWithdrawFreeTag): success is code "0000".
 */
public class WithdrewFreeTagEntity {
    private String code;
    private String msg;
    private DataBean data;

    public boolean isSuc() {
        return "0000".equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /** isFreetime 1: free times and the real-time choice are offered; 0: coupons are. */
    public static class DataBean {
        /**
         * An int, so a missing key leaves 0 and the coupon choice applies.
         */
        private int isFreetime;

        public int getIsFreetime() {
            return isFreetime;
        }
    }
}
