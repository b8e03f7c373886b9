package com.google.android.exoplayer2;

// Stands in for ExoPlayer's Player interface.
public interface Player {
}
