/*
 * Wraps the take-out store's display values in data. sn is the text the QR code carries, and the
 * name and address are shown beside it.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * The answer of wop/store/query/wl: the store's name and address and sn, the content of its
 * take-out QR code.
 */
public class TakeOutInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String storeName;
        private String storeBusinessAddress;
        private String sn;

        public String getStoreName() {
            return storeName;
        }

        public String getStoreBusinessAddress() {
            return storeBusinessAddress;
        }

        public String getSn() {
            return sn;
        }
    }
}
