/*
 * Holds a channel login answer; unlike the code-based answers, success is a boolean, and data
 * gives access_token and expires_in, both as text.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * The loan channel's login answer: success and the access token with its lifetime.
 */
public class YsdBean {
    private boolean success;
    private String message;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String access_token;
        /**
         * Text, so a caller needing a number must parse it.
         */
        private String expires_in;

        public String getAccess_token() {
            return access_token;
        }

        public String getExpires_in() {
            return expires_in;
        }
    }
}
