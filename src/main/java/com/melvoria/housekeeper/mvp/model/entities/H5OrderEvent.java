/*
 * Carries a store id and an order status from the new-order popup to an open H5 screen; both
 * fields are final, so a posted event cannot change while subscribers read it.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * Posted on the EventBus when the new-order popup is asked to show an order while an H5 screen is
 * open: the H5 page is told to open that store's orders in the given status.
 */
public class H5OrderEvent {
    private final String storeId;
    private final String orderStatus;

    public H5OrderEvent(String storeId, String orderStatus) {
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
