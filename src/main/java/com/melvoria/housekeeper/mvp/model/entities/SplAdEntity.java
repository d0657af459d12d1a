/*
 * Wraps the splash ad resource; data holds one DataBean, whose resourceUrl is the only value read.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * The splash advertisement of the start screen (merchantMarketing/getAdvertisementResource,
 * position M1): one resource, or an empty object when there is none.
 */
public class SplAdEntity {

    /**
     * Can be an object with empty fields rather than null when there is no ad, so check
     * resourceUrl, not only data.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** The page the ad leads to; empty when there is no ad. */
        private String resourceUrl;

        public String getResourceUrl() {
            return resourceUrl;
        }
    }
}
