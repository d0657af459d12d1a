/*
 * A thin gate over android.util.Log that drops every message unless logging has been switched on.
 * Each level method checks the shared enabled flag first and then writes under the tag that getTag
 * reads at call time. Both the flag and the tag are static, so setEnabled and any assignment to
 * tag affect all callers at once.
 */
package com.melvoria.housekeeper.utils;

import android.annotation.SuppressLint;
import android.util.Log;

public class LogHelper {
    /**
     * Public and mutable; a new value applies from the next log call.
     */
    public static String tag = "x_log";
    /**
     * Off by default, so nothing is written until setEnabled(true) is called.
     */
    private static boolean enabled = false;

    private LogHelper() {

    }

    public static void debug(String msg) {
        if (!enabled) {
            return;
        }
        Log.d(getTag(), msg);
    }

    public static void debug(String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        Log.d(getTag(), msg, tr);
    }

    public static void error(String msg) {
        if (!enabled) {
            return;
        }
        Log.e(getTag(), msg);
    }

    public static void error(String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        Log.e(getTag(), msg, tr);
    }

    @SuppressLint("DefaultLocale")
    private static String getTag() {
        return LogHelper.tag;
    }

    public static void info(String msg) {
        if (!enabled) {
            return;
        }
        Log.i(getTag(), msg);
    }

    public static void info(String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        Log.i(getTag(), msg, tr);
    }

    public static void setEnabled(boolean enabled) {
        LogHelper.enabled = enabled;
    }

    public static void verbose(String msg) {
        if (!enabled) {
            return;
        }
        Log.v(getTag(), msg);
    }

    public static void verbose(String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        Log.v(getTag(), msg, tr);
    }

    public static void warn(String msg) {
        if (!enabled) {
            return;
        }
        Log.w(getTag(), msg);
    }


    public static void warn(String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        Log.w(getTag(), msg, tr);
    }

    public static void warn(Throwable tr) {
        if (!enabled) {
            return;
        }
        // The Throwable-only overloads log the stack trace with no message text.
        Log.w(getTag(), tr);
    }

    /**
     * Depending on system configuration, Log.wtf may file a report or end the process rather than
     * only writing a line.
     */
    public static void wtf(String msg) {
        if (!enabled) {
            return;
        }
        Log.wtf(getTag(), msg);
    }

    public static void wtf(String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        Log.wtf(getTag(), msg, tr);
    }

    public static void wtf(Throwable tr) {
        if (!enabled) {
            return;
        }
        Log.wtf(getTag(), tr);
    }
}
