/*
 * Wraps one trade's details with a code and a message; isSuc checks the code before data is read.
 * DataBean is Serializable, so a whole trade can go into an Intent as the BUNDLE_KEY1 extra and be
 * rebuilt on the refund screen. Train and Estate are not fields of DataBean: they are the shapes
 * templateData is parsed into, chosen by templateId.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.io.Serializable;

/**
 * One trade in full {code, msg, data} (merPayRecordDetails.do): the trade screens show it and pass
 * its data on to the refund screen as the "BUNDLE_KEY1" extra. Success is code "0000".
 */
public class RecordDetailEntity {
    private String code;
    private String msg;
    private DataBean data;

    /**
     * Putting the literal first means a null code gives false instead of throwing.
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

    /**
     * The trade. order_status is a number 0 to 6 (初始化, 收款成功, 未支付, 支付失败, 支付中, 退款成功,
     * 部分退款); refundQuota is the amount still refundable, in yuan; refund_flag 0 allows a refund.
     * templateData holds a Train (templateId "2") or an Estate (templateId "3") as JSON.
     */
    public static class DataBean implements Serializable {
        /**
         * Pinned so that serialization does not depend on a computed class hash. Every field is a
         * String or an int, so the whole bean serializes without extra handling.
         */
        private static final long serialVersionUID = 1L;

        private String order_id;
        /**
         * All the money fields (order_amount, order_fee, extendFee, order_actual_amount,
         * base_orderamt, coupon_fee and refundQuota) are text, so parse them before doing
         * arithmetic.
         */
        private String order_amount;
        private String trade_time;
        private String trade_type;
        private String trade_type_name;
        /**
         * Compare it as text, such as "1", or parse it to an int first; for example, "6" marks
         * 部分退款, a partial refund.
         */
        private String order_status;
        private String gateway_order_no;
        private String top_gateway_order_no;
        private String shop_name;
        private String operater_no;
        private String goods_description;
        private String order_fee;
        private String extendFee;
        private String order_actual_amount;
        private String product_category;
        private String sn;
        private String device_name;
        private String device_mode;
        private String remark;
        private String settle_type;
        private String df_status_desc;
        private String ori_order_id;
        private String coupon_id;
        private String base_orderamt;
        private String coupon_fee;
        private String templateId;
        /**
         * This is JSON text, not an object: parse it into Train when templateId is "2" or into
         * Estate when it is "3"; with any other templateId neither class applies.
         */
        private String templateData;
        private String custPaymentData;
        /**
         * The amount still refundable, in yuan, as text. For example, after 70.00 of a 100.00
         * trade is refunded it reads "30.00". Parse it before comparing it with the amount typed
         * for a refund.
         */
        private String refundQuota;
        private int invoiceSwitch;
        /**
         * An int, so an absent value reads 0, which by the rule above allows a refund.
         */
        private int refund_flag;
        private int is_freeze_first;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getTrade_time() {
            return trade_time;
        }

        public String getTrade_type() {
            return trade_type;
        }

        public String getTrade_type_name() {
            return trade_type_name;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getGateway_order_no() {
            return gateway_order_no;
        }

        public String getTop_gateway_order_no() {
            return top_gateway_order_no;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getOperater_no() {
            return operater_no;
        }

        public String getGoods_description() {
            return goods_description;
        }

        public String getOrder_fee() {
            return order_fee;
        }

        public String getExtendFee() {
            return extendFee;
        }

        public String getOrder_actual_amount() {
            return order_actual_amount;
        }

        public String getProduct_category() {
            return product_category;
        }

        public String getSn() {
            return sn;
        }

        public String getDevice_name() {
            return device_name;
        }

        public String getDevice_mode() {
            return device_mode;
        }

        public String getRemark() {
            return remark;
        }

        public String getSettle_type() {
            return settle_type;
        }

        public String getDf_status_desc() {
            return df_status_desc;
        }

        public String getOri_order_id() {
            return ori_order_id;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public String getBase_orderamt() {
            return base_orderamt;
        }

        public String getCoupon_fee() {
            return coupon_fee;
        }

        public String getTemplateId() {
            return templateId;
        }

        public String getTemplateData() {
            return templateData;
        }

        public String getCustPaymentData() {
            return custPaymentData;
        }

        public String getRefundQuota() {
            return refundQuota;
        }

        public int getInvoiceSwitch() {
            return invoiceSwitch;
        }

        public int getRefund_flag() {
            return refund_flag;
        }

        public int getIs_freeze_first() {
            return is_freeze_first;
        }

        /** The fees of a training course (templateId "2"). */
        public static class Train implements Serializable {
            /**
             * Filled by parsing templateData, not from the trade's own fields; all four values are
             * text.
             */
            private String stuName;
            private String parName;
            private String phone;
            private String course;

            public String getStuName() {
                return stuName;
            }

            public String getParName() {
                return parName;
            }

            public String getPhone() {
                return phone;
            }

            public String getCourse() {
                return course;
            }

        }

        /** A property-fee payment (templateId "3"). */
        public static class Estate implements Serializable {
            /**
             * Filled from templateData when templateId is "3"; floor, unit and room come as
             * separate pieces of text.
             */
            private String name;
            private String floor;
            private String unit;
            private String room;
            private String phone;
            private String type;

            public String getName() {
                return name;
            }

            public String getFloor() {
                return floor;
            }

            public String getUnit() {
                return unit;
            }

            public String getRoom() {
                return room;
            }

            public String getPhone() {
                return phone;
            }

            public String getType() {
                return type;
            }

        }
    }
}
