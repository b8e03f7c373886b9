/*
 * Returns the bitmap unchanged. Its only effect is its key, "placeholder" plus the drawable id,
 * under which Picasso caches the result separately for each placeholder.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.graphics.Bitmap;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/**
 * Keeps a loaded image as it is; placeholder is the drawable shown while it loads.
 */
public class PlaceholderTransformation implements Transformation {
    private final int placeholder;

    public PlaceholderTransformation(Picasso picasso, int placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        return source;
    }

    @Override
    public String key() {
        return "placeholder" + placeholder;
    }
}
