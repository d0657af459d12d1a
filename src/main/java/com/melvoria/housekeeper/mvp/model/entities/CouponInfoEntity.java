/*
 * The outer class holds nothing; the check answer's data is parsed into a DataBean, which is
 * Serializable so it can be passed between screens, with the scanned text set in later.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.io.Serializable;

/**
 * The coupon xlt/checkConfirm.do answers for a typed code or a scanned QR text: what it buys, how
 * many, its value and what redeeming it takes off. data is the scanned text, kept for the
 * redemption (xlt/ticket.do) of a scanned coupon.
 */
public class CouponInfoEntity {

    public static class DataBean implements Serializable {
        private String couponCode;
        private String goodsName;
        private String count;
        private String couponAmt;
        private String checkAmt;
        private String data;

        public String getCouponCode() {
            return couponCode;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getCount() {
            return count;
        }

        public String getCouponAmt() {
            return couponAmt;
        }

        public String getCheckAmt() {
            return checkAmt;
        }

        public String getData() {
            return data;
        }

        /**
         * Set after parsing so the scanned text travels with the coupon; when nothing sets it, it
         * stays null.
         */
        public void setData(String data) {
            this.data = data;
        }
    }
}
