// Stand-in for the JPush Android SDK (not served): records what the app sets and never goes on
// the network. Pushes reach the app when tests call its own receiver, as the SDK would.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean debugMode;
    private static boolean initialized;
    private static CustomPushNotificationBuilder defaultNotificationBuilder;
    /** Sequence number of the last alias deletion asked for, or -1. */
    private static int lastDeleteAliasSequence = -1;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void setDefaultPushNotificationBuilder(CustomPushNotificationBuilder builder) {
        defaultNotificationBuilder = builder;
    }

    /** Asks to unbind this device's alias; the sequence tags the request. */
    public static void deleteAlias(Context context, int sequence) {
        lastDeleteAliasSequence = sequence;
    }
}
