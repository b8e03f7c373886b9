package com.google.android.exoplayer2.source;

import java.util.ArrayList;

// Stands in for ExoPlayer's ConcatenatingMediaSource: the sources in order.
public class ConcatenatingMediaSource implements MediaSource {
    public final ArrayList<MediaSource> sources = new ArrayList<>();

    public void addMediaSource(MediaSource source) {
        sources.add(source);
    }

    public int getSize() {
        return sources.size();
    }
}
