/*
 * Declares only the nested shapes of a trade report: DataBean holds the period's totals and a list
 * of OrderType rows, one per payment type. The outer class has no fields of its own, so callers
 * parse data straight into DataBean.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.ArrayList;

/**
 * A trade report (mer/trade/queryMerOrderDayTotalByDay, ...ByMonth.do, mer/orderRpt/customQuery.do):
 * the answer's data is a DataBean; the day and month reports also carry data.dates {date: amount},
 * which the presenter reads from the raw JSON.
 */
public class DayReportEntity {

    public static class DataBean {
        private String totalAmount;
        /**
         * A primitive, so it reads 0 when the answer leaves it out, while the String totals then
         * stay null.
         */
        private int totalCount;
        private String totalSettleAmount;
        private ArrayList<OrderType> list;

        public String getTotalAmount() {
            return totalAmount;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public String getTotalSettleAmount() {
            return totalSettleAmount;
        }

        /** The takings per payment type. */
        public ArrayList<OrderType> getList() {
            return list;
        }

        public static class OrderType {
            /**
             * Snake-case names match the JSON keys one for one, which matters when parsing maps
             * keys by field name; the amount is text, to be parsed by the caller.
             */
            private String order_amount;
            private int order_count;
            private String trade_type_name;
            private String mini_url;

            public String getOrder_amount() {
                return order_amount;
            }

            public int getOrder_count() {
                return order_count;
            }

            public String getTrade_type_name() {
                return trade_type_name;
            }

            public String getMini_url() {
                return mini_url;
            }
        }
    }
}
