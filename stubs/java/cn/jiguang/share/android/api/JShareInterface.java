// Stand-in for the JShare SDK (not served): records its set-up; nothing is shared (a share ends
// in the listener's onError: the target app is not installed).
package cn.jiguang.share.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JShareInterface {
    private static boolean debugMode;
    private static PlatformConfig platformConfig;

    private JShareInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context, PlatformConfig config) {
        platformConfig = config;
    }

    /** The error code of a share whose target app is not installed. */
    public static final int ERROR_NOT_INSTALLED = 40009;

    /** The platform and what was handed to the last share, as a test reads them. */
    public static String lastSharePlatform;
    public static ShareParams lastShareParams;

    /** Nothing is shared here: the listener (when there is one) hears the error on the main thread. */
    public static void share(final String platformName, ShareParams params, final PlatActionListener listener) {
        lastSharePlatform = platformName;
        lastShareParams = params;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new Platform(platformName), Platform.ACTION_SHARE, ERROR_NOT_INSTALLED,
                        new IllegalStateException(platformName + " is not installed"));
            }
        });
    }
}
