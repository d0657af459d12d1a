/*
 * Public string constants used as keys, most in upper case with underscores while deviceNoKey is
 * lower case. Matching on such keys is exact text, so callers should use the fields rather than
 * retype the literals.
 */
package app.config;

public class ExtraKeys {
    public static final String msgTime = "MSG_TIME";
    public static final String deviceNoKey = "device_no_key";
    public static final String loginDataList = "LOGIN_DATA_LIST" ;      //登录方式 数据源
    public static final String loginType = "LOGIN_TYPE";                //登录方式
    public static final String loginPhone = "LOGIN_PHONE";              //登录 手机号
    public static final String homeTipInfo = "HOME_TIP_INFO";
    public static final String settleType = "SETTLE_TYPE";
    public static final String qrStoreId = "QR_STORE_ID";
    public static final String qrShopName = "QR_SHOP_NAME";             // 解析二维码得到的 商超名称
    public static final String qrStoreIsLever = "QR_STORE_IS_LEVER";
    public static final String qrFirstStoreId = "QR_FIRST_STORE_ID";    // 解析二维码得到的 商超 firstStoreId
    public static final String specSet = "SPEC_SET";                    // 规格集合
    public static final String spUrlDesc = "SP_URL_DESC";
}
