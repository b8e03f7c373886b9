package com.b.a;

import android.content.Context;

/** The image loader's entry (Glide 3 "with") under its obfuscated name; the loading is Picasso's. */
public final class g_2 {
    private g_2() {
    }

    /** with(context) */
    public static j_2 b(Context context) {
        return new j_2(context);
    }
}
