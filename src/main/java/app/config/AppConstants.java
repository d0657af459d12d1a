package app.config;

import com.melvoria.housekeeper.mvp.model.bean.NetAddress;

/**
 * The server addresses and the stored-value keys. Every base URL is built from one setting: the
 * system property housekeeper.server, else the default below on this machine.
 */
public class AppConstants {
    public static final String SERVER_PROPERTY = "housekeeper.server";
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";

    public static final String LOGIN_INFO_KEY = "login_info";
    public static final String SWITCH_STATE_KEY = "switch_state";
    public static final String MERCHANT_NO_KEY = "merchant_no";
    public static final String USER_NAME_KEY = "user_name";
    public static final String PROFIT_STATUS_KEY = "profit_status";

    /** A shop name: Chinese characters, letters and digits only. */
    public static final String REGEX_SHOP_NAME = "^[\\u4e00-\\u9fa5a-zA-Z0-9]+$";

    /** The end time a receipt without a deadline carries. */
    public static final String FOREVER_DATE = "2099-12-31 23:59:59";

    /** Base URL of the merchant API; ends with "/". */
    public static String APP_ENV_URL;
    /** The anti-CC token page FallbackInterceptor calls before retrying. */
    public static String PREVENT_CC_TOKEN_URL;
    public static String CAIPU_SERVER_URL;
    public static String BIZ_BASE_URL;
    /** The e-invoice service agreement VoiceApplyInfoActivity links to. */
    public static String E_TECHNOLOGY_AGREEMENT_URL;
    /** The bank-information service ("JuHe": card bank, bank list, areas) AccountModel calls; ends with "/". */
    public static String JUHE_SERVER_URL;
    /** The WeChat coupon service agreement the H5 screens open (ToOpenWxCoupon). */
    public static String COUPON_AGREEMENT_URL;

    /** The help centre ("常见问题") page the mine tab opens. */
    public static String HELP_CENTER_URL;
    /** The channel code the loan channel ("云商贷") login is signed and sent with. */
    public static final String CHANNEL_TYPE_06 = "06";
    /** The key that loan channel login is signed with. */
    public static final String AES_KEY = "housekeeper-ysd-key";

    static {
        initServerUrls();
    }

    public static void initServerUrls() {
        String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        APP_ENV_URL = server.endsWith("/") ? server : server + "/";
        PREVENT_CC_TOKEN_URL = APP_ENV_URL + "token.do";
        CAIPU_SERVER_URL = APP_ENV_URL + "caipu/";
        BIZ_BASE_URL = APP_ENV_URL + "biz";
        E_TECHNOLOGY_AGREEMENT_URL = APP_ENV_URL + "docs/e-technology-agreement.html";
        JUHE_SERVER_URL = APP_ENV_URL + "juhe/";
        COUPON_AGREEMENT_URL = APP_ENV_URL + "docs/wx-coupon-agreement.html";
        HELP_CENTER_URL = APP_ENV_URL + "docs/help-center.html";
        for (NetAddress address : NetAddress.values()) {
            address.appEnvUrl = APP_ENV_URL;
            address.bannerServerUrl = APP_ENV_URL;
        }
    }

    /** The release build talks to the product environment. */
    public static NetAddress getNetAddress() {
        return NetAddress.PRODUCT;
    }

    /** Host of the H5 pages; callers append "/pages/...". */
    public static String getH5HostUrl() {
        return APP_ENV_URL + "h5";
    }

    public static String getH5ServerUrl() {
        return APP_ENV_URL + "h5/";
    }

    /** The page a receipt's payer opens; its QR code and shares carry this address. */
    public static String buildReceiptUrl(String serialNo) {
        return getH5HostUrl() + "/pages/receipt/pay?serialNo=" + serialNo;
    }

    /** The app's channel code, as the common parameters send it (appChannelSign). */
    public static String getAppCode() {
        return "WPGJ";
    }

    public static String getMiniAppUrl() {
        return APP_ENV_URL + "mini/";
    }

    public static String getQrCodeDomain() {
        return APP_ENV_URL + "qr/";
    }
}
