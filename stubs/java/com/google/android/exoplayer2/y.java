package com.google.android.exoplayer2;

// Stands in for ExoPlayer's Player interface (obfuscated name y).
public interface y {
}
