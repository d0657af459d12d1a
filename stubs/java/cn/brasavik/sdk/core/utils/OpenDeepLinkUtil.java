// Stand-in for the brasavik ad/deep-link SDK (cn.brasavik.sdk, not served): receives whether a
// deep link opened. The SDK hands it to its ad callbacks, which this app registers none of, so the
// result is logged.
package cn.brasavik.sdk.core.utils;

public class OpenDeepLinkUtil {
    public static void notifyJumpDeepLinkRes(boolean opened) {
        LogUtil.d("OpenDeepLinkUtil", "deep link opened: " + opened);
    }
}
