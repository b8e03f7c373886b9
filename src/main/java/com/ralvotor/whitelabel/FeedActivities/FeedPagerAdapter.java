/*
 * Gives a ViewPager one fragment per post. Entries whose post type is "nativeAds" get a
 * NativeAdFragment with the native ad settings, and other posts get a StoryFragment with the whole
 * list and their position. Fragments come from a small LruCache that builds them on a miss.
 * destroyItem drops a page's entry, so returning to that page builds a new fragment. The ad
 * settings are read from AppConfig once, in the constructor.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralvotor.whitelabel.GoodNews.view.GoodNewsActivity;
import com.ralvotor.whitelabel.GoodNews.view.StoryFragment;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.AdSettings;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.config.config.AdLayoutStyle;
import com.ralvotor.whitelabel.config.config.FeedSettings;
import com.ralvotor.whitelabel.other.logging.DebugLog;

import java.util.ArrayList;

public class FeedPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds two entries, since sizeOf is not overridden and each entry counts as 1; asking for a
     * third evicts the least recently used one.
     */
    private final FragmentCache fragmentCache = new FragmentCache(2);
    AdLayoutStyle config;
    Activity activity;
    private Context context;
    private int adInterval;
    private boolean nativeAdsEnabled;
    private AdSettings adConfig;
    private boolean likesEnabled;
    private ArrayList<String> titles = new ArrayList<>();
    final ArrayList<Post> items;

    public FeedPagerAdapter(@NonNull GoodNewsActivity context, ArrayList<Post> items, LinearLayout ll, AdLayoutStyle config, int pos, @NonNull FragmentManager fm, boolean likesEnabled) {
        super(fm);
        this.context = context;
        this.items = items;
        this.config = config;
        this.activity = context;
        this.likesEnabled = likesEnabled;
        try {
            // Any exception here leaves ads disabled, adConfig null and adInterval 0.
            FeedSettings feedSettings = AppConfig.init(context).menuConfig.feedSettings;
            this.nativeAdsEnabled = feedSettings.nativeAdsEnabled;
            this.adConfig = feedSettings.nativeAdConfig;
            DebugLog.debug("Good Story", "brief" + adConfig);
            if (this.adConfig != null) this.adInterval = this.adConfig.getInterval();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removing the entry first means a later getItem for this position calls create again.
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);

    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 pages.
        return (this.items != null && this.items.size() > 0) ? this.items.size() : 0;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // On a miss, LruCache calls create and caches a non-null result; a null result is returned
        // without being cached.
        return fragmentCache.get(position);
    }

    private class FragmentCache extends LruCache<Integer, Fragment> {

        public FragmentCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected Fragment create(@NonNull Integer position) {
            Fragment fragment;
            // Placeholders are told apart by their post type, compared ignoring case.
            if (items.get(position).getPostType().equalsIgnoreCase("nativeAds")) {
                fragment = NativeAdFragment.newInstance(position, adConfig);
            } else {
                Post post = items.get(position);
                // A null post yields a null fragment.
                if (post != null)
                    fragment = StoryFragment.newInstance(post, items, config, position, likesEnabled);
                else fragment = null;
            }
            return fragment;
        }
    }
}
