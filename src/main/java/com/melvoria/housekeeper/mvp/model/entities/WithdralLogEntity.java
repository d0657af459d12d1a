/*
 * Holds one page of the withdrawal log: data gives the total number of records and the rows of
 * this page, each with its id, amount, time and state text, all as sent.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.List;

/**
 * One page of withdrawals {code, msg, data: {totalCount, dataList}}: success is code "0000".
 */
public class WithdralLogEntity {
    private String code;
    private String msg;
    private DataBean data;

    public boolean isSuc() {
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
        private int totalCount;
        private List<DataListBean> dataList;

        /**
         * Returns the int field boxed, so it is never null; a missing count gives 0, which a
         * caller comparing it with the rows shown must allow for.
         */
        public Integer getTotalCount() {
            return totalCount;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        /**
         * One withdrawal: tranlogId (its settlement number), the amount asked for in yuan, the
         * time and its state in words.
         */
        public static class DataListBean {
            private String tranlogId;
            /**
             * Text, so the amount is shown exactly as sent and no rounding happens here.
             */
            private String amount;
            private String createTime;
            private String statusDesc;

            public String getTranlogId() {
                return tranlogId;
            }

            public String getAmount() {
                return amount;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getStatusDesc() {
                return statusDesc;
            }
        }
    }
}
