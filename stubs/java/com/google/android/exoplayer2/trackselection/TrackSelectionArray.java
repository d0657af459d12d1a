// Stand-in for ExoPlayer 2 (not served): the selected tracks, only a parameter type of
// Player.EventListener here.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
