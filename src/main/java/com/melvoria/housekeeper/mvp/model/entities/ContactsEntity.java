/*
 * Holds the contacts answer: isSuc checks code null-safely, and getData then lists pairs of name
 * and number.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.ArrayList;

/**
 * The merchant's service contacts {code, msg, data: [{serviceName, serviceMobile}]}: success is
 * code "0000".
 */
public class ContactsEntity {
    private String code;
    private String msg;
    private ArrayList<DataBean> data;

    public boolean isSuc() {
        return "0000".equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    /** One contact: a name and the number the screen offers to dial. */
    public static class DataBean {
        private String serviceName;
        private String serviceMobile;

        /**
         * A no-argument constructor kept beside the number-only one, for code that creates the
         * object before filling it.
         */
        public DataBean() {
        }

        /**
         * Builds an entry with a number only; serviceName stays null, so anything that shows the
         * name must allow for that.
         */
        public DataBean(String serviceMobile) {
            this.serviceMobile = serviceMobile;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getServiceMobile() {
            return serviceMobile;
        }
    }
}
