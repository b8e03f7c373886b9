package com.google.android.exoplayer2;

import com.google.android.exoplayer2.h.q;

// Stands in for ExoPlayer's SimpleExoPlayer (obfuscated name af): decodes nothing, only records the
// media source it was given and whether it should play, and reports that state.
public class af implements y {
    public q mediaSource;
    public boolean playWhenReady;
    public boolean released;

    af() {
    }

    /** prepare(mediaSource) */
    public void a(q mediaSource) {
        this.mediaSource = mediaSource;
    }

    /** setPlayWhenReady */
    public void a(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    /** getPlayWhenReady */
    public boolean e() {
        return playWhenReady;
    }

    /** getCurrentWindowIndex: nothing plays, so the first window. */
    public int l() {
        return 0;
    }

    /** getCurrentPosition: nothing plays, so the start. */
    public long v() {
        return 0;
    }

    /** release */
    public void j() {
        released = true;
    }
}
