/*
 * Holds a Gson-filled list of areas. resultCode is text, so success is tested by comparing it with
 * "200" as a string, not as a number.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.ArrayList;

/**
 * Areas of the bank-information service {resultCode, message, data}: success is resultCode "200".
 */
public class AddressEntity {
    private String resultCode;
    private String message;
    /**
     * Null when the answer has no data key; check it before iterating.
     */
    private ArrayList<DataBean> data;

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    /** One area: its code and name. */
    public static class DataBean {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
