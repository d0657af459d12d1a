/*
 * Read-only report figures: amounts use BigDecimal so yuan values stay exact, and counts are ints
 * that read 0 when absent.
 */
package com.melvoria.housekeeper.mvp.model.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * Order figures of a QR-order store (wop/stats/orderStat): paid orders and their amount (yuan),
 * refunded orders and their amount.
 */
public class QrReportBean {
    /**
     * Compare these with compareTo, not equals: equals also checks scale, so 1.0 and 1.00 differ.
     * They are null when absent, so check before use.
     */
    private BigDecimal sucAmount;
    private int sucNum;
    private BigDecimal refundAmount;
    private int refundNum;
    /**
     * Null when absent; nothing here supplies an empty default.
     */
    private List<HotSaleListBean> hotSaleList;

    public BigDecimal getSucAmount() {
        return sucAmount;
    }

    public int getSucNum() {
        return sucNum;
    }

    public BigDecimal getRefundAmount() {
        return refundAmount;
    }

    public int getRefundNum() {
        return refundNum;
    }

    /** The period's best-selling dishes (QrReportActivity). */
    public List<HotSaleListBean> getHotSaleList() {
        return hotSaleList;
    }

    /** A dish and how many of it were sold in the period. */
    public static class HotSaleListBean {
        private String productName;
        private int productNum;

        public String getProductName() {
            return productName;
        }

        public int getProductNum() {
            return productNum;
        }
    }
}
