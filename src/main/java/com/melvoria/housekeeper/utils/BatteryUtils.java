/*
 * Asks PowerManager whether this app's package is exempt from battery optimisation, and answers
 * yes on systems older than API 23.
 */
package com.melvoria.housekeeper.utils;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

/**
 * Whether the system's battery optimisation leaves this app alone, so it keeps running (and
 * announcing payments) in the background.
 */
public class BatteryUtils {

    /** Below API 23 there is no battery optimisation, so the app counts as exempt. */
    public static boolean isIgnoringBatteryOptimizations(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager service is treated as not exempt.
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }
}
