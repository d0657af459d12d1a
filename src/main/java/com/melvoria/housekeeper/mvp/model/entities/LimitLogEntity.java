/*
 * Holds a page of limit requests in DataBean, where each DataListBean is one request, exposed
 * read-only.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.List;

/**
 * One page of the merchant's limit-raise requests: {totalCount, dataList}.
 */
public class LimitLogEntity {

    public static class DataBean {
        private int totalCount;
        private List<DataListBean> dataList;

        public int getTotalCount() {
            return totalCount;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        /**
         * One request: its id, when it was made (epoch milliseconds), the limits asked for and its
         * status ("0" in progress, "1" granted, "2" refused).
         */
        public static class DataListBean {
            private String reqId;
            /**
             * A long holds epoch milliseconds beyond the int range, so it can go straight to new
             * Date(createTime); an absent value gives 0, the epoch start.
             */
            private long createTime;
            private double currentSingleMaxAmt;
            private double currentDayTotalMaxAmt;
            /**
             * The status is text, so compare it with equals("1"), not ==; an absent status is null
             * and matches none of the three values.
             */
            private String applyStatus;

            public String getReqId() {
                return reqId;
            }

            public long getCreateTime() {
                return createTime;
            }

            public double getCurrentSingleMaxAmt() {
                return currentSingleMaxAmt;
            }

            public double getCurrentDayTotalMaxAmt() {
                return currentDayTotalMaxAmt;
            }

            public String getApplyStatus() {
                return applyStatus;
            }
        }
    }
}
