package com.google.android.exoplayer2.h;

import android.net.Uri;

import com.google.android.exoplayer2.k.g;

// Stands in for ExoPlayer's ExtractorMediaSource (obfuscated name n): a plain media file's uri.
public class n extends b_2 {
    n(Uri uri) {
        super(uri);
    }

    /** ExtractorMediaSource.Factory */
    public static final class c_2 {
        public c_2(g.a_2 dataSourceFactory) {
        }

        /** setTag */
        public c_2 a(Object tag) {
            return this;
        }

        /** createMediaSource */
        public n a(Uri uri) {
            return new n(uri);
        }
    }
}
