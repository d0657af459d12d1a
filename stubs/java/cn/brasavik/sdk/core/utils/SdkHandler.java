// Stand-in for the brasavik ad/deep-link SDK (cn.brasavik.sdk, not served): the SDK's handler on
// the main thread.
package cn.brasavik.sdk.core.utils;

import android.os.Handler;
import android.os.Looper;

public class SdkHandler {
    private static final SdkHandler INSTANCE = new SdkHandler();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static SdkHandler getInstance() {
        return INSTANCE;
    }

    /** Runs the task on the main thread after delayMillis. */
    public void postDelay(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
