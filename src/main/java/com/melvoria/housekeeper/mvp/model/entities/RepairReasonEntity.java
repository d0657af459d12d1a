/*
 * Describes one selectable repair reason: an id that identifies it, a label to show, and a flag
 * saying whether free text must go with it. The outer class only scopes DataBean.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * The repair reasons of a device kind (mer/index/getWxWhyList.do): the data of a CommonClearEntity
 * answer is a list of DataBean.
 */
public class RepairReasonEntity {

    public static class DataBean {
        private String wx_category_detail_id;
        private String wx_category_detail_name;
        /** 1 when the reason needs the merchant's own words (e.g. "其他"). */
        private int show_reason_flag;

        public String getWx_category_detail_id() {
            return wx_category_detail_id;
        }

        public String getWx_category_detail_name() {
            return wx_category_detail_name;
        }

        public int getShow_reason_flag() {
            return show_reason_flag;
        }
    }
}
