/*
 * Detects the device maker and ROM from android.os.Build fields and Android system properties, for
 * code that needs to branch on vendor behaviour. All methods are static and keep no state. Each
 * brand check reads Build.BRAND, returns false when it is null, and otherwise lowercases it and
 * compares it exactly with one or two fixed brand names. isMiui reads a ROM property through
 * getSystemProperty, and isHuaweiAboveOreo combines the Huawei/Honor brand check with the SDK
 * level.
 */
package com.melvoria.housekeeper.ui.activity.permission;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class DeviceRomUtils {

    /**
     * Always returns false, whatever the device.
     */
    public static boolean isDisabled() {
        return false;
    }

    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    // Reads a system property through the hidden android.os.SystemProperties class
    public static String getSystemProperty(String propName, String defaultValue) {
        // On any failure, such as the class or method not being found or the call throwing, the
        // stack trace is printed and "" is returned. defaultValue is not returned in that case.
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is ignored by
            // reflection.
            return (String) (get.invoke(c, propName, defaultValue));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static boolean isGoogle() {
        String brand = Build.BRAND;

        if (brand == null) {
            return false;
        }

        return brand.toLowerCase().equals("google");
    }

    public static boolean isSamsung() {
        String brand = Build.BRAND;

        if (brand == null) {
            return false;
        }

        return brand.toLowerCase().equals("samsung");
    }

    public static boolean isMeizu() {
        String brand = Build.BRAND;

        if (brand == null) {
            return false;
        }

        return brand.toLowerCase().equals("meizu");
    }

    public static boolean isLetv() {
        String brand = Build.BRAND;

        if (brand == null) {
            return false;
        }

        return brand.toLowerCase().equals("letv");
    }

    public static boolean isSmartisan() {
        String brand = Build.BRAND;

        if (brand == null) {
            return false;
        }

        return brand.toLowerCase().equals("smartisan");
    }

    public static boolean isHuaweiOrHonor() {
        String brand = Build.BRAND;

        if (brand == null) {
            return false;
        }

        // True for either brand string, so Honor devices count as Huawei here and in
        // isHuaweiAboveOreo.
        return brand.toLowerCase().equals("huawei") || brand.toLowerCase().equals("honor");
    }

    public static boolean isOppo() {
        String brand = Build.BRAND;

        if (brand == null) {
            return false;
        }

        return brand.toLowerCase().equals("oppo");
    }

    public static boolean isVivo() {
        String brand = Build.BRAND;

        if (brand == null) {
            return false;
        }

        return brand.toLowerCase().equals("vivo");
    }

    public static boolean isXiaomi() {
        String brand = Build.BRAND;

        if (brand == null) {
            return false;
        }

        return brand.toLowerCase().equals("xiaomi");
    }

    public static boolean isOnePlus() {
        String brand = Build.BRAND;

        if (brand == null) {
            return false;
        }

        return brand.toLowerCase().equals("oneplus");
    }

    public static boolean isMiui() {
        // MIUI is detected only by a non-empty version-name property. Because a failed property
        // read also yields "", a read failure counts as "not MIUI".
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name", ""));
    }

    public static boolean isHuaweiAboveOreo() {
        // True only when the brand is huawei or honor and the SDK is at least Android 8.0 (API
        // 26). Any other brand gives false before the SDK is checked.
        return isHuaweiOrHonor() ? Build.VERSION.SDK_INT >= Build.VERSION_CODES.O : false;
    }

}
