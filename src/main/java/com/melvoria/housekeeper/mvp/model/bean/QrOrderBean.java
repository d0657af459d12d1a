/*
 * Order record passed between screens by Java serialization, so it and both nested types implement
 * Serializable with a fixed serialVersionUID. After parsing, only notifyStatus and an item's count
 * and price can change; everything else is read-only, and amounts stay yuan strings.
 */
package com.melvoria.housekeeper.mvp.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A QR order as wop/order/store/page/query lists it. orderStatus -1 closed unpaid, 0 unpaid, 1 paid,
 * 2 payment failed, 3 cancelled, 4 refunded, 5 accepted, 6 cancelled by the shop, 7 awaiting pick-up
 * or delivery, 8 done; orderCategory 0 dine-in, 1 pick-up, 2 delivery; orderCheckType 1 order first
 * and pay later / 0 pay first; notifyStatus 1 once the customer was told to take the meal. oid is
 * the payment's trade number. Amounts in yuan; an item's productPrice is its line total.
 */
public class QrOrderBean implements Serializable {
    /**
     * Fixed at 1L, so serialized orders read back as long as the fields stay compatible; changing
     * it makes existing streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int orderId;
    private String bizNo;
    private String oid;
    private String takeNo;
    private String boardNo;
    private String seats;
    /**
     * Status and category are plain int codes; nothing here checks a value against the listed
     * ones, so an unknown code is kept as it is.
     */
    private int orderStatus;
    private int orderCategory;
    private int orderCheckType;
    private int notifyStatus;
    /**
     * Amounts are strings, so parse them before any arithmetic; e.g. "38.00" keeps its two
     * decimals for display.
     */
    private String orderAmountBase;
    private String createTime;
    private List<OrderItemListBean> orderItemList;
    /**
     * Must be Serializable as well, or writing the order throws NotSerializableException; nothing
     * here fills it, so it is null when absent.
     */
    private OrderDeliveryBean orderDelivery;

    public int getOrderId() {
        return orderId;
    }

    public String getBizNo() {
        return bizNo;
    }

    public String getOid() {
        return oid;
    }

    public String getTakeNo() {
        return takeNo;
    }

    public String getBoardNo() {
        return boardNo;
    }

    public String getSeats() {
        return seats;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getOrderCategory() {
        return orderCategory;
    }

    public int getOrderCheckType() {
        return orderCheckType;
    }

    public int getNotifyStatus() {
        return notifyStatus;
    }

    /**
     * Changes only this object, not the server's record.
     */
    public void setNotifyStatus(int notifyStatus) {
        this.notifyStatus = notifyStatus;
    }

    public String getOrderAmountBase() {
        return orderAmountBase;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<OrderItemListBean> getOrderItemList() {
        return orderItemList;
    }

    public OrderDeliveryBean getOrderDelivery() {
        return orderDelivery;
    }

    /** One dish of the order. */
    public static class OrderItemListBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private int orderItemId;
        private String productName;
        private int productNum;
        private String productPrice;
        /**
         * Read-only here; setProductNum does nothing to keep the count at or above it.
         */
        private int minPurchaseCount;

        public int getOrderItemId() {
            return orderItemId;
        }

        public String getProductName() {
            return productName;
        }

        public int getProductNum() {
            return productNum;
        }

        /**
         * productPrice holds the line total, so a new count needs a matching setProductPrice:
         * "25.00" for 2 means 12.50 each, so a count of 3 must become "37.50".
         */
        public void setProductNum(int productNum) {
            this.productNum = productNum;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(String productPrice) {
            this.productPrice = productPrice;
        }

        public int getMinPurchaseCount() {
            return minPurchaseCount;
        }
    }

    /** Who takes a pick-up or delivery order, and when or where. */
    public static class OrderDeliveryBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String linkman;
        private String phone;
        private String address;
        private String selfPickUpTime;

        public String getLinkman() {
            return linkman;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getSelfPickUpTime() {
            return selfPickUpTime;
        }
    }
}
