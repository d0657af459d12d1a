package com.melvoria.housekeeper.mvp.model.entities;

/**
 * Trade totals under a filter (queryTransTotalList.do): the answer's data is a DataBean. The one
 * day's screen receives it and reads nothing of it.
 */
public class TransTotalEntity {

    public static class DataBean {
    }
}
