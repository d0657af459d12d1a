/*
 * Sets the status bar's colour and, on Android 6.0 and later, whether its icons are dark.
 */
package cn.taldalix.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Status bar colour and icon tone for a screen.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * Paints the status bar with the colour resource colorRes (android.R.color.transparent lets
     * the window background show through). darkIcons asks for dark icons and text, for light
     * backgrounds; false gives the default light icons.
     */
    public static void applyStatusBarColor(Activity activity, boolean darkIcons, int colorRes) {
        Window window = activity.getWindow();
        // setStatusBarColor has no effect while the translucent flag is set or without
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, so both flags are set right first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 (M). Below that, the icon tone is
        // left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            // Read, change one bit, write back, so the other system UI flags already set on the
            // decor view are kept.
            int flags = decorView.getSystemUiVisibility();
            if (darkIcons) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }
}
