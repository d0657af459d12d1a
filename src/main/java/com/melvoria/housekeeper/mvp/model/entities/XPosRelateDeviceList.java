/*
 * Holds the devices that can be bound to an XPOS; getData gives them as rows with sn, device name,
 * category name and bind flag.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.List;

/**
 * The devices of the shop that can print an XPOS's tickets (RelevanceXPosActivity), each with
 * whether it is bound to that XPOS (isBind 1).
 */
public class XPosRelateDeviceList {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String sn;
        private String device_name;
        private String product_category_name;
        private int isBind;

        public String getSn() {
            return sn;
        }

        public String getDevice_name() {
            return device_name;
        }

        public String getProduct_category_name() {
            return product_category_name;
        }

        public int getIsBind() {
            return isBind;
        }

        /**
         * The only setter here: a row's bind flag can change in place, so a shown list can reflect
         * a new binding without reading it again.
         */
        public void setIsBind(int isBind) {
            this.isBind = isBind;
        }
    }
}
