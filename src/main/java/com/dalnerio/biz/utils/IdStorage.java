/*
 * Persists one id string through PrefsHelper under a fixed key and reads it back. saveId ignores
 * null or empty ids, and both methods swallow exceptions, with loadId returning null on failure.
 */
package com.dalnerio.biz.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Id 存储
 */
public class IdStorage {

    private static String idSaveKey = "DALNERIO_ID_SAVE_KEY";

    /**
     * 保存id
     */
    public static void saveId(Context context, String id) {
        try {
            if (!TextUtils.isEmpty(id)) {
                PrefsHelper.putString(context, idSaveKey, id);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 加载id
     */
    public static String loadId(Context context) {
        try {
            return PrefsHelper.getString(context, idSaveKey);
        } catch (Exception e) {
            return null;
        }
    }
}
