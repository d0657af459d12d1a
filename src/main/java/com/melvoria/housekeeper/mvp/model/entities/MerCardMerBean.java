/*
 * Holds one page of card members; the rows are read-only and, unlike the card rows, not
 * Parcelable.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.List;

/**
 * One page of the members holding a member card (mer/member/listMerCustomer): the total and the
 * rows of the page.
 */
public class MerCardMerBean {
    /**
     * Counts all members of the card, not just these rows.
     */
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * One member: mobile, times the card was used, when it was taken, and the card's status (0 to
     * be activated, 1 in effect, 2 expired, 3 frozen, 4 refunded, 5 deleted).
     */
    public static class RowsBean {
        private String mobile;
        private int consumeCount;
        private String createTime;
        /**
         * An absent status reads as 0, "to be activated", and an absent consumeCount likewise
         * reads as 0.
         */
        private int memberCardStatus;

        public String getMobile() {
            return mobile;
        }

        public int getConsumeCount() {
            return consumeCount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getMemberCardStatus() {
            return memberCardStatus;
        }
    }
}
