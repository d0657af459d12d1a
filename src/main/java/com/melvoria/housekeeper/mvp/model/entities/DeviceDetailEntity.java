/*
 * Models the detail answer for one device. The outer class carries resp_code and resp_message
 * beside DataBean, which holds the device's identity, its shop binding, its freeze and picture
 * fields, and the figures of its activation campaign. Every field is private with only a getter,
 * so values are read-only once parsed.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * One device in detail (mer/device/getDeviceDetail.do): {resp_code, resp_message, data}; data adds
 * to the list row the model, ICC number, shop, activation time and the activation campaign.
 */
public class DeviceDetailEntity {

    private String resp_code;
    private String resp_message;
    private DataBean data;

    public String getResp_code() {
        return resp_code;
    }

    public String getResp_message() {
        return resp_message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each DataBean field is a String or an int named as its JSON key, so an absent key leaves
         * a String null and an int 0.
         */
        private String sn;
        private String device_name;
        private String device_mode;
        private String product_category_code;
        private String product_category_name;
        private String iccNo;
        /**
         * shop_code and shop_name describe the shop the device is bound to. shop_level below is
         * text, so test it with "1".equals(...), not as a number.
         */
        private String shop_code;
        private String shop_name;
        /** "1" while the device is bound to no shop (it may be given one), else bound. */
        private String shop_level;
        /**
         * Kept as the server sends it; no time format is applied here.
         */
        private String activate_time;
        private String wx_status;
        private String device_pic_url;
        /** 1 frozen. */
        private int is_freeze;
        private String remark;
        private String target_check_version;
        private String target_check_version_name;
        /** The campaign's first and last day, yyyyMMdd. */
        private String target_start_date;
        /**
         * The same fixed-width yyyyMMdd text as the start, so comparing the two strings orders
         * them by day, as comparing numbers would.
         */
        private String target_end_date;
        /** 0 the campaign's target not met yet. */
        private int qualified_flag;
        /**
         * These four campaign figures come as text, so parse them before doing arithmetic; a null
         * or empty value makes Double.parseDouble throw.
         */
        private String qualified_amt;
        private String qualified_total_amt;
        private String qualified_count;
        private String qualified_total_count;
        /** 0 the deposit not returned yet. */
        private int target_reward_settle;

        public String getSn() {
            return sn;
        }

        public String getDevice_name() {
            return device_name;
        }

        public String getDevice_mode() {
            return device_mode;
        }

        public String getProduct_category_code() {
            return product_category_code;
        }

        public String getProduct_category_name() {
            return product_category_name;
        }

        public String getIccNo() {
            return iccNo;
        }

        public String getShop_code() {
            return shop_code;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_level() {
            return shop_level;
        }

        public String getActivate_time() {
            return activate_time;
        }

        public String getWx_status() {
            return wx_status;
        }

        public String getDevice_pic_url() {
            return device_pic_url;
        }

        public int getIs_freeze() {
            return is_freeze;
        }

        public String getRemark() {
            return remark;
        }

        public String getTarget_check_version() {
            return target_check_version;
        }

        public String getTarget_check_version_name() {
            return target_check_version_name;
        }

        public String getTarget_start_date() {
            return target_start_date;
        }

        public String getTarget_end_date() {
            return target_end_date;
        }

        public int getQualified_flag() {
            return qualified_flag;
        }

        public String getQualified_amt() {
            return qualified_amt;
        }

        public String getQualified_total_amt() {
            return qualified_total_amt;
        }

        public String getQualified_count() {
            return qualified_count;
        }

        public String getQualified_total_count() {
            return qualified_total_count;
        }

        public int getTarget_reward_settle() {
            return target_reward_settle;
        }
    }
}
