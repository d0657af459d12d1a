/*
 * Models the device-kind answer. resp_code and resp_message report the outcome, and data names the
 * partner and lists the kinds, each with a code, a display name and a picture address.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.List;

/**
 * The device kinds a merchant may ask its partner for (mer/device/deviceProductCategory.do):
 * {resp_code, resp_message, data: {partner_name, product_category_list}}.
 */
public class ApplyPosEntity {

    private String resp_code;
    private String resp_message;
    private DataBean data;

    /**
     * There is no success helper here, so the outcome is read by comparing resp_code as text.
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
        /** The merchant's partner (salesperson), who receives the application. */
        private String partner_name;
        private List<ProductCategoryListBean> product_category_list;

        public String getPartner_name() {
            return partner_name;
        }

        public List<ProductCategoryListBean> getProduct_category_list() {
            return product_category_list;
        }

        /**
         * One device kind: the code identifies it, while the name and the picture are what gets
         * displayed.
         */
        public static class ProductCategoryListBean {
            private String product_category_code;
            private String product_category_name;
            private String device_pic_url;

            public String getProduct_category_code() {
                return product_category_code;
            }

            public String getProduct_category_name() {
                return product_category_name;
            }

            public String getDevice_pic_url() {
                return device_pic_url;
            }
        }
    }
}
