/*
 * Declares no methods, unlike ExoPlayer's DataSource and its Factory, which open and read sources
 * and create them.
 */
package com.google.android.exoplayer2.upstream;

// Stands in for ExoPlayer's DataSource; nothing is read.
public interface DataSource {
    interface Factory {
    }
}
