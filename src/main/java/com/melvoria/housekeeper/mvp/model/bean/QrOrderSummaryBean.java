/*
 * Read-only ranking row: the count is an int, while the amount stays a yuan string, e.g. "120.50",
 * so parse it before sorting or summing.
 */
package com.melvoria.housekeeper.mvp.model.bean;

/**
 * One store of the merchant in the ranking of wop/order/orderSummary: its paid orders in the
 * period and their amount (yuan).
 */
public class QrOrderSummaryBean {
    private String storeName;
    private int totalCount;
    private String totalAmountBase;

    public String getStoreName() {
        return storeName;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getTotalAmountBase() {
        return totalAmountBase;
    }
}
