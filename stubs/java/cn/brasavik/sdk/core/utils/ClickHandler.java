// Stand-in for the brasavik ad/deep-link SDK (cn.brasavik.sdk, not served): prepares a deep-link
// intent with the flags of the SDK's packaging config.
package cn.brasavik.sdk.core.utils;

import android.content.Intent;

public class ClickHandler {

    /** Adds each flag of the packaging config (PackConfigUtil.flagBeanList) to the intent. */
    public static void handleDeepLinkIntent(String deepLink, Intent intent) {
        if (PackConfigUtil.flagBeanList == null || intent == null) {
            return;
        }
        for (Integer flag : PackConfigUtil.flagBeanList) {
            if (flag != null) {
                intent.addFlags(flag);
            }
        }
        LogUtil.d("ClickHandler", "deep link prepared: " + deepLink);
    }
}
