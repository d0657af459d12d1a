/*
 * Holds one explanation answer; after isSuc, getData gives the title and content to show, each
 * null when the answer leaves it out.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * One explanation text {code, msg, data: {title, content}} (getExplain, by business code): success
 * is code "0000".
 */
public class WithDrawExplainEntity {
    private String code;
    private String msg;
    private DataBean data;

    public boolean isSuc() {
        // With the literal on the left, an absent code yields false instead of throwing.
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
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
