/*
 * Holds a parsed shop list in either answer shape. isSuc judges only the flat shape's code, while
 * getResp_code and getResp_message serve the enveloped shape. getData yields the rows, each a
 * DataBean.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.ArrayList;

/**
 * A list of shops, as answered by mer/shopManager/getAdminShopInfo (flat: {code, msg, resp_code,
 * resp_message, data: [shop]}) and by mer/mershop/displaySubShop.do (the same keys inside the
 * envelope's body). A row is also what the shop picker lists.
 */
public class AllShopEntity {

    private String code;
    private String msg;
    private String resp_code;
    private String resp_message;
    private ArrayList<DataBean> data;

    /**
     * The constant is compared first, so a missing code gives false instead of a
     * NullPointerException; an answer that sets only resp_code also gives false.
     */
    public boolean isSuc() {
        return "0000".equals(code);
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

    /** One shop: its code, name and id. */
    public static class DataBean {
        private String shopCode;
        private String shopName;
        private int shopId;

        public String getShopCode() {
            return shopCode;
        }

        /**
         * Setters let a row be built or edited in code as well as parsed.
         */
        public void setShopCode(String shopCode) {
            this.shopCode = shopCode;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }
    }
}
