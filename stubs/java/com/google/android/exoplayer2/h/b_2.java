package com.google.android.exoplayer2.h;

import android.net.Uri;

// Stands in for ExoPlayer's BaseMediaSource (obfuscated name b_2): a source that records its uri.
public abstract class b_2 implements q {
    public final Uri uri;

    protected b_2(Uri uri) {
        this.uri = uri;
    }
}
