package com.google.android.exoplayer2.k;

// Stands in for ExoPlayer's DefaultHttpDataSourceFactory (obfuscated name p); keeps the user agent.
public class p implements g.a_2 {
    public final String userAgent;

    public p(String userAgent, Object transferListener, int connectTimeoutMillis, int readTimeoutMillis,
             boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
    }
}
