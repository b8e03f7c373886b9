package com.joanzapata.a.a;

import android.content.Context;

import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;

/** Iconify 1's IconDrawable under its obfuscated name. */
public class b_2 extends IconDrawable {
    public b_2(Context context, c_2.a_2 icon) {
        super(context, Iconify.IconValue.valueOf(icon.name()));
    }

    /** colorRes(resId) */
    public b_2 d(int colorRes) {
        colorRes(colorRes);
        return this;
    }

    /** sizeDp(size) */
    public b_2 a(int sizeDp) {
        sizeDp(sizeDp);
        return this;
    }
}
