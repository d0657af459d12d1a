/*
 * The fields are private and final and read only through the getters, so a posted event can't be
 * changed by any subscriber.
 */
package com.melvoria.housekeeper.event;

/**
 * Posted on the EventBus when a pay-code push (type "80") arrives: the result of a payment made on
 * a receipt code. The H5 page gets it as JSON, so the field names are the page's.
 */
public class PayCodeEvent {
    private final String type;
    /**
     * Kept as an int, unlike the three string fields.
     */
    private final int orderStatus;
    private final String tradeTime;
    private final String pageId;

    public PayCodeEvent(String type, int orderStatus, String tradeTime, String pageId) {
        this.type = type;
        this.orderStatus = orderStatus;
        this.tradeTime = tradeTime;
        this.pageId = pageId;
    }

    public String getType() {
        return type;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public String getPageId() {
        return pageId;
    }

    @Override
    public String toString() {
        // Lists every field on one line, for example PayCodeEvent{type=80, orderStatus=...,
        // tradeTime=..., pageId=...}, useful when logging.
        return "PayCodeEvent{type=" + type + ", orderStatus=" + orderStatus + ", tradeTime="
                + tradeTime + ", pageId=" + pageId + "}";
    }
}
