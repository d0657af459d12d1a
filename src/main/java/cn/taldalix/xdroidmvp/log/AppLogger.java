/*
 * Sends every message through LongLogPrinter under the XDroid tag at debug, info or error level.
 * json pretty-prints its input and then logs at info.
 */
package cn.taldalix.xdroidmvp.log;

import android.util.Log;

import com.melvoria.housekeeper.net.interceptor.JsonFormat;

/**
 * The framework's log: long messages are split by LongLogPrinter, JSON is indented first.
 */
public class AppLogger {
    public static final String TAG = "XDroid";

    public static void d(String msg) {
        // String.valueOf makes a null message print as "null" instead of failing.
        LongLogPrinter.printLong(Log.DEBUG, TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        LongLogPrinter.printLong(Log.INFO, TAG, String.valueOf(msg));
    }

    /** An error: a message or an exception (as its toString). */
    public static void error(Object msg) {
        LongLogPrinter.printLong(Log.ERROR, TAG, String.valueOf(msg));
    }

    public static void json(String json) {
        // A null string is logged as "null" without reaching JsonFormat.
        log(json == null ? "null" : JsonFormat.format(json));
    }
}
