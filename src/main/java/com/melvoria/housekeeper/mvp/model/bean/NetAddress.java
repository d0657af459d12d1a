/*
 * Enum constants are single instances, so URLs written into their public fields are shared
 * app-wide.
 */
package com.melvoria.housekeeper.mvp.model.bean;

/** The server environments; AppConstants fills in their addresses at start. */
public enum NetAddress {
    PRODUCT,
    GRAY;

    public String appEnvUrl;
    public String bannerServerUrl;
}
