package com.google.android.exoplayer2.j;

// Stands in for ExoPlayer's TrackSelector (obfuscated name h).
public abstract class h {
}
