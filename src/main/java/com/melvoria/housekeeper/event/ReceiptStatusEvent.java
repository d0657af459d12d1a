/*
 * Both values are ints fixed at construction; subscribers match getId against their rows and apply
 * getStatus.
 */
package com.melvoria.housekeeper.event;

/**
 * Posted on the EventBus when a receipt's status is changed: its id and new status. The receipt
 * list and overview update their rows from it.
 */
public class ReceiptStatusEvent {
    private final int id;
    private final int status;

    public ReceiptStatusEvent(int id, int status) {
        this.id = id;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }
}
