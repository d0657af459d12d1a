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

    /** The alias last bound to this device (the picked account's encrypted user name), or null. */
    private static String alias;

    /** Binds this device to an alias, so pushes for the alias reach it; the sequence tags the request. */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    private static boolean pushStopped;

    /** Whether push was stopped; the stand-in's push never stops. */
    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    /** Starts push again after it was stopped. */
    public static void resumePush(Context context) {
        pushStopped = false;
    }

    /** Asks to unbind this device's alias; the sequence tags the request. */
    public static void deleteAlias(Context context, int sequence) {
        lastDeleteAliasSequence = sequence;
    }
}
