/*
 * Reports whether the app may post notifications, and whether sound output is muted or quiet.
 * isNotificationEnabled chooses a check by API level. Below 26 it asks AppOpsManager through
 * reflection; from 26 up it calls the notification service's hidden per-package query through
 * reflection. isSilentMode and isVolumeLow read AudioManager directly and do not depend on the
 * notification checks.
 */
package com.melvoria.housekeeper.utils;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import cn.taldalix.xdroidmvp.log.AppLogger;

public class NotificationPermissionUtils {

    /**
     * 检测通知权限
     */
    public static boolean isNotificationEnabled(Context context) {

        final NotificationManagerCompat from = NotificationManagerCompat.from(context);
        from.areNotificationsEnabled();

        // Level 26 is the branch point; every older level takes the AppOps path.
        if (Build.VERSION.SDK_INT < 26) {
            return isEnabledByAppOps(context);
        } else {
            return isEnabledByService(context);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static boolean isEnabledByAppOps(Context context) {
        AppOpsManager appOps =
                (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass = null;
        try {
            // checkOpNoThrow and OP_POST_NOTIFICATION are hidden members, so they are looked up by
            // name; a missing member lands in the catch.
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod;
            checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
            Field opPostNotificationValue;

            opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // The argument to get is ignored for a static field.
            int value = (int) opPostNotificationValue.get(Integer.class);
            int result = (int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg);
            // Mode 0 is AppOpsManager.MODE_ALLOWED; any other mode, and any exception, returns
            // false.
            if (result == 0) {
                return true;
            }

        } catch (Exception e) {
        }
        return false;
    }

    private static boolean isEnabledByService(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            NotificationManager mNoMan =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // getService is a private method that returns the system notification service
            // interface; setAccessible opens it for the call.
            Method sService = mNoMan.getClass().getDeclaredMethod("getService");
            sService.setAccessible(true);
            Object iNotificationManager = sService.invoke(mNoMan);
            Method method = iNotificationManager.getClass().getDeclaredMethod(
                    "areNotificationsEnabledForPackage", String.class, Integer.TYPE);
            method.setAccessible(true);
            // The query uses this app's own package name and uid, so the answer covers only this
            // app.
            return (boolean) method.invoke(iNotificationManager, pkg, uid);
        } catch (Exception e) {
            // A reflection failure falls back to the compat result.
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
    }

    public static boolean isSilentMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        // Vibrate mode counts as not silent.
        return ringerMode == AudioManager.RINGER_MODE_SILENT;  // 静音模式
    }

    public static boolean isVolumeLow(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Compares the music stream's current volume as a fraction of its maximum, using float
        // division. With a maximum of 15, volume 2 gives 0.13 and returns true, while volume 3
        // gives exactly 0.2 and returns false.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        AppLogger.d("音乐音量值：" + maxVolume + "-" + currentVolume);
        // 音量低于最大音量的 20%
        return (float) currentVolume / maxVolume < 0.2;
    }
}
