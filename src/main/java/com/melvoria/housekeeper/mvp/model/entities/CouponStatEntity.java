/*
 * Holds coupon statistics. The rate and the money values are BigDecimal so the decimals the server
 * sends are kept exactly, while the counts are plain ints.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.math.BigDecimal;

/**
 * The answer of mer/coupon/couponStat: how many coupons were taken and used, the use rate in
 * percent, and the orders paid with them (total, count, amount per order).
 */
public class CouponStatEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int tookCount;
        private int usedCount;
        /**
         * Already a percentage: 25.5 means 25.5 percent, not 0.255, so it is shown with a percent
         * sign rather than multiplied.
         */
        private BigDecimal usedRate;
        private BigDecimal orderAmount;
        private int orderCount;
        private BigDecimal perCustomerTransaction;

        public int getTookCount() {
            return tookCount;
        }

        public int getUsedCount() {
            return usedCount;
        }

        public BigDecimal getUsedRate() {
            return usedRate;
        }

        public BigDecimal getOrderAmount() {
            return orderAmount;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public BigDecimal getPerCustomerTransaction() {
            return perCustomerTransaction;
        }
    }
}
