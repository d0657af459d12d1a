/*
 * Holds one repair request's values as plain strings, read only through getters; the outer class
 * carries nothing and only scopes DataBean. Every value, the time and status included, is text as
 * sent, so any formatting or comparison is left to the caller.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * The merchant's repair requests (mer/device/merDeviceWxList.do): the data of a CommonClearEntity
 * answer is a list of DataBean.
 */
public class RepairEntity {

    public static class DataBean {
        private String sn;
        private String device_name;
        /**
         * The category name sits on each request, so no separate lookup is needed to show it.
         */
        private String product_category_name;
        /** The reasons picked, comma-joined. */
        private String wx_category_detail_name;
        /** The merchant's own words about the fault. */
        private String wx_remark;
        /**
         * Kept as the raw time string; nothing here parses it.
         */
        private String wx_time;
        /** "已报修" while open, "已解决" once the merchant confirmed the repair. */
        private String wx_status;

        public String getSn() {
            return sn;
        }

        public String getDevice_name() {
            return device_name;
        }

        public String getProduct_category_name() {
            return product_category_name;
        }

        public String getWx_category_detail_name() {
            return wx_category_detail_name;
        }

        public String getWx_remark() {
            return wx_remark;
        }

        public String getWx_time() {
            return wx_time;
        }

        public String getWx_status() {
            return wx_status;
        }
    }
}
