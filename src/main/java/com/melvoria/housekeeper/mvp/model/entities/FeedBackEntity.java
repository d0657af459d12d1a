/*
 * Wraps the list of feedback problem points in a {code, msg, data} answer. isSuc checks the code,
 * and each DataBean keeps a checked flag that the screen toggles as the user picks points.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.ArrayList;

/**
 * The answer of mer/index/getFeedbackProblemList: {code, msg, data: [{id, feedbackContext}]}, the
 * problem points a feedback can name. checked is kept by the screen, not sent by the server.
 */
public class FeedBackEntity {

    private String code;
    private String msg;
    private ArrayList<DataBean> data;

    /**
     * A missing code gives false rather than an exception, as does any code other than "0000".
     */
    public boolean isSuc() {
        return "0000".equals(code);
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String feedbackContext;
        private boolean checked;

        public String getId() {
            return id;
        }

        public String getFeedbackContext() {
            return feedbackContext;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
