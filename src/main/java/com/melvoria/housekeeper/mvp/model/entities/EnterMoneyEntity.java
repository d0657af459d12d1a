/*
 * Describes one page of the account's money-in and money-out entries as DataBean: secordList holds
 * the rows and totalCount the number across all pages. The outer class has no fields, so data is
 * parsed straight into DataBean.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.List;

/**
 * A page of the account's ledger (mer/acct/merAcctDetail.do): {data: {secordList, totalCount}}.
 */
public class EnterMoneyEntity {

    public static class DataBean {
        private List<SecordListBean> secordList;
        private int totalCount;

        public List<SecordListBean> getSecordList() {
            return secordList;
        }

        public int getTotalCount() {
            return totalCount;
        }

        /** One entry: dw_type "D" money in, "W" money out; amounts in yuan, as text. */
        public static class SecordListBean {
            private String trade_category_desc;
            /**
             * The amounts stay text as sent; parse them before doing arithmetic.
             */
            private String account_free_amt;
            private String translog_date;
            private String translog_bill_amt;
            /**
             * A String, so test it with "D".equals(...) or "W".equals(...); any other value, or
             * null, matches neither.
             */
            private String dw_type;

            public String getTrade_category_desc() {
                return trade_category_desc;
            }

            public String getAccount_free_amt() {
                return account_free_amt;
            }

            public String getTranslog_date() {
                return translog_date;
            }

            public String getTranslog_bill_amt() {
                return translog_bill_amt;
            }

            public String getDw_type() {
                return dw_type;
            }
        }
    }
}
