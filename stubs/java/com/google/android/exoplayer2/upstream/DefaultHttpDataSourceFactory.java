package com.google.android.exoplayer2.upstream;

// Stands in for ExoPlayer's DefaultHttpDataSourceFactory; keeps the user agent.
public class DefaultHttpDataSourceFactory implements DataSource.Factory {
    public final String userAgent;

    /**
     * Drops the listener, both timeouts and the redirect flag, which ExoPlayer applies to its HTTP
     * connections.
     */
    public DefaultHttpDataSourceFactory(String userAgent, Object transferListener, int connectTimeoutMillis,
                                        int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
    }
}
