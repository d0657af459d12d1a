/*
 * Both figures stay text, as sent, and are null when absent; sums or comparisons need them parsed
 * first.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * A member card's recharge figures (mer/member/getMemberCardMate): the amount recharged in yuan
 * and the number of recharges, both as text.
 */
public class MerCardDetailBean {
    private String totalRechargeAmt;
    private String totalRechargeCount;

    public String getTotalRechargeAmt() {
        return totalRechargeAmt;
    }

    public String getTotalRechargeCount() {
        return totalRechargeCount;
    }
}
