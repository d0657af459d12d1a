/*
 * Turns two system audio broadcasts into a single callback: music-stream volume changes and
 * ringer-mode changes both call onVolumeChanged on the listener set with setListener, so the
 * listener cannot tell which of the two happened.
 */
package com.melvoria.housekeeper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import cn.taldalix.xdroidmvp.log.AppLogger;

public class VolumeReceiver extends BroadcastReceiver {
    public final static String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    public final static String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
    public final static String RINGER_MODE_CHANGED = "android.media.RINGER_MODE_CHANGED";

    VolumeChangeListener listener;

    public void setListener(VolumeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing stream-type extra reads as -1, which never equals STREAM_MUSIC, so volume
        // broadcasts without it, or for ring, alarm and other streams, are ignored.
        if (VOLUME_CHANGED_ACTION.equals(intent.getAction()) && (intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC)) {
            AppLogger.d("setting onChange 音量");
            if (listener != null) {
                listener.onVolumeChanged();// 接口回调函数
            }
        } else if (RINGER_MODE_CHANGED.equals(intent.getAction())) {
            AppLogger.d("setting onChange 模式");
            if (listener != null) {
                listener.onVolumeChanged();// 接口回调函数
            }
        }
    }

    // 声音改变监听
    public interface VolumeChangeListener {
        void onVolumeChanged();
    }
}
