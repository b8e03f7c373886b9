package com.b.a.h.b;

import android.graphics.drawable.Drawable;

import com.b.a.h.a.c_2;

/** The image loader's SimpleTarget under its obfuscated name. */
public abstract class g<Z> {
    /** onResourceReady */
    public abstract void a(Z resource, c_2<? super Z> animation);

    /** onLoadFailed */
    public void a(Exception e, Drawable errorDrawable) {
    }
}
