/*
 * Holds the shop-edit answer as a response code and message plus one DataBean for the shop. Its
 * device list reuses RelateDeviceEntity.DataBean rows, so a shop's devices and related devices
 * share one row type.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.ArrayList;

/**
 * The answer of mer/mershop/toShopEdit.do: one shop and the devices linked to it, grouped by
 * product category.
 */
public class ModifyShopEntity {

    private String resp_code;
    private String resp_message;
    private DataBean data;

    /**
     * There is no success check here, unlike isSuc elsewhere, so callers compare resp_code
     * themselves.
     */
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
        private int shop_id;
        private String shop_code;
        private String shop_name;
        private String shop_addr;
        private ArrayList<RelateDeviceEntity.DataBean> shop_devices;

        public int getShop_id() {
            return shop_id;
        }

        public String getShop_code() {
            return shop_code;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_addr() {
            return shop_addr;
        }

        /**
         * May be null rather than empty when nothing was set, so check it before iterating.
         */
        public ArrayList<RelateDeviceEntity.DataBean> getShop_devices() {
            return shop_devices;
        }
    }
}
