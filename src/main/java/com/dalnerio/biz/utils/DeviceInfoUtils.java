/*
 * Reads device identifiers (Android ID, IMEI, the first five characters of the subscriber ID, and
 * a MAC address) through static methods that share no state. Each method checks its API level and
 * runtime permission before it calls a platform service. On failure each method returns null or a
 * fixed default MAC string instead of throwing. getMacAddress picks its source by API level: the
 * wlan0 network interface from API 23 on, and WifiManager below that.
 */
package com.dalnerio.biz.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 设备信息
 */
public class DeviceInfoUtils {

    /**
     * 获取ANDROID_ID
     *
     */
    public static String getAndroidId(Context context) {
        // A null context returns null before any content resolver is touched.
        if (context == null) {
            return null;
        }

        try {
            // If Settings.Secure yields null or empty, the same ANDROID_ID key is read from
            // Settings.System instead, and whatever that returns is passed back, possibly still
            // null.
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            return androidId;
        } catch (Exception e) {
            // Any exception is printed and falls through to the final null.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the IMEI, or null on API 29 (Q) and above, without READ_PHONE_STATE, without a
     * TelephonyManager, or when both lookups fail. The lint suppression relies on the runtime
     * permission check inside.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei(Context context) {
        if (context == null) {
            return null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null;
        }

        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    String imei = null;
                    // getImei exists only from API 26. Its failure is caught on its own so that
                    // getDeviceId can still be tried.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            imei = telephonyManager.getImei();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Falls back to getDeviceId when getImei was skipped, threw, or returned
                    // empty.
                    if (TextUtils.isEmpty(imei)) {
                        try {
                            imei = telephonyManager.getDeviceId();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return imei;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns at most the first five characters of the subscriber ID, for example
     * "123456789012345" becomes "12345". It returns null on API 29+, without permission, or on
     * failure.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImsiPrefix(Context context) {
        if (context == null) {
            return null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null;
        }

        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    String subscriberId = null;
                    try {
                        subscriberId = telephonyManager.getSubscriberId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A missing subscriber ID becomes "", so a caller with permission gets an
                    // empty string rather than the null used for the other failure cases.
                    if (subscriberId == null) {
                        subscriberId = "";
                    }
                    if (subscriberId.length() > 5) {
                        return subscriberId.substring(0, 5);
                    } else {
                        return subscriberId;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @SuppressLint("MissingPermission")
    public static String getMacAddress(Context context) {
        if (context == null) {
            return null;
        }

        // API 23 (M) and above read the interface directly; older releases ask WifiManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getInterfaceMacAddress();
        } else {
            return getWifiMacAddress(context);
        }
    }

    /**
     * Starts from the default string and keeps it when ACCESS_WIFI_STATE is missing, no
     * WifiManager or connection info exists, the address is empty, or an exception occurs.
     */
    private static String getWifiMacAddress(Context context) {
        String macAddress = "02:00:00:00:00:00";
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
                WifiManager wifiMan = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiMan == null) {
                    return macAddress;
                }

                WifiInfo wifiInfo = wifiMan.getConnectionInfo();
                if (wifiInfo == null) {
                    return macAddress;
                }

                macAddress = wifiInfo.getMacAddress();
                if (TextUtils.isEmpty(macAddress)) {
                    return macAddress = "02:00:00:00:00:00";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return macAddress;

    }

    /**
     * Returns the address of the first interface named wlan0 (any case). It returns "" if that
     * interface has no hardware address, and the default string if no such interface exists or
     * enumeration throws.
     */
    private static String getInterfaceMacAddress() {
        try {
            ArrayList<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface nif : all) {
                if (!"wlan0".equalsIgnoreCase(nif.getName()))
                    continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints each byte as two unsigned uppercase hex digits, so bytes 0x0A
                    // and 0xF3 give "0A:F3:" before the trailing colon is removed.
                    res1.append(String.format("%02X:", b));
                }

                // The length check guards the zero-length address, which yields "".
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

}
