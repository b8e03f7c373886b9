package com.google.android.exoplayer2.upstream;

import android.content.Context;

// Stands in for ExoPlayer's DefaultDataSourceFactory; wraps the given factory.
public class DefaultDataSourceFactory implements DataSource.Factory {
    public final DataSource.Factory baseFactory;

    /**
     * Ignores context and transferListener, which ExoPlayer's factory keeps for the sources it
     * builds.
     */
    public DefaultDataSourceFactory(Context context, Object transferListener, DataSource.Factory baseFactory) {
        this.baseFactory = baseFactory;
    }
}
