/*
 * Carries the latest orders, one per DataBean; the outer class only scopes it, and the getters
 * hand back the parsed values unchanged.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * One of today's latest orders (mer/trade/getLast5Order): payType 1 a receipt, 2 a refund;
 * orderStatus 0 initial, 1 success, 2 unpaid (refund: failed), 3 failed, 4 paying; amounts in
 * yuan; sysDateTime as yyyyMMddHHmmss.
 */
public class HomeOrderEntity {

    public static class DataBean {
        private String orderId;
        private String shopName;
        private String miniUrl;
        private String referenceNo;
        private String gatewayOrderNo;
        /**
         * Kept as raw text; getting a time from it needs parsing with that fourteen-character
         * pattern.
         */
        private String sysDateTime;
        private double orderAmount;
        private int payType;
        /**
         * An absent status reads as 0, the same as "initial", and an absent payType reads as 0,
         * which is neither receipt nor refund.
         */
        private int orderStatus;
        private String couponId;

        public String getOrderId() {
            return orderId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getMiniUrl() {
            return miniUrl;
        }

        public String getReferenceNo() {
            return referenceNo;
        }

        public String getGatewayOrderNo() {
            return gatewayOrderNo;
        }

        public String getSysDateTime() {
            return sysDateTime;
        }

        public double getOrderAmount() {
            return orderAmount;
        }

        public int getPayType() {
            return payType;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public String getCouponId() {
            return couponId;
        }
    }
}
