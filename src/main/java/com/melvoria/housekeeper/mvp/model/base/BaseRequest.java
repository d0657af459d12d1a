/*
 * Builds JSON request bodies. It adds shared fields (timestamp, nonce, app version, OS version,
 * channel sign, platform and, when the caller gives none, the stored merchant number) to the
 * caller's map and then serializes the map with GsonUtils. isSign always returns true and
 * convertData returns its input unchanged. RequestCommonParams creates throwaway instances to
 * reach the protected builders.
 */
package com.melvoria.housekeeper.mvp.model.base;

import android.text.TextUtils;

import app.config.AppConstants;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.blankj.utilcode.util.DeviceUtils;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.SpUtils;

import util.NonceGenerator;

import java.util.Map;

public class BaseRequest {

    public boolean isSign(String params) throws Exception {
        return true;
    }

    public String convertData(String params) throws Exception {
        return params;
    }

    /**
     * 描述：添加公共请求参数。
     *
     * @param params 请求参数
     * @return String
     */
    protected String commonData(Map<String, String> params) {
        // The default "" keeps the appVersion key present even when no version has been stored.
        String appversion = (String) SpUtils.get("appversion", "");
        // A fresh nonce and millisecond timestamp on every call make two otherwise identical
        // requests produce different bodies.
        String nonce = NonceGenerator.generate();
        String time = String.valueOf(System.currentTimeMillis());
        // Writes into the caller's map, so any value the caller already set under these keys is
        // overwritten.
        params.put("timestamp", time);
        params.put("nonce", nonce);
        params.put("appVersion", appversion);
        params.put("appSysVersion", "android" + DeviceUtils.getSDKVersionName());
        params.put("appChannelSign", "WPGJ");
        params.put("platform", "android");
        // getLoginData never returns null, so the only real test is whether the caller gave no
        // merchantNo while the stored login has one.
        if (getLoginData() != null) {
            if (TextUtils.isEmpty(params.get("merchantNo")) && !TextUtils.isEmpty(getLoginData().getMerchantNo())) {
                params.put("merchantNo", getLoginData().getMerchantNo());
            }
        }
        // "empty" is a sentinel that suppresses the field. For example, when the caller puts
        // merchantNo "empty", it is not empty, so no login value replaces it, and it is then
        // removed.
        if(TextUtils.equals("empty", params.get("merchantNo"))) {
            params.remove("merchantNo");
        }
        return GsonUtils.toJsonOrThrow(params);
    }

    /**
     * 描述：添加公共请求参数。
     *
     * @param params 请求参数
     * @return String
     */
    protected String commonDataNew(Map<String, Object> params) {
        String appversion = (String) SpUtils.get("appversion", "");
        String nonce = NonceGenerator.generate();
        String time = String.valueOf(System.currentTimeMillis());
        params.put("timestamp", time);
        params.put("nonce", nonce);
        params.put("appVersion", appversion);
        params.put("appSysVersion", "android" + DeviceUtils.getSDKVersionName());
        params.put("appChannelSign", "WPGJ");
        params.put("platform", "android");
        if (getLoginData() != null) {
            // The merchantNo value must be a String or absent, or this cast throws
            // ClassCastException. Unlike commonData, this builder has no "empty" sentinel.
            if (TextUtils.isEmpty((String) params.get("merchantNo")) && !TextUtils.isEmpty(getLoginData().getMerchantNo())) {
                params.put("merchantNo", getLoginData().getMerchantNo());
            }
        }
        return GsonUtils.toJsonOrThrow(params);
    }

    /**
     * 返回登录用户的信息
     */
    protected LoginEntity.DataBean getLoginData() {
        // Falls back to a new DataBean when nothing is stored, so callers get an object instead of
        // null.
        LoginEntity.DataBean loginData = (LoginEntity.DataBean) SpUtils.getObject(AppConstants.LOGIN_INFO_KEY);
        if (loginData == null) {
            loginData = new LoginEntity.DataBean();
        }
        return loginData;
    }

}
