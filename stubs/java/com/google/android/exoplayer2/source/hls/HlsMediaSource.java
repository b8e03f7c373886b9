package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

// Stands in for ExoPlayer's HlsMediaSource: an HLS stream's uri.
public class HlsMediaSource extends BaseMediaSource {
    HlsMediaSource(Uri uri) {
        super(uri);
    }

    public static final class Factory {
        /**
         * Ignores the factory that ExoPlayer's uses to fetch playlists and segments.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public Factory setTag(Object tag) {
            return this;
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(uri);
        }
    }
}
