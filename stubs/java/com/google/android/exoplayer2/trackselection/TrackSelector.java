package com.google.android.exoplayer2.trackselection;

// Stands in for ExoPlayer's TrackSelector.
public abstract class TrackSelector {
}
