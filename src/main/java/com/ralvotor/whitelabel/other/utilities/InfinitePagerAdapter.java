/*
 * Reports Integer.MAX_VALUE pages and forwards creation and destruction to the wrapped adapter at
 * the raw position modulo the real count. With 3 real pages, raw position 7 becomes page 1.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Shows the pages of another adapter round and round: raw position p is real page p % getRealCount().
 */
public class InfinitePagerAdapter extends PagerAdapter {
    private final PagerAdapter adapter;

    public InfinitePagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    public int getRealCount() {
        return adapter.getCount();
    }

    @Override
    public int getCount() {
        // An empty wrapped adapter reports zero pages, so the modulo in instantiateItem is never
        // reached with a zero count.
        return getRealCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return adapter.instantiateItem(container, position % getRealCount());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        adapter.destroyItem(container, position % getRealCount(), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The wrapped adapter created the page objects, so it decides which view belongs to which
        // object.
        return adapter.isViewFromObject(view, object);
    }
}
