/*
 * Nested read-only wrapper: the body holds data, and data holds dataList with one entry per month.
 * A month is reached through getData().getDataList(); either step can return null, since nothing
 * here supplies a default.
 */
package com.melvoria.housekeeper.mvp.model.bean;

import java.util.List;

/**
 * The body of mer/directClear/collectionAnalyze.do: the takings of each month, split into what
 * the merchant gets and the fee.
 */
public class CollectAnalyzeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        /** One month (sys_month, e.g. "202407"): the amount, the fee and what is left. */
        public static class DataListBean {
            /**
             * Field names keep the server's snake_case keys, and every value arrives as a string,
             * so parse before any arithmetic; the month splits by position, e.g. "202407" into
             * year "2024" and month "07".
             */
            private String sys_month;
            private String order_amount;
            private String order_fee;
            private String order_actual_amount;

            public String getSys_month() {
                return sys_month;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public String getOrder_fee() {
                return order_fee;
            }

            public String getOrder_actual_amount() {
                return order_actual_amount;
            }
        }
    }
}
