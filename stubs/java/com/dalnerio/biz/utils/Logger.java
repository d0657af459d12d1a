// Stand-in for the com.dalnerio ad SDK (not served): its logger, writing to Android's log.
package com.dalnerio.biz.utils;

import android.util.Log;

public class Logger {
    public static void d(String msg) {
        Log.d("dalnerio", msg);
    }
}
