/*
 * The outer class carries no fields; the withdrawal card answer's data is parsed into a list of
 * DataBean, each describing one saved card.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.io.Serializable;

/**
 * The merchant's withdrawal cards (queryMerWithdrawalSettleInfo.do): the answer's data is a list of
 * DataBean.
 */
public class CardBagEntity {

    /** One card: its id, holder, number, bank and branch (the fields insertMerWithdrawalSettleInfo.do takes). */
    public static class DataBean implements Serializable {
        /**
         * Fixed at 1 so that a card serialized by this class and read back by it still matches
         * after edits that would change a computed id; Serializable lets a card be put into an
         * Intent or Bundle.
         */
        private static final long serialVersionUID = 1L;

        private int id;
        private String bank_company_name;
        private String bank_no;
        private String bank_name;
        private String bank_sub_name;
        private String bankMiniLogoUrl;

        public int getId() {
            return id;
        }

        public String getBank_company_name() {
            return bank_company_name;
        }

        public String getBank_no() {
            return bank_no;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getBank_sub_name() {
            return bank_sub_name;
        }

        public String getBankMiniLogoUrl() {
            return bankMiniLogoUrl;
        }

        /**
         * Lets the logo address be set in code after parsing.
         */
        public void setBankMiniLogoUrl(String bankMiniLogoUrl) {
            this.bankMiniLogoUrl = bankMiniLogoUrl;
        }
    }
}
