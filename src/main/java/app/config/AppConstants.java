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

    /** Base URL of the merchant API; ends with "/". */
    public static String APP_ENV_URL;
    /** The anti-CC token page FallbackInterceptor calls before retrying. */
    public static String PREVENT_CC_TOKEN_URL;
    public static String CAIPU_SERVER_URL;
    public static String BIZ_BASE_URL;

    static {
        initServerUrls();
    }

    public static void initServerUrls() {
        String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        APP_ENV_URL = server.endsWith("/") ? server : server + "/";
        PREVENT_CC_TOKEN_URL = APP_ENV_URL + "token.do";
        CAIPU_SERVER_URL = APP_ENV_URL + "caipu/";
        BIZ_BASE_URL = APP_ENV_URL + "biz";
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

    public static String getMiniAppUrl() {
        return APP_ENV_URL + "mini/";
    }

    public static String getQrCodeDomain() {
        return APP_ENV_URL + "qr/";
    }
}
