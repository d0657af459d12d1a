// Stand-in for ExoPlayer 2 (not served): the media timeline, only a parameter type of
// Player.EventListener here.
package com.google.android.exoplayer2;

public class Timeline {
}
