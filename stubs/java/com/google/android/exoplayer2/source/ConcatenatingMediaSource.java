// Stand-in for ExoPlayer 2 (not served): media sources played one after another. Sources added
// while the player is on this list are played after the ones before them.
package com.google.android.exoplayer2.source;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConcatenatingMediaSource implements MediaSource {
    private final List<MediaSource> mediaSources = new ArrayList<>();

    public synchronized void addMediaSources(Collection<MediaSource> sources) {
        mediaSources.addAll(sources);
    }

    public synchronized void clear() {
        mediaSources.clear();
    }

    public synchronized int getSize() {
        return mediaSources.size();
    }

    public synchronized MediaSource getMediaSource(int index) {
        return mediaSources.get(index);
    }
}
