/*
 * Holds the trade report as the server sends it. The outer class only scopes DataBean. Nothing in
 * either class writes a field, so each getter returns the parsed value or, for an absent key, the
 * Java default.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.List;

/**
 * The trade report (mer/trade/tradeForm) of a period: takings, trade count and settled amount with
 * their change against the period before (in percent), coupon figures, the digital-yuan settled
 * amount, the takings per time slot (tradeList), per shop and per payment channel.
 */
public class HomeOrderBean {

    /**
     * An absent list stays null rather than empty, so callers must check each of the three lists
     * before iterating.
     */
    public static class DataBean {
        /**
         * Money totals are kept as text, so any sum or comparison needs parsing first; an absent
         * amount is null, not "0".
         */
        private String tradeAmount;
        /**
         * Counts are int, so an absent count reads as 0 and cannot be told apart from a real zero.
         */
        private int totalCount;
        private String tradeActualAmount;
        private String couponFee;
        private int couponCount;
        /**
         * The amount changes are text while the count change is an int, so the two kinds need
         * different handling when shown.
         */
        private String tradeAmountCompare;
        private int tradeCountCompare;
        private String tradeActualAmountCompare;
        private String ecnyActualAmt;
        private List<String> tradeList;
        private List<ShopTradeListBean> shopTradeList;
        private List<TradeCategoryList> tradeCategoryList;

        public String getTradeAmount() {
            return tradeAmount;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public String getTradeActualAmount() {
            return tradeActualAmount;
        }

        public String getCouponFee() {
            return couponFee;
        }

        public int getCouponCount() {
            return couponCount;
        }

        public String getTradeAmountCompare() {
            return tradeAmountCompare;
        }

        public int getTradeCountCompare() {
            return tradeCountCompare;
        }

        public String getTradeActualAmountCompare() {
            return tradeActualAmountCompare;
        }

        public String getEcnyActualAmt() {
            return ecnyActualAmt;
        }

        public List<String> getTradeList() {
            return tradeList;
        }

        public List<ShopTradeListBean> getShopTradeList() {
            return shopTradeList;
        }

        public List<TradeCategoryList> getTradeCategoryList() {
            return tradeCategoryList;
        }

        public static class ShopTradeListBean {
            private String shopName;
            /**
             * Per-shop and per-channel amounts are doubles, unlike the report's text totals, so a
             * sum such as 0.1 + 0.2 is not exact in binary and needs rounding before display.
             */
            private double totalAmount;

            public String getShopName() {
                return shopName;
            }

            public double getTotalAmount() {
                return totalAmount;
            }
        }

        public static class TradeCategoryList {
            private String tradeTypeName;
            private int orderCount;
            private double orderAmount;

            public String getTradeTypeName() {
                return tradeTypeName;
            }

            public int getOrderCount() {
                return orderCount;
            }

            public double getOrderAmount() {
                return orderAmount;
            }
        }
    }
}
