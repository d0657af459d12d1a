/*
 * The outer class holds nothing; the answer's data is parsed into a DataBean, which keeps every
 * value, amounts, count and times included, as text exactly as the server sent it.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/** One coupon redemption in full. */
public class CouponDetailEntity {

    public static class DataBean {
        /**
         * Text rather than a number, so nothing is rounded before display; any arithmetic needs a
         * parse first.
         */
        private String couponAmt;
        private String orderId;
        private String createTime;
        private String goodsCode;
        private String goodsName;
        private String couponCount;
        private String checkTime;
        /**
         * The status as a description, not a code, so it is shown rather than compared.
         */
        private String checkStatusDesc;
        private String loginUsername;
        private String remark;
        private String couponCode;

        public String getCouponAmt() {
            return couponAmt;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getGoodsCode() {
            return goodsCode;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getCouponCount() {
            return couponCount;
        }

        public String getCheckTime() {
            return checkTime;
        }

        public String getCheckStatusDesc() {
            return checkStatusDesc;
        }

        public String getLoginUsername() {
            return loginUsername;
        }

        public String getRemark() {
            return remark;
        }

        public String getCouponCode() {
            return couponCode;
        }
    }
}
