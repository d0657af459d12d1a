/*
 * Holds the client id and secret as compile-time constants and exposes them through static
 * getters.
 */
package com.melvoria.housekeeper.utils;

public class AppConfig {
    private static final String clientId = "YOUR_CLIENT_ID";
    private static final String clientSecret = "YOUR_CLIENT_SECRET";

    public static String getClientId() {
        return clientId;
    }

    public static String getClientSecret() {
        return clientSecret;
    }
}
