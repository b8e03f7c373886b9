package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

// Stands in for ExoPlayer's PlayerView: a plain frame that holds the player it is given.
public class PlayerView extends FrameLayout {
    public Player player;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Player player) {
        // Only stores it. ExoPlayer's view also attaches the video output and controls.
        this.player = player;
    }
}
