// Stand-in for the brasavik ad/deep-link SDK (cn.brasavik.sdk, not served): its logger, writing to
// Android's log.
package cn.brasavik.sdk.core.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
