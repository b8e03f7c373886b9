package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;

/** Stands in for Glide 3's SimpleTarget. */
public abstract class SimpleTarget<Z> {
    /**
     * Only the two results exist here. Glide's SimpleTarget also has size, load-start and clear
     * callbacks.
     */
    public abstract void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation);

    public void onLoadFailed(Exception e, Drawable errorDrawable) {
    }
}
