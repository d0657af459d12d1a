/*
 * Maps one page of the day book. DataBean holds the page and the total, each DataListBean is a
 * day, and each day's DetailDataBean splits its figures. All of it is read-only through getters.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.List;

/**
 * One page of the account book by day (accountbook/getDataList.do; data {totalCount, dataList}).
 */
public class IncomeExpenditureBean {

    public static class DataBean {
        private int totalCount;
        private List<DataListBean> dataList;

        /**
         * Boxes the int field, so this never returns null; an absent total gives 0, which a caller
         * would read as an empty book.
         */
        public Integer getTotalCount() {
            return totalCount;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        /**
         * A day of the book (bookId; billDay yyyyMMdd): its income and cost in yuan, the
         * merchant's settlement types that day ("D0", "D1", "T1", joined), and the parts.
         */
        public static class DataListBean {
            private int bookId;
            private String billDay;
            private double incomeAmt;
            private double costAmt;
            /**
             * Several types can arrive in one string, so testing for one of them means searching
             * within it rather than comparing the whole value.
             */
            private String settleType;
            /**
             * Null when the answer has no detail for the day, so callers must check it before
             * reading the parts.
             */
            private DetailDataBean detailData;

            public int getBookId() {
                return bookId;
            }

            public String getBillDay() {
                return billDay;
            }

            public double getIncomeAmt() {
                return incomeAmt;
            }

            public double getCostAmt() {
                return costAmt;
            }

            public String getSettleType() {
                return settleType;
            }

            public DetailDataBean getDetailData() {
                return detailData;
            }

            /** In yuan: payments and their fee, refunds, D0 pay-outs, withdrawals (asked, paid), to settle. */
            public static class DetailDataBean {
                /**
                 * These amounts are doubles in yuan. The day's incomeAmt and this one come from
                 * separate keys, and nothing here ties them together or checks that the parts add
                 * up.
                 */
                private double incomeAmt;
                private double incomeFee;
                private double refundAmt;
                private double d0Amt;
                private double withdrawAmt;
                private double withdrawActualAmt;
                private double settleAmt;

                public double getIncomeAmt() {
                    return incomeAmt;
                }

                public double getIncomeFee() {
                    return incomeFee;
                }

                public double getRefundAmt() {
                    return refundAmt;
                }

                public double getD0Amt() {
                    return d0Amt;
                }

                public double getWithdrawAmt() {
                    return withdrawAmt;
                }

                public double getWithdrawActualAmt() {
                    return withdrawActualAmt;
                }

                public double getSettleAmt() {
                    return settleAmt;
                }
            }
        }
    }
}
