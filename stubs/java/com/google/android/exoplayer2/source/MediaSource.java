package com.google.android.exoplayer2.source;

// Stands in for ExoPlayer's MediaSource.
public interface MediaSource {
}
