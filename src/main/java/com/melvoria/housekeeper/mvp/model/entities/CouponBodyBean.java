/*
 * Wraps one coupon page: getData yields rows, the coupons on this page, and total, the count over
 * all pages, which together tell a list whether more pages remain.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.List;

/**
 * The answer of mer/coupon/listCouponMateApp: one page of the merchant's money-off coupons (rows)
 * and how many there are in all (total).
 */
public class CouponBodyBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CouponBean> rows;
        private int total;

        public List<CouponBean> getRows() {
            return rows;
        }

        public int getTotal() {
            return total;
        }
    }
}
