/*
 * Holds one page of collection records grouped by date. The page has a total and a list of
 * DataBean, and each DataBean pairs a date key with that date's RecordItemBean list.
 */
package com.melvoria.housekeeper.mvp.model.bean;

import java.util.ArrayList;

/**
 * One page of collection records (queryTransTotalList.do): the number of days found, and the
 * page's records by date.
 */
public class RecordBean {
    /**
     * A boxed Integer, so it stays null when the answer has no totalCount; unboxing it then throws
     * a NullPointerException.
     */
    private Integer totalCount;
    private ArrayList<DataBean> dataBean;

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public ArrayList<DataBean> getDataBean() {
        return dataBean;
    }

    public void setDataBean(ArrayList<DataBean> dataBean) {
        this.dataBean = dataBean;
    }

    /** The records of one date (its key, e.g. "2024-05-01"). */
    public static class DataBean {
        private final String time;
        private final ArrayList<RecordItemBean> data;

        /**
         * Stores the date key and its list as passed, without copying the list.
         */
        public DataBean(String time, ArrayList<RecordItemBean> data) {
            this.time = time;
            this.data = data;
        }

        public String getTime() {
            return time;
        }

        public ArrayList<RecordItemBean> getData() {
            return data;
        }
    }
}
