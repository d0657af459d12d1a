/*
 * Forwards content-change notifications from whatever URI this observer is registered on to one
 * optional listener; the Handler given to the constructor decides which thread onChange runs on.
 */
package com.melvoria.housekeeper.receiver;

import android.database.ContentObserver;
import android.os.Handler;

import cn.taldalix.xdroidmvp.log.AppLogger;

public class SettingsObserver extends ContentObserver {
    SettingChangeListener listener;

    public SettingsObserver(Handler handler) {
        super(handler);
    }

    public void setListener(SettingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        AppLogger.d("setting onChange");
        // With no listener set, the change is only logged.
        if (listener != null) {
            listener.onSettingChanged();// 接口回调函数
        }
    }

    // 监听
    public interface SettingChangeListener {
        void onSettingChanged();
    }
}
