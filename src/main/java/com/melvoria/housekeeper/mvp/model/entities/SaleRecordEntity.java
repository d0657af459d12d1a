package com.melvoria.housekeeper.mvp.model.entities;

/** The apply-list answer: status, message and the list data. */
public class SaleRecordEntity {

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

    /** The list data handed to the sale-record view. */
    public static class DataBean {
    }
}
