package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

// Stands in for ExoPlayer's SimpleExoPlayer: decodes nothing, only records the media source it was
// given and whether it should play, and reports that state.
public class SimpleExoPlayer implements Player {
    public MediaSource mediaSource;
    public boolean playWhenReady;
    public boolean released;

    SimpleExoPlayer() {
    }

    public void prepare(MediaSource mediaSource) {
        // Only records the source. ExoPlayer's prepare starts loading it and leaves the idle
        // state.
        this.mediaSource = mediaSource;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** Nothing plays, so the first window. */
    public int getCurrentWindowIndex() {
        return 0;
    }

    /** Nothing plays, so the start. */
    public long getCurrentPosition() {
        return 0;
    }

    public void release() {
        released = true;
    }
}
