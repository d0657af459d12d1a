/*
 * Holds the banner list answer. code and msg are only exposed, with no success helper, and each
 * DataBean pairs an image address with the address a tap opens.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.List;

/**
 * The home banners (mer/dict/getBanners): each an image and the page a tap opens.
 */
public class BannerBean {
    private String code;
    private String msg;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String resourceImage;
        private String resourceUrl;

        public String getResourceImage() {
            return resourceImage;
        }

        public String getResourceUrl() {
            return resourceUrl;
        }
    }
}
