/*
 * Holds the parsed answer for one asset-account entry: isSuc judges the code, getMsg gives the
 * server's text and getData the entry itself. No setter or constructor here sets the fields, so
 * their values come only from the JSON parsing that fills them.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * One entry of the asset account in full {code, msg, data} (queryTransDetail): success is code
 * "0000".
 */
public class CreditSZDetailEntity {
    private String code;
    private String msg;
    private DataBean data;

    /**
     * Calls equals on the constant, so a null code gives false instead of throwing.
     */
    public boolean isSuc() {
        return "0000".equals(code);
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /** The entry: its amount in yuan, kind, log number and time (epoch milliseconds). */
    public static class DataBean {
        private String amount;
        private String translogTypeDesc;
        private String transLogNo;
        /**
         * A primitive, so it cannot be null; it stays 0 unless a value is set.
         */
        private long translogDate;

        public String getAmount() {
            return amount;
        }

        public String getTranslogTypeDesc() {
            return translogTypeDesc;
        }

        public String getTransLogNo() {
            return transLogNo;
        }

        public long getTranslogDate() {
            return translogDate;
        }
    }
}
