package com.bumptech.glide;

import android.content.Context;

/** Stands in for Glide 3's entry; the loading is the served Picasso's. */
public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        // A new manager each call, not bound to the context's lifecycle as Glide's is.
        return new RequestManager(context);
    }
}
