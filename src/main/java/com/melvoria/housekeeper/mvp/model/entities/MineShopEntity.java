/*
 * Fits both answers. The flat form fills code, msg and data directly, while the envelope form
 * yields only the list of shops. The code/msg and resp_code/resp_message pairs are each mapped
 * from their own keys.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.ArrayList;

/**
 * The merchant's shops, as answered by mer//shop/getShopList (flat: {code, msg, resp_code,
 * resp_message, data: [shop]}) and by mer/shopManagement/getMyShopAndTradeList.do (the shops in
 * the envelope's body data).
 */
public class MineShopEntity {

    private String code;
    private String msg;
    private String resp_code;
    private String resp_message;
    private ArrayList<DataBean> data;

    /**
     * Tests code only, never resp_code; a null code gives false and "0000" gives true.
     */
    public boolean isSuc() {
        return "0000".equals(code);
    }

    public String getMsg() {
        return msg;
    }

    public String getResp_code() {
        return resp_code;
    }

    public String getResp_message() {
        return resp_message;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    /** One shop: its code, name and id (and, for the shop list, its device count and status). */
    public static class DataBean {
        private String shopCode;
        private String shopName;
        private int shopId;
        /**
         * Counts read as 0 when absent, and an absent shop_status reads as closed.
         */
        private int total_device;
        private int shop_status;

        public int getTotal_device() {
            return total_device;
        }

        /** 1 open, 0 closed. */
        public int getShop_status() {
            return shop_status;
        }

        public String getShopCode() {
            return shopCode;
        }

        public String getShopName() {
            return shopName;
        }

        public int getShopId() {
            return shopId;
        }
    }
}
