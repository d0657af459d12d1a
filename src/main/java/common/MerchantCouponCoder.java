/*
 * Builds the text of a coupon QR code: the H5 host followed by the receive page, with the cardId
 * as a query parameter.
 */
package common;

import android.net.Uri;

import app.config.AppConstants;

/**
 * What a coupon poster's QR code holds: the H5 page where a customer scanning it takes the
 * coupon (WeChat card) cardId.
 */
public class MerchantCouponCoder {

    public static String buildQrContent(String cardId) {
        // A null cardId gives an empty parameter. Uri.encode escapes reserved characters so the id
        // stays a single value.
        return AppConstants.getH5HostUrl() + "/pages/coupon/receive?cardId=" + Uri.encode(cardId == null ? "" : cardId);
    }
}
