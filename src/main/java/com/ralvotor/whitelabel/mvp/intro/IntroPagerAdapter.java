/*
 * Supplies the ViewPager with one IntroPageFragment for each image URL, with the page count equal
 * to the list size. getItem reads from an LRU FragmentCache holding at most two fragments, whose
 * create method builds a fragment for a position on a cache miss. destroyItem takes a position out
 * of that cache before the superclass destroys its fragment, so a page that comes back is built
 * anew rather than reusing the removed fragment.
 */
package com.ralvotor.whitelabel.mvp.intro;

import android.content.Context;
import android.view.ViewGroup;

import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public final class IntroPagerAdapter extends FragmentStatePagerAdapter {
    private final Context context;
    private final ArrayList<String> images;
    private final FragmentCache fragmentCache;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed first so a later getItem for this position makes a new fragment instead of
        // returning the one being destroyed.
        this.fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return this.images.size();
    }

    public final ArrayList<String> getImages() {
        return this.images;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment)this.fragmentCache.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    public IntroPagerAdapter(Context context, ArrayList<String> images, FragmentManager fragmentManager) {
        // Only the visible page reaches the resumed state.
        super(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.images = images;
        // With room for two, making a third fragment evicts the one least recently used.
        this.fragmentCache = new IntroPagerAdapter.FragmentCache(2);
    }

    // Creates page fragments on demand and keeps only a few of them
    public final class FragmentCache extends LruCache {
        protected Fragment createFragment(int position) {
            // position must be a valid index into images, or get throws.
            String imageUrl =IntroPagerAdapter.this.getImages().get(position);
            return IntroPageFragment.Companion.newInstance(imageUrl, position);
        }

        public FragmentCache(int max) {
            super(max);
        }

        @Override
        public Object create(Object key) {
            // LruCache calls this on a miss with the position as an Integer key and stores the
            // fragment it returns.
            return this.createFragment(((Number)key).intValue());
        }
    }
}
