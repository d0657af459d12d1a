package com.melvoria.housekeeper.utils;

import android.content.Context;
import android.net.Uri;

import com.blankj.utilcode.util.LogUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.g0_2;
import com.google.android.exoplayer2.h0_2;
import com.google.android.exoplayer2.i_2;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.j_2;
import com.google.android.exoplayer2.source.s_2;
import com.google.android.exoplayer2.source.x_2;
import com.google.android.exoplayer2.trackselection.h_2;
import com.google.android.exoplayer2.u_2;
import com.google.android.exoplayer2.upstream.p_2;
import com.google.android.exoplayer2.w_2;

import java.util.ArrayList;
import java.util.List;

import cn.taldalix.xdroidmvp.log.AppLogger;

/**
 * Shared player; it is built lazily on the first play after creation or after release.
 */
public class AudioPlayer {

    private g0_2 player;
    j_2 concatenatingSource;
    private PlayerListener playerListener;


    public static final AudioPlayer getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * After release, the next play builds a new player and a new concatenatingSource.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Only the idle and ended states take the first branch, which also hands the source to the
     * player. In any other state the new items go to the existing source only.
     */
    public void play(Context context, List<Uri> mp3uri) {
        // A null list is ignored. Every Uri in the list must be non-null, because its path is
        // logged.
        if (mp3uri == null) {
            return;
        }
        if (player == null) {
            player = i_2.f(context);
            player.d(new u_2(1, 1));
            player.c0(new PlayerListener());
            concatenatingSource = new j_2();
        }

        p_2 dataSourceFactory =
                new p_2(context, "audio/mpeg");
        // One item per Uri, all sharing one data source factory, kept in input order.
        List<x_2> audios = new ArrayList<x_2>(); //播放的音频队列
        x_2 audio;
        for (int i = 0; i < mp3uri.size(); i++) {
            Uri url = mp3uri.get(i);
            LogUtils.d("uri：" + url.getPath());
            audio = new s_2.d_2(dataSourceFactory).
                    b(url);
            audios.add(audio);
        }

        // 1: idle, 4: ended
        if (player.getPlaybackState() == 1
                || player.getPlaybackState() == 4) {
            concatenatingSource.I();
            concatenatingSource.E(audios);
            player.s(true);
            LogUtils.d("开始播放");
            player.A(concatenatingSource);
        } else if (concatenatingSource != null) {
            concatenatingSource.E(audios);
        }
    }

    private AudioPlayer() {
    }

    /**
     * Only state changes and errors are handled here; the other callbacks pass through to w_2.
     */
    private class PlayerListener implements Player.c_2 {
        @Override
        public void J(boolean playWhenReady, int playbackState) {
            String msg = null;
            // States 1 to 4 get the labels below; any other value is logged as unknown.
            switch (playbackState) {
                case 1:
                    msg = "ExoPlayer.STATE_IDLE      -";
                    break;
                case 2:
                    msg = "ExoPlayer.STATE_BUFFERING - 加载中";
                    break;
                case 3:
                    msg = "ExoPlayer.STATE_READY - 播放中";
                    break;
                case 4:
                    msg = "ExoPlayer.STATE_ENDED - 播放完成";
                    break;
                default:
                    msg = "UNKNOWN_STATE             -";
                    break;
            }
            LogUtils.d("changed state to " + msg);
        }

        @Override
        public void D() {
            w_2.g(this);
        }

        @Override
        public void b(u_2 parameters) {
            w_2.b(this, parameters);
        }

        /**
         * Errors are only logged. The player is not released here, so the next play still finds it
         * set.
         */
        @Override
        public void B(ExoPlaybackException error) {
            AppLogger.debug(error.toString());
            error.printStackTrace();
        }

        @Override
        public void M(h0_2 timeline, Object manifest, int reason) {
            w_2.i(this, timeline, manifest, reason);
        }

        @Override
        public void t(TrackGroupArray trackGroups,
                h_2 trackSelections) {
            w_2.j(this, trackGroups, trackSelections);
        }

        @Override
        public void l(boolean isLoading) {
            w_2.h(this, isLoading);
        }

        @Override
        public void d(boolean shuffleModeEnabled) {
            w_2.a(this, shuffleModeEnabled);
        }

        @Override
        public void z(int reason) {
            w_2.e(this, reason);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            w_2.f(this, repeatMode);
        }
    }

    /**
     * Class initialization builds the instance once, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final AudioPlayer instance = new AudioPlayer();
    }
}
