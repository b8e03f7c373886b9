package com.bumptech.glide.request.animation;

/** Stands in for Glide 3's GlideAnimation (no animation is run). */
public interface GlideAnimation<R> {
}
