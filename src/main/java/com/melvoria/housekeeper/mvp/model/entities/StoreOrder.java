/*
 * An immutable event for a store's new order state. Both values are fixed at construction, so a
 * subscriber receives exactly what the push carried.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * Posted on the EventBus when a QR-order push (type "200") for a store arrives: the store and the
 * order's status, which the main screen opens the order tip with.
 */
public class StoreOrder {
    private final String storeId;
    private final String orderStatus;

    public StoreOrder(String storeId, String orderStatus) {
        this.storeId = storeId;
        this.orderStatus = orderStatus;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }
}
