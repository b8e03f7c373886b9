package com.google.android.exoplayer2.h.c;

import android.net.Uri;

import com.google.android.exoplayer2.h.b_2;
import com.google.android.exoplayer2.k.g;

// Stands in for ExoPlayer's HlsMediaSource (obfuscated name j): an HLS stream's uri.
public class j extends b_2 {
    j(Uri uri) {
        super(uri);
    }

    /** HlsMediaSource.Factory */
    public static final class a_2 {
        public a_2(g.a_2 dataSourceFactory) {
        }

        /** setTag */
        public a_2 a(Object tag) {
            return this;
        }

        /** createMediaSource */
        public j a(Uri uri) {
            return new j(uri);
        }
    }
}
