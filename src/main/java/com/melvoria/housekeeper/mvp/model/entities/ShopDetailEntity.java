/*
 * Splits a shop's detail into two parts. ShopInfoBean holds the shop's code, name and address. The
 * list has one ProductCategoryCountBean per category, each a name and a device count. The outer
 * class carries nothing and only scopes DataBean, and every part is read through getters only.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.ArrayList;

/**
 * One shop's detail (mer/mershop/shopDetailInfo.do): the answer's data is a DataBean, the shop
 * and how many devices of each product category are bound to it.
 */
public class ShopDetailEntity {

    public static class DataBean {
        private ShopInfoBean shop_info;
        /**
         * Returned as held. A caller summing the counts, say 3 and 2, gets 5 devices bound to the
         * shop across categories.
         */
        private ArrayList<ProductCategoryCountBean> productCategoryCount_list;

        public ShopInfoBean getShop_info() {
            return shop_info;
        }

        public ArrayList<ProductCategoryCountBean> getProductCategoryCount_list() {
            return productCategoryCount_list;
        }

        public static class ShopInfoBean {
            private String shop_code;
            private String shop_name;
            private String shop_addr;

            public String getShop_code() {
                return shop_code;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getShop_addr() {
                return shop_addr;
            }
        }

        /** The devices of one product category bound to the shop. */
        public static class ProductCategoryCountBean {
            private String product_category_name;
            /**
             * An int, so a category sent without a count reads 0.
             */
            private int count;

            public String getProduct_category_name() {
                return product_category_name;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
