// Stand-in for ExoPlayer 2 (not served): something the player can play.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
