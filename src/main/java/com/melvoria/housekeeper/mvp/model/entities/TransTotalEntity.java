/*
 * Read-only model of a trade-totals answer: the outer object holds data, data holds a count and a
 * list of per-day rows, and each row holds its date, trade count and amount. There are no setters,
 * so the fields get their values only when the answer is turned into these objects by field name.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.List;

/**
 * Trade totals under a filter (queryTransTotalList.do): the answer's data is a DataBean. The one
 * day's screen receives it and reads nothing of it.
 */
public class TransTotalEntity {
    /**
     * Left null when the answer carries no data, so readers check getData first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** The boss's manage page reads dataList, one page of days, and totalCount. */
    public static class DataBean {
        private int totalCount;
        private List<DataListBean> dataList;

        public int getTotalCount() {
            return totalCount;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        /** One day (transDate yyyy-MM-dd): its trade count and takings less refunds, in yuan. */
        public static class DataListBean {
            private String transDate;
            private int totalCount;
            private String totalAmount;

            public String getTransDate() {
                return transDate;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public String getTotalAmount() {
                return totalAmount;
            }
        }
    }
}
