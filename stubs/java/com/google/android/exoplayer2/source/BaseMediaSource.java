package com.google.android.exoplayer2.source;

import android.net.Uri;

// Stands in for ExoPlayer's BaseMediaSource: a source that records its uri.
public abstract class BaseMediaSource implements MediaSource {
    /**
     * ExoPlayer's media sources expose no uri field.
     */
    public final Uri uri;

    protected BaseMediaSource(Uri uri) {
        this.uri = uri;
    }
}
