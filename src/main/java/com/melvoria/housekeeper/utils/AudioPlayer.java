/*
 * Plays a queue of audio URIs through one shared ExoPlayer. getInstance hands out the single
 * AudioPlayer. play builds the player lazily on first use, turns each URI into an extractor media
 * source, and then either starts a fresh queue or appends to the one in progress, depending on the
 * player's state. The player and the concatenating source persist across calls, so later play
 * calls extend what is already queued. release frees the player, and the next play builds a new
 * player and a new empty queue; PlayerListener only logs state changes and errors.
 */
package com.melvoria.housekeeper.utils;

import android.content.Context;
import android.net.Uri;

import com.blankj.utilcode.util.LogUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.ArrayList;
import java.util.List;

import cn.taldalix.xdroidmvp.log.AppLogger;

public class AudioPlayer {

    /**
     * Null before the first play and again after release; play checks it to decide whether to
     * build a new player.
     */
    private SimpleExoPlayer player;
    /**
     * Queue shared by the player and later play calls; it is replaced only when a new player is
     * built.
     */
    ConcatenatingMediaSource concatenatingSource;
    private PlayerListener playerListener;


    /**
     * InstanceHolder is loaded on the first call, so the instance is created lazily, and JVM class
     * initialisation makes that creation thread-safe.
     */
    public static final AudioPlayer getInstance() {
        return InstanceHolder.instance;
    }


    public void release() {
        if (player != null) {
            // After release the old queue is not reused: play sees null and creates both the
            // player and the queue again.
            player.release();
            player = null;
        }
    }

    public void play(Context context, List<Uri> mp3uri) {
        if (mp3uri == null) {
            return;
        }
        if (player == null) {
            // The player is built with the context of the first play call; later contexts only
            // feed the data source factory. Playback speed and pitch are fixed at normal.
            player = ExoPlayerFactory.newSimpleInstance(context);
            player.setPlaybackParameters(new PlaybackParameters(1, 1));
            player.addListener(new PlayerListener());
            concatenatingSource = new ConcatenatingMediaSource();
        }

        // "audio/mpeg" is passed as the user agent string for network requests.
        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(context, "audio/mpeg");
        List<MediaSource> audios = new ArrayList<MediaSource>(); //播放的音频队列
        MediaSource audio;
        // An empty list still reaches the state check below; when the player is idle, it clears
        // and prepares an empty queue.
        for (int i = 0; i < mp3uri.size(); i++) {
            Uri url = mp3uri.get(i);
            LogUtils.d("uri：" + url.getPath());
            audio = new ExtractorMediaSource.Factory(dataSourceFactory).
                    createMediaSource(url);
            audios.add(audio);
        }

        // 1: idle, 4: ended
        if (player.getPlaybackState() == 1
                || player.getPlaybackState() == 4) {
            // Clearing drops finished items so the new session starts at the first new URI.
            // Setting play-when-ready before prepare starts playback as soon as buffering allows.
            concatenatingSource.clear();
            concatenatingSource.addMediaSources(audios);
            player.setPlayWhenReady(true);
            LogUtils.d("开始播放");
            player.prepare(concatenatingSource);
        } else if (concatenatingSource != null) {
            concatenatingSource.addMediaSources(audios);
        }
    }

    private AudioPlayer() {
    }

    /**
     * Only state changes and errors are handled here; the other callbacks pass through to the
     * listener's defaults.
     */
    private class PlayerListener implements Player.EventListener {
        /**
         * Maps the numeric state to a label for the debug log; for example, state 3 logs "changed
         * state to ExoPlayer.STATE_READY - 播放中".
         */
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            String msg = null;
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
        public void onSeekProcessed() {
            Player.EventListener.super.onSeekProcessed();
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters parameters) {
            Player.EventListener.super.onPlaybackParametersChanged(parameters);
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Errors are only logged and printed; nothing is retried.
            AppLogger.d(error.toString());
            error.printStackTrace();
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups,
                TrackSelectionArray trackSelections) {
            Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Player.EventListener.super.onLoadingChanged(isLoading);
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            Player.EventListener.super.onPositionDiscontinuity(reason);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            Player.EventListener.super.onRepeatModeChanged(repeatMode);
        }
    }

    private static class InstanceHolder {
        private static final AudioPlayer instance = new AudioPlayer();
    }
}
