/*
 * Wraps a paged list of applications. status and msg describe the answer, and data carries one
 * page of ListBean records with the total count across all pages. Unlike the envelopes with isSuc,
 * it has no success check, so callers interpret status themselves.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.List;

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

    /** The list data handed to the sale-record view: one page of records and the count of all. */
    public static class DataBean {
        /**
         * total counts every record, not just this page, so comparing it with the rows loaded so
         * far tells whether more pages remain: total 25 with 20 loaded leaves 5 to fetch.
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        /** One application: its id, what was applied for, the amount in yuan, when, and why refused. */
        public static class ListBean {
            private String applyId;
            private String applyName;
            /**
             * Kept as the string sent, so it is shown as is and never rounded here.
             */
            private String amount;
            private String applyTime;
            private String remark;

            public String getApplyId() {
                return applyId;
            }

            public String getApplyName() {
                return applyName;
            }

            public String getAmount() {
                return amount;
            }

            public String getApplyTime() {
                return applyTime;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
