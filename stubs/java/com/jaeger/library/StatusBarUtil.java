// Stand-in for StatusBarUtil (not served): colours the status bar.
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;

public class StatusBarUtil {
    private StatusBarUtil() {
    }

    /** The status bar in color, darkened by statusBarAlpha (0: the colour itself, 255: black). */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        float keep = 1 - statusBarAlpha / 255f;
        int shown = Color.argb(255, (int) (Color.red(color) * keep + 0.5),
                (int) (Color.green(color) * keep + 0.5), (int) (Color.blue(color) * keep + 0.5));
        // Only the window colour is set here; StatusBarUtil also adjusts the window flags and the
        // root view's fitsSystemWindows.
        activity.getWindow().setStatusBarColor(shown);
    }
}
