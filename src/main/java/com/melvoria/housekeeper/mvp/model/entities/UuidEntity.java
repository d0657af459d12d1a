/*
 * Holds a one-time-code answer; the uuid is reached through getData().getUuid() once isSuc is
 * true.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * A one-time code {code, msg, data: {uuid}}: success is code "0000".
 */
public class UuidEntity {
    private String code;
    private String msg;
    private DataBean data;

    public boolean isSuc() {
        // The literal comes first, so a missing code gives false rather than an exception.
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
        private String uuid;

        public String getUuid() {
            return uuid;
        }
    }
}
