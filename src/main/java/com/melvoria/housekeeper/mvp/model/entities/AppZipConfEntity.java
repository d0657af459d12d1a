/*
 * Carries the published bundle's version and zip address as plain text; a caller compares
 * zipVersion numerically with the unpacked version before using zipUrl.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * The published H5 bundle (mer/common/getAppZipConf): its version (yyyyNNNN, compared as a number
 * with the unpacked one) and the address of its zip; an empty version means no bundle, so the
 * pages load from the H5 host.
 */
public class AppZipConfEntity {
    private String zipVersion;
    private String zipUrl;

    public String getZipVersion() {
        return zipVersion;
    }

    public void setZipVersion(String zipVersion) {
        this.zipVersion = zipVersion;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }
}
