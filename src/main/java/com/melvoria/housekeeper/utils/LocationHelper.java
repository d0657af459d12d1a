/*
 * Wraps one AMap location client behind a fluent setup chain. The expected order is init, then
 * applyDefaultOptions and setListener, then start. stop tears the client down and sets it to null,
 * so a later start does nothing until init runs again. Every method checks for a null client, so a
 * failed init turns the rest into silent no-ops.
 */
package com.melvoria.housekeeper.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import cn.taldalix.xdroidmvp.log.AppLogger;

public class LocationHelper {

    private AMapLocationClient locationClient = null;


    public LocationHelper applyDefaultOptions() {
        if (locationClient != null) {
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setLocationCacheEnable(true);
            // High-accuracy mode with GPS preferred for the first fix; cached locations may be
            // returned.
            option.setGpsFirst(true);
            option.setHttpTimeOut(10000);
            locationClient.setLocationOption(option);
        }
        return this;
    }


    public LocationHelper init(Context context) {
        // The privacy flags are set before the client is constructed, all in one try, so any
        // failure here leaves locationClient as it was.
        try {
            // 隐私模式开关
            AMapLocationClient.updatePrivacyShow(context, true, true);
            // 隐私模式
            AMapLocationClient.updatePrivacyAgree(context, true);
            locationClient = new AMapLocationClient(context);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error(e);
        }
        return this;
    }

    public LocationHelper setListener(AMapLocationListener listener) {
        if (locationClient != null && listener != null) {
            locationClient.setLocationListener(listener);
        }
        return this;
    }

    public void start() {
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    public void stop() {
        if (locationClient != null) {
            locationClient.stopLocation();
            // onDestroy after stopLocation releases the client, so this instance cannot be started
            // again.
            locationClient.onDestroy();
            locationClient = null;
        }
    }
}
