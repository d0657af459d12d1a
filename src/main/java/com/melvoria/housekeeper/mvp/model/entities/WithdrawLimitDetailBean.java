/*
 * Holds one limit-raise request as answered: isSuc tells whether the query worked, and data gives
 * the request's id, the limits, its state, a remark and its times.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * One limit-raise request in full {code, msg, data}: success is code "0000".
 */
public class WithdrawLimitDetailBean {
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
     * Times are epoch milliseconds (auditTime 0 until the request is decided); applyStatus "0" in
     * progress, "1" granted, "2" refused.
     */
    public static class DataBean {
        private String reqId;
        private long createTime;
        /**
         * Doubles here, while WithdrawLimitEntity keeps its limits as floats; moving a float into
         * a double can show small differences, e.g. 0.1f becomes 0.10000000149 as a double.
         */
        private double currentSingleMaxAmt;
        private double currentDayTotalMaxAmt;
        private String applyStatus;
        private String remark;
        /**
         * Test for 0 before formatting: new Date(0) is the epoch start, not an audit time.
         */
        private long auditTime;

        public String getReqId() {
            return reqId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public double getCurrentSingleMaxAmt() {
            return currentSingleMaxAmt;
        }

        public double getCurrentDayTotalMaxAmt() {
            return currentDayTotalMaxAmt;
        }

        public String getApplyStatus() {
            return applyStatus;
        }

        public String getRemark() {
            return remark;
        }

        public long getAuditTime() {
            return auditTime;
        }
    }
}
