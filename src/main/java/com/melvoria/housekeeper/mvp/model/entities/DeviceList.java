/*
 * Holds the list of devices that can be linked, each a DataBean with its serial, name, category
 * and two flags. The list sits directly under data and carries no count or result code.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.List;

/**
 * The devices that can be linked to a device (RelevanceQrCardActivity, RelevancePJActivity), each
 * with whether it is linked (relateQRVoiceCard 1) and whether it is a fitting (isFittings "1").
 */
public class DeviceList {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String sn;
        private String device_name;
        private String product_category;
        private String product_category_name;
        /**
         * isFittings is text compared with "1", while relateQRVoiceCard is an int, so the two
         * flags need different tests.
         */
        private String isFittings;
        private int relateQRVoiceCard;

        public String getSn() {
            return sn;
        }

        public String getDevice_name() {
            return device_name;
        }

        public String getProduct_category() {
            return product_category;
        }

        public String getProduct_category_name() {
            return product_category_name;
        }

        public String getIsFittings() {
            return isFittings;
        }

        public int getRelateQRVoiceCard() {
            return relateQRVoiceCard;
        }
    }
}
