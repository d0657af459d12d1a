// Stand-in for ExoPlayer 2 (not served): plays its media source through Android's MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays the files of a ConcatenatingMediaSource one after another (or one ExtractorMediaSource),
 * each with its own MediaPlayer, and reports the Player states: BUFFERING while a file is being
 * prepared, READY while it plays, ENDED after the last one, IDLE before prepare, after release and
 * after an error (which is also reported through onPlayerError). Files added to the concatenating
 * source while it plays are played in their turn. Callbacks come on the thread that created the
 * player, which needs a Looper (the main thread in the app).
 */
public class SimpleExoPlayer {
    private final Context context;
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private PlaybackParameters playbackParameters = new PlaybackParameters(1f, 1f);
    private boolean playWhenReady;
    private int playbackState = Player.STATE_IDLE;
    private MediaSource mediaSource;
    private MediaPlayer mediaPlayer;
    private boolean mediaPlayerPrepared;
    private int index;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        // The new speed and pitch take effect only when the next file is prepared, while listeners
        // hear of it at once; ExoPlayer changes the speed of the file already playing.
        playbackParameters = parameters;
        for (Player.EventListener listener : listeners) {
            listener.onPlaybackParametersChanged(parameters);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && mediaPlayerPrepared) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
        reportState();
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /** Starts over with the source's first file. */
    public void prepare(MediaSource source) {
        releaseMediaPlayer();
        mediaSource = source;
        index = 0;
        playCurrent();
    }

    public void release() {
        releaseMediaPlayer();
        mediaSource = null;
        listeners.clear();
        playbackState = Player.STATE_IDLE;
    }

    private int sourceCount() {
        if (mediaSource instanceof ConcatenatingMediaSource) {
            return ((ConcatenatingMediaSource) mediaSource).getSize();
        }
        return mediaSource == null ? 0 : 1;
    }

    private MediaSource sourceAt(int i) {
        if (mediaSource instanceof ConcatenatingMediaSource) {
            return ((ConcatenatingMediaSource) mediaSource).getMediaSource(i);
        }
        return mediaSource;
    }

    private void playCurrent() {
        if (index >= sourceCount()) {
            setState(Player.STATE_ENDED);
            return;
        }
        MediaSource item = sourceAt(index);
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        mediaPlayerPrepared = false;
        player.setOnPreparedListener(mp -> {
            if (mp != mediaPlayer) {
                return;
            }
            mediaPlayerPrepared = true;
            applyPlaybackParameters(mp);
            if (playWhenReady) {
                mp.start();
            }
            setState(Player.STATE_READY);
        });
        player.setOnCompletionListener(mp -> {
            if (mp != mediaPlayer) {
                return;
            }
            releaseMediaPlayer();
            // No onPositionDiscontinuity is reported when moving on to the next file, unlike
            // ExoPlayer, which reports a period transition.
            index++;
            playCurrent();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp == mediaPlayer) {
                fail(new ExoPlaybackException("MediaPlayer error " + what + "/" + extra, null));
            }
            return true;
        });
        try {
            // Only ExtractorMediaSource items can be played here, and any other source ends in
            // onPlayerError, whereas ExoPlayer plays any MediaSource.
            if (!(item instanceof ExtractorMediaSource)) {
                throw new IOException("cannot play " + item);
            }
            ((ExtractorMediaSource) item).setDataSourceOf(player);
            setState(Player.STATE_BUFFERING);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(new ExoPlaybackException(e.getMessage(), e));
        }
    }

    private void applyPlaybackParameters(MediaPlayer mp) {
        // Below API 23 the speed and pitch are ignored here, while ExoPlayer applies them on every
        // version it supports.
        if (Build.VERSION.SDK_INT >= 23
                && (playbackParameters.speed != 1f || playbackParameters.pitch != 1f)) {
            mp.setPlaybackParams(new PlaybackParams()
                    .setSpeed(playbackParameters.speed)
                    .setPitch(playbackParameters.pitch));
        }
    }

    private void fail(ExoPlaybackException error) {
        releaseMediaPlayer();
        for (Player.EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
        setState(Player.STATE_IDLE);
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            MediaPlayer old = mediaPlayer;
            mediaPlayer = null;
            mediaPlayerPrepared = false;
            old.release();
        }
    }

    private void setState(int state) {
        if (playbackState != state) {
            playbackState = state;
            reportState();
        }
    }

    private void reportState() {
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
