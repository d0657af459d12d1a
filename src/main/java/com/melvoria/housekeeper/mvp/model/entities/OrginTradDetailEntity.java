/*
 * Carries one refund and its original trade as a flat DataBean of strings. The outer class
 * declares no fields, so DataBean is what gets read. Amounts, fee and times are all kept as text:
 * display code can show them directly but must parse them for any arithmetic.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * The original trade of a refund, with the refund (originPayRecordDetails.do): the answer's
 * body.data.
 */
public class OrginTradDetailEntity {

    public static class DataBean {
        private String order_amount;
        private String trade_time;
        private String refund_time;
        private String trade_type;
        private String trade_type_name;
        /**
         * Two separate ids: ori_order_id names the original trade and refund_order_id names the
         * refund, so both can be shown side by side.
         */
        private String ori_order_id;
        private String refund_order_id;
        /**
         * order_fee and order_actual_amount are text like order_amount, and nothing here checks
         * that the amount minus the fee equals the actual amount.
         */
        private String order_fee;
        private String order_actual_amount;
        private String shop_name;
        private String device_name;
        private String device_mode;
        private String goods_description;
        private String operater_no;

        public String getOrder_amount() {
            return order_amount;
        }

        public String getTrade_time() {
            return trade_time;
        }

        public String getRefund_time() {
            return refund_time;
        }

        public String getTrade_type() {
            return trade_type;
        }

        public String getTrade_type_name() {
            return trade_type_name;
        }

        public String getOri_order_id() {
            return ori_order_id;
        }

        public String getRefund_order_id() {
            return refund_order_id;
        }

        public String getOrder_fee() {
            return order_fee;
        }

        public String getOrder_actual_amount() {
            return order_actual_amount;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getDevice_name() {
            return device_name;
        }

        public String getDevice_mode() {
            return device_mode;
        }

        public String getGoods_description() {
            return goods_description;
        }

        public String getOperater_no() {
            return operater_no;
        }
    }
}
