package com.google.android.exoplayer2.k;

import android.content.Context;

// Stands in for ExoPlayer's DefaultDataSourceFactory (obfuscated name n); wraps the given factory.
public class n implements g.a_2 {
    public final g.a_2 baseFactory;

    public n(Context context, Object transferListener, g.a_2 baseFactory) {
        this.baseFactory = baseFactory;
    }
}
