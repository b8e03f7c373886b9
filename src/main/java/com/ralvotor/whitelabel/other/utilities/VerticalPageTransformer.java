/*
 * For each page, cancels the horizontal offset ViewPager applies and shifts the page vertically
 * instead. At position 1 the page sits one height below; at -1 it sits one height above.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Cancels ViewPager's sideways slide and moves each page up or down instead.
 */
public class VerticalPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(page.getHeight() * position);
    }
}
