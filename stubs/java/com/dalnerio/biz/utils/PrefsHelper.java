// Stand-in for the com.dalnerio ad SDK (not served): stores its values in the app's shared preferences.
package com.dalnerio.biz.utils;

import android.content.Context;

public class PrefsHelper {
    private static final String FILE = "dalnerio";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
    }
}
