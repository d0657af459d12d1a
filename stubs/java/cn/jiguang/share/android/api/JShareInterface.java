// Stand-in for the JShare SDK (not served): records its set-up; nothing is shared.
package cn.jiguang.share.android.api;

import android.content.Context;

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
}
