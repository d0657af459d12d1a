/*
 * Lists the shops that can be offered for a staff account, each with its numeric id, code and
 * name.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.ArrayList;

/**
 * The data of mer/shopManager/getEnableShopList.do: {dataList: [{shop_id, shop_code, shop_name}]},
 * the shops a staff account may be given.
 */
public class ShopEntity {

    private ArrayList<DataList> dataList;

    public ArrayList<DataList> getDataList() {
        return dataList;
    }

    public static class DataList {
        /**
         * shop_id is an int while shop_code is a string; they are separate identifiers of the same
         * shop.
         */
        private int shop_id;
        private String shop_code;
        private String shop_name;

        public int getShop_id() {
            return shop_id;
        }

        public String getShop_code() {
            return shop_code;
        }

        public String getShop_name() {
            return shop_name;
        }
    }
}
