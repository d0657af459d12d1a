/*
 * Gives the four settlement-account values as strings, readable only through getters; the outer
 * class carries nothing and only scopes DataBean.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * The merchant's settlement account (mer/mersettle/queryMerSettleInfo.do), the data of a
 * CommonClearEntity answer: merchant_type "00" private (the legal person's), "01" private (not the
 * legal person's), "10" public.
 */
public class SettleEntity {

    public static class DataBean {
        /**
         * merchant_type is a string code, so compare it with equals, not ==; a missing value is
         * null.
         */
        private String merchant_type;
        private String bank_name;
        private String bank_no;
        private String bank_company_name;

        public String getMerchant_type() {
            return merchant_type;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getBank_no() {
            return bank_no;
        }

        public String getBank_company_name() {
            return bank_company_name;
        }
    }
}
