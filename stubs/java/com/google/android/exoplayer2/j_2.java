package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.j.h;

// Stands in for ExoPlayer's ExoPlayerFactory (obfuscated name j_2).
public final class j_2 {
    private j_2() {
    }

    /** newSimpleInstance(context, trackSelector) */
    public static af a(Context context, h trackSelector) {
        return new af();
    }
}
