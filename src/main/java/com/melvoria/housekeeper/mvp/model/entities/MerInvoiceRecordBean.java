/*
 * Holds the application as read, through getters only. The statuses stay text, so compare them
 * with equals("02"), never ==.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * The merchant's e-invoice application (merInvoice/getMerInvoiceRecord): openStatus 00 paid for,
 * 01 opening, 02 open, 03 failed; tradeStatus of the fee payment; the fee and its payment number;
 * the tax number.
 */
public class MerInvoiceRecordBean {
    private String openStatus;
    private String tradeStatus;
    /**
     * A float keeps about seven significant digits, so a fee such as 0.1 is not exact; round it
     * before display.
     */
    private float comboAmt;
    private String channelWater;
    private String tin;

    public String getOpenStatus() {
        return openStatus;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public float getComboAmt() {
        return comboAmt;
    }

    public String getChannelWater() {
        return channelWater;
    }

    public String getTin() {
        return tin;
    }
}
