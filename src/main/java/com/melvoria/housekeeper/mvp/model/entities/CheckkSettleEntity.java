/*
 * Holds the settle-check answer: isSuc confirms the call, and then data.checkResult decides
 * whether the asset account area shows.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * Whether the merchant settles without the asset account {code, msg, data: {checkResult}}: true
 * hides the account area.
 */
public class CheckkSettleEntity {
    private String code;
    private String msg;
    private DataBean data;

    /**
     * Null-safe: a missing code counts as failure.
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
         * Defaults to false, which keeps the area shown.
         */
        private boolean checkResult;

        public boolean isCheckResult() {
            return checkResult;
        }
    }
}
