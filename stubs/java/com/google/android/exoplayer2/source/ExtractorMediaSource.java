package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

// Stands in for ExoPlayer's ExtractorMediaSource: a plain media file's uri.
public class ExtractorMediaSource extends BaseMediaSource {
    ExtractorMediaSource(Uri uri) {
        super(uri);
    }

    public static final class Factory {
        /**
         * Ignores the factory, which ExoPlayer's uses to read the media.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public Factory setTag(Object tag) {
            return this;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri);
        }
    }
}
