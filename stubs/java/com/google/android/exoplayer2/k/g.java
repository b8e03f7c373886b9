package com.google.android.exoplayer2.k;

// Stands in for ExoPlayer's DataSource (obfuscated name g); nothing is read.
public interface g {
    /** DataSource.Factory */
    interface a_2 {
    }
}
