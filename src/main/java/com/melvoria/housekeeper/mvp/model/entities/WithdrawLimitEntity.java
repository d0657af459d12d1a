/*
 * Holds the merchant's limit answer: after isSuc, data gives the most that a single withdrawal and
 * a day's withdrawals may reach.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * The merchant's current withdrawal limits {code, msg, data: {singleMaxAmt, dayTotalMaxAmt}}:
 * success is code "0000".
 */
public class WithdrawLimitEntity {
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

    /**
     * The limits in yuan. They are floats: the screens pass them on as the "once_limit" and
     * "day_limit" extras, which WithdrawLimitApplyActivity reads with getFloatExtra.
     */
    public static class DataBean {
        /**
         * Floats default to 0 when the answer leaves a limit out, so 0 may mean missing as well as
         * no allowance.
         */
        private float singleMaxAmt;
        private float dayTotalMaxAmt;

        public float getSingleMaxAmt() {
            return singleMaxAmt;
        }

        public float getDayTotalMaxAmt() {
            return dayTotalMaxAmt;
        }
    }
}
