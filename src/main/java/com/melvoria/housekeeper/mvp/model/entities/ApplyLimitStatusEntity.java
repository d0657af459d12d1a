/*
 * Wraps the audit query answer: isSuc checks the envelope, and data then tells whether a request
 * is under audit and which one it is.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * The merchant's limit-raise request under audit, if any {code, msg, data} (getInAuditQuotaRecord): success is code "0000".
 */
public class ApplyLimitStatusEntity {
    private String code;
    private String msg;
    private DataBean data;

    /**
     * Null-safe: a missing code gives false rather than an exception.
     */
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

    /** audit: a request is under audit, reqId names it. */
    public static class DataBean {
        private boolean audit;
        private String reqId;

        public boolean isAudit() {
            return audit;
        }

        public String getReqId() {
            return reqId;
        }
    }
}
