/*
 * Wraps the count of rebate activities in the code/msg/data envelope; isSuc reads only code.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * The number of rebate activities open to the merchant {code, msg, data: {routeCode}}; 0 hides the
 * activity entry.
 */
public class RouteCodeEntity {
    private String code;
    private String msg;
    private DataBean data;

    public boolean isSuc() {
        // The literal comes first, so a missing code yields false instead of a
        // NullPointerException.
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
         * An int, so an absent value reads 0 and the entry stays hidden.
         */
        private int routeCode;

        public int getRouteCode() {
            return routeCode;
        }
    }
}
