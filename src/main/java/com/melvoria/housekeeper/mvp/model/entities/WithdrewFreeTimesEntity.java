/*
 * Holds the free-withdrawal counts; after isSuc, data gives how many remain and how many the
 * merchant gets in all.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * The merchant's free withdrawals {code, msg, data} (queryFreeWithdrawTime): success is code "0000".
 */
public class WithdrewFreeTimesEntity {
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

    /** freeTime withdrawals without a fee are left of the freeStandardTime the merchant gets. */
    public static class DataBean {
        private int freeTime;
        /**
         * The used count follows from the two: with freeStandardTime 5 and freeTime 2, three free
         * withdrawals are used.
         */
        private int freeStandardTime;

        public int getFreeTime() {
            return freeTime;
        }

        public int getFreeStandardTime() {
            return freeStandardTime;
        }
    }
}
