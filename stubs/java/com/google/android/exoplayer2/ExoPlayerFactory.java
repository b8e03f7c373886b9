package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

// Stands in for ExoPlayer's ExoPlayerFactory.
public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        // Ignores both arguments, which ExoPlayer uses to build renderers and select tracks.
        return new SimpleExoPlayer();
    }
}
