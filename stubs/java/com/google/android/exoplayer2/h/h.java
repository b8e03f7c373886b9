package com.google.android.exoplayer2.h;

import java.util.ArrayList;

// Stands in for ExoPlayer's ConcatenatingMediaSource (obfuscated name h): the sources in order.
public class h implements q {
    public final ArrayList<q> sources = new ArrayList<>();

    /** addMediaSource */
    public void a(q source) {
        sources.add(source);
    }

    /** getSize */
    public int c() {
        return sources.size();
    }
}
