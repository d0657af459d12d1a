/*
 * Wraps a card's rules as rows. Only the amounts have setters, so the amounts typed into a row can
 * be stored back onto it while its id stays as loaded.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.List;

/**
 * A member card's recharge rules (mer/member/listRechargeRule): pay withAmount, get giftAmount
 * more on the card (yuan, as text).
 */
public class RechargeRuleBean {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    /** One rule; a new, unsaved one has no id and takes the amounts typed into its row. */
    public static class RowsBean {
        /**
         * Null for a rule not yet saved, which is what tells new rows apart from existing ones.
         */
        private String rechargeRuleId;
        private String withAmount;
        private String giftAmount;

        public String getRechargeRuleId() {
            return rechargeRuleId;
        }

        public String getWithAmount() {
            return withAmount;
        }

        /**
         * Takes the text as typed; nothing here checks that it is a number.
         */
        public void setWithAmount(String withAmount) {
            this.withAmount = withAmount;
        }

        public String getGiftAmount() {
            return giftAmount;
        }

        public void setGiftAmount(String giftAmount) {
            this.giftAmount = giftAmount;
        }
    }
}
