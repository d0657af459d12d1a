/*
 * Holds the answer of the withdrawal check in two layers: code and msg tell whether the check
 * itself ran, and data tells its outcome.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * Whether the merchant may withdraw now {code, msg, data} (validateWithdraw): success is code "0000".
 */
public class ValidateWithdrawEntity {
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

    /** result "00" may withdraw, "02" has no pay password yet, else refused; msg says why. */
    public static class DataBean {
        /**
         * Read only after isSuc is true; data is null when the answer has none, and result is
         * compared as text.
         */
        private String result;
        private String msg;

        public String getResult() {
            return result;
        }

        public String getMsg() {
            return msg;
        }
    }
}
