// Stand-in for ExoPlayer 2 (not served): the media's track groups, only a parameter type of
// Player.EventListener here.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
