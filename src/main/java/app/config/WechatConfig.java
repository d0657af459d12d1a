package app.config;

/**
 * Compile-time constants are inlined into callers; rebuild all users after changing one.
 */
public class WechatConfig {

    public static final String wxAppId = "YOUR_WECHAT_APP_ID";      // 填写第三方开发的 wechat app_key

    public static final String wxAppSecret = "YOUR_WECHAT_APP_SECRET";      // 填写第三方开发的 wechat app secret

    public static final String ghId = "YOUR_WECHAT_GH_ID"; // 填写第三方开发的 gh id
}
