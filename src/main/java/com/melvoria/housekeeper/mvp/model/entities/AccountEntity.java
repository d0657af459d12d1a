/*
 * Holds a balance answer as Gson fills it. isSuc compares code with "0000", so a null code reads
 * as failure rather than throwing.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * The merchant's asset account {code, msg, data} (getAegeanBalance): success is code "0000"; code
 * "106" means withdrawal is not open for the merchant.
 */
public class AccountEntity {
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
     * Balances in yuan: what can be withdrawn now, and what is frozen (not yet settled). The
     * screens show their sum as the account's total.
     */
    public static class DataBean {
        /**
         * Boxed Doubles, so a missing balance is null, and summing the two for a total throws if
         * either is absent. Doubles in yuan also carry binary rounding; for example, 0.1 + 0.2
         * gives 0.30000000000000004.
         */
        private Double withdrawBalance;
        private Double freezeBalance;

        public Double getWithdrawBalance() {
            return withdrawBalance;
        }

        public Double getFreezeBalance() {
            return freezeBalance;
        }
    }
}
