/*
 * Serves two record lists with one shape. isSuc checks code, and data then gives total and one
 * page of rows, each a day that acts as an expandable header in a BaseRecyclerViewAdapterHelper
 * list, with its records as sub-items. A record carries only the fields of its kind, so withdrawal
 * screens and account-entry screens read different getters of the same TransLogsBean.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One page of the asset account's records by day {code, msg, data: {rows}}: success is code
 * "0000". Withdrawals (queryTransList) and account entries (queryAegeanWithdrawListByDay) both
 * come as one DataListBean per day holding that day's records.
 */
public class CreditLogEntity {
    private String code;
    private String msg;
    private DataBean data;

    /**
     * Null-safe: a missing code gives false, and data should then not be relied on.
     */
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
        /**
         * The count over all pages, while rows holds only this page.
         */
        private int total;
        private List<DataListBean> rows;

        public int getTotal() {
            return total;
        }

        public List<DataListBean> getRows() {
            return rows;
        }

        /** A day (stlmDate yyyyMMdd): its count and total amount in yuan, and its records. */
        public static class DataListBean implements MultiItemEntity, IExpandable<DataListBean.TransLogsBean> {
            /**
             * Kept as yyyyMMdd text, so it must be parsed or split before it can be shown in
             * another form.
             */
            private String stlmDate;
            private int transCount;
            private double amt;
            private List<TransLogsBean> transLogs;
            /**
             * Transient open-or-closed state of the day row; serializers that honour the modifier
             * skip it, so a parsed day starts closed.
             */
            private transient boolean expanded;

            public String getStlmDate() {
                return stlmDate;
            }

            public int getTransCount() {
                return transCount;
            }

            public double getAmt() {
                return amt;
            }

            @Override
            public int getItemType() {
                // 0 is the day header type, kept apart from the records' 1 so that each is bound
                // with its own layout.
                return 0;
            }

            @Override
            public boolean isExpanded() {
                return expanded;
            }

            @Override
            public void setExpanded(boolean expanded) {
                this.expanded = expanded;
            }

            @Override
            public List<TransLogsBean> getSubItems() {
                // The day's records, returned as the same list the day holds.
                return transLogs;
            }

            @Override
            public int getLevel() {
                return 0;
            }

            /**
             * One record. A withdrawal: the card (cardNo, bankName), amount and fee in yuan,
             * createAt in epoch seconds, settleTransNo. An account entry: translogType ("03"
             * income, "05" refund, "00" withdrawal) with its description, amount and
             * translogBillFee in yuan, createTime in epoch milliseconds, and the trade
             * (oriOrderId) or withdrawal (settleTransNo) it comes from.
             */
            public static class TransLogsBean implements MultiItemEntity {
                /**
                 * Fields that a record's kind does not carry stay at their Java defaults, null for
                 * text and 0 for numbers, so a 0 here can mean absent rather than zero.
                 */
                private String settleTransNo;
                private String cardNo;
                private String bankName;
                private double amount;
                private double fee;
                /**
                 * Epoch seconds, while createTime is in milliseconds: only createAt is scaled by
                 * 1000 when making a date, so a createAt of 1,700 equals a createTime of
                 * 1,700,000.
                 */
                private long createAt;
                /**
                 * Compared as text, so "3" would not match "03".
                 */
                private String translogType;
                private String translogTypeDesc;
                private double translogBillFee;
                private long createTime;
                /**
                 * Set for an entry that comes from a trade; a withdrawal entry points to its
                 * source through settleTransNo instead.
                 */
                private String oriOrderId;

                public String getSettleTransNo() {
                    return settleTransNo;
                }

                public String getCardNo() {
                    return cardNo;
                }

                public String getBankName() {
                    return bankName;
                }

                public double getAmount() {
                    return amount;
                }

                public double getFee() {
                    return fee;
                }

                public long getCreateAt() {
                    return createAt;
                }

                public String getTranslogType() {
                    return translogType;
                }

                public String getTranslogTypeDesc() {
                    return translogTypeDesc;
                }

                public double getTranslogBillFee() {
                    return translogBillFee;
                }

                public long getCreateTime() {
                    return createTime;
                }

                public String getOriOrderId() {
                    return oriOrderId;
                }

                @Override
                public int getItemType() {
                    // 1 is the record row type under a day.
                    return 1;
                }
            }
        }
    }
}
