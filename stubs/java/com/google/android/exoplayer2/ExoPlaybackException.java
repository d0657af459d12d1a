// Stand-in for ExoPlayer 2 (not served): a playback failure reported to Player.EventListener.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
    ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
