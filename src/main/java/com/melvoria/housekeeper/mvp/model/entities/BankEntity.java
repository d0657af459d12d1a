/*
 * Holds the bank list answer. Unlike the "0000" answers, success here is the text "200" in
 * resultCode, so it is compared as a string and there is no isSuc helper.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.ArrayList;

/**
 * Banks of the bank-information service {resultCode, message, data}: success is resultCode "200".
 */
public class BankEntity {
    private String resultCode;
    private String message;
    private ArrayList<DataBean> data;

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    /** One bank: its name and code; a branch (type "1") also gives its name and union code. */
    public static class DataBean {
        private String bankName;
        private String bankCode;
        /**
         * Filled only for a branch; for a plain bank, expect it to be absent and null, and the
         * same goes for bankUnionCode.
         */
        private String subBankName;
        private String bankUnionCode;

        public String getBankName() {
            return bankName;
        }

        public String getBankCode() {
            return bankCode;
        }

        public String getSubBankName() {
            return subBankName;
        }

        public String getBankUnionCode() {
            return bankUnionCode;
        }
    }
}
