package com.google.android.exoplayer2.h;

// Stands in for ExoPlayer's MediaSource (obfuscated name q).
public interface q {
}
