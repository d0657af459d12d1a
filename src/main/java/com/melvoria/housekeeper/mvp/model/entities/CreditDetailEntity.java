/*
 * Holds one withdrawal's detail: isSuc checks code null-safely before data is read, and data gives
 * the amounts, status, time and card.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * One withdrawal in full {code, msg, data}: success is code "0000".
 */
public class CreditDetailEntity {
    private String code;
    private String msg;
    private DataBean data;

    public boolean isSuc() {
        return "0000".equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Amounts in yuan (transAmtTotal asked for, transAmt paid out, feeAmt the fee); createdAt in
     * epoch seconds; transStatus "C" paid, "R" refused (outRespMsg says why), else in progress;
     * commodity the bank's name and cardNo the card paid to.
     */
    public static class DataBean {
        private String settleTransNo;
        /**
         * Compared as text; anything other than "C" or "R", null included, counts as in progress.
         */
        private String transStatus;
        /**
         * Read only when transStatus is "R".
         */
        private String outRespMsg;
        /**
         * Doubles in yuan, so a value such as 0.1 is held inexactly; shown values need rounding to
         * two decimals.
         */
        private double transAmtTotal;
        private double transAmt;
        private double feeAmt;
        /**
         * Seconds, not milliseconds: multiply by 1000 before passing the value to java.util.Date,
         * or the time lands near the epoch start.
         */
        private long createdAt;
        private String cardNo;
        private String commodity;

        public String getSettleTransNo() {
            return settleTransNo;
        }

        public String getTransStatus() {
            return transStatus;
        }

        public String getOutRespMsg() {
            return outRespMsg;
        }

        public double getTransAmtTotal() {
            return transAmtTotal;
        }

        public double getTransAmt() {
            return transAmt;
        }

        public double getFeeAmt() {
            return feeAmt;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getCommodity() {
            return commodity;
        }
    }
}
