/*
 * Wraps the open-withdrawal result. Callers check isSuc for the call itself, then
 * evaluationResults in data for the outcome.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * The answer to opening withdrawal {code, msg, data: {evaluationResults, failReason}}:
 * evaluationResults 1 means opened; otherwise failReason tells why not.
 */
public class OpenWithDrawEntity {
    private String code;
    private String msg;
    private DataBean data;

    /**
     * Putting the literal first keeps a null code from throwing; a null code simply gives false.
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

    public static class DataBean {
        /**
         * An int, so it reads 0 when absent, which is not 1 and so counts as not opened.
         */
        private int evaluationResults;
        private String failReason;

        public int getEvaluationResults() {
            return evaluationResults;
        }

        public String getFailReason() {
            return failReason;
        }
    }
}
