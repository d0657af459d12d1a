package com.melvoria.housekeeper.utils;

import app.config.AppConstants;

/**
 * The e-invoice service's configuration page for a merchant's tax number (tin).
 */
public class InvoiceConfigApi {
    public static String buildConfigUrl(String tin) {
        return AppConstants.getH5HostUrl() + "/pages-invoice/config?tin=" + tin;
    }
}
