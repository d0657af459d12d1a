/*
 * Holds the fee quote for a withdrawal not yet made; callers test isSuc, then read the three
 * amounts in data.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * The fee of a withdrawal before it is made {code, msg, data} (getWithdrawFee): success is code "0000".
 */
public class WithdrewFeeEntity {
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

    /** In yuan: the amount asked for, its fee, and what reaches the card (amt less fee). */
    public static class DataBean {
        private double amt;
        private double fee;
        /**
         * Taken from the answer, not computed here; e.g. amt 100.00 with fee 2.00 comes with
         * actualAmt 98.00.
         */
        private double actualAmt;

        public double getAmt() {
            return amt;
        }

        public double getFee() {
            return fee;
        }

        public double getActualAmt() {
            return actualAmt;
        }
    }
}
