/*
 * Holds two levels of outcome: the answer's own status and msg, and the update's in data, each
 * read as text since there is no success helper.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/** The answer to an apply-status update: outer status and message, and the update's own result. */
public class ApplyStatusEntity {

    private String status;
    private String msg;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /** The update's own status and message. */
    public static class DataBean {

        /**
         * Has the same names as the outer fields but describes the update, so the two must not be
         * confused.
         */
        private String status;
        private String msg;

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }
}
