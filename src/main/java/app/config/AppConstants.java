package app.config;

import com.melvoria.housekeeper.R;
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

    /**
     * Whether an address, or a page's origin such as "http://host:8080", is on the app's own server
     * (APP_ENV_URL): only such pages get the user's data and the location, and only they are
     * opened in the H5 screens' bridged WebViews or from a deep link.
     */
    public static boolean isAppServerUrl(String url) {
        return url != null && (url + "/").startsWith(APP_ENV_URL);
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

    /** The page a money-off coupon's poster code opens, where a customer takes that coupon. */
    public static String buildPlaybillUrl(int couponMateId) {
        return getH5HostUrl() + "/pages/coupon/receive?couponMateId=" + couponMateId;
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

    /** The QR-order goods group of the recommended goods, as the goods query names it. */
    public static final String RECOMMENDED_GOODS = "推荐商品";

    public static boolean isRecommendedGoods(String categoryName) {
        return RECOMMENDED_GOODS.equals(categoryName);
    }

    // ---- member cards: one index per card style (0 yellow, 1 deep blue, 2 orange, 3 black, 4 baby blue) ----

    /** WeChat's colour name of each card style, as a card is created with and stored. */
    public static final String[] COLOR_NAMES = {"Color070", "Color040", "Color080", "Color102", "Color030"};
    /** The card face of each style, behind the card's preview and its row. */
    public static final int[] CARD_IMAGE_RES_IDS = {R.drawable.bg_mer_card_yellow, R.drawable.bg_mer_card_blue_deep,
            R.drawable.bg_mer_card_orange, R.drawable.bg_mer_card_black, R.drawable.bg_mer_card_blue_baby};
    /** The background picture of each style a new card is sent with (background_pic_url). */
    public static final String[] CARD_IMAGE_URLS_A = cardImageUrls("bg");
    /** The logo of each style a new card is sent with (logo_url) and the app shows on the card. */
    public static final String[] CARD_IMAGE_URLS_B = cardImageUrls("logo");

    private static String[] cardImageUrls(String kind) {
        String[] styles = {"yellow", "blue_deep", "orange", "black", "blue_baby"};
        String[] urls = new String[styles.length];
        for (int i = 0; i < styles.length; i++) {
            urls[i] = APP_ENV_URL + "images/card/" + kind + "_" + styles[i] + ".png";
        }
        return urls;
    }

    /** The style of a stored colour name; 0 (yellow) for a name not in COLOR_NAMES. */
    public static int getColorIndex(String color) {
        for (int i = 0; i < COLOR_NAMES.length; i++) {
            if (COLOR_NAMES[i].equals(color)) {
                return i;
            }
        }
        return 0;
    }

    /** The merchant's member centre (H5), which a new card links to. */
    public static String buildMemberUrl(String merchantNo) {
        return getH5HostUrl() + "/pages-member/index?merchantNo=" + merchantNo;
    }

    /** Order categories of the QR orders, as the Integer filters the order screens send (null: all): 0 dine-in, 1 pick-up, 2 delivery. */
    public static final class NullableCodes {
        public static final Integer ZERO = 0;
        public static final Integer ONE = 1;
        public static final Integer TWO = 2;
    }

    /** The QR order list's status tabs, sent as its orderType filter (see QrOrderActivity.orderStatuses). */
    public static final class NullableLevels {
        public static final Integer ONE = 1;
        public static final Integer TWO = 2;
        public static final Integer THREE = 3;
        public static final Integer FOUR = 4;
        public static final Integer FIVE = 5;
    }
}
