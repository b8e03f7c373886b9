/*
 * Feeds the brief screen's ViewPager. It keeps the caller's post list and one card style, and maps
 * each position to a freshly built fragment. It reports every page as changed, so the pager
 * rebuilds all of them on each data-set change.
 */
package com.ralvotor.whitelabel.FeedActivities.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralvotor.whitelabel.FeedActivities.BriefNewsFragment;
import com.ralvotor.whitelabel.FeedActivities.BriefTripFragment;
import com.ralvotor.whitelabel.FeedActivities.BriefTripTabFragment;
import com.ralvotor.whitelabel.FeedActivities.NativeAdFragment;
import com.ralvotor.whitelabel.FeedActivities.PopularNewsFragment;
import com.ralvotor.whitelabel.config.AdConfig;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.config.config.AdLayoutStyle;

import java.util.ArrayList;

/**
 * The brief screen's pages: a post card per post (styled by the brief's style), a native ad per
 * "nativeAds" placeholder while ads are enabled (a blank page otherwise), and after the last post
 * the brief trip page (its tablet form on a screen 600dp wide or more).
 */
public class FeedRecyclerAdapter extends FragmentStatePagerAdapter {
    private final FragmentActivity activity;
    private final ArrayList<Post> posts;
    private final AdLayoutStyle style;
    /**
     * Read when getItem runs, so a change applies only to pages built afterwards.
     */
    private boolean adsEnabled = true;

    public FeedRecyclerAdapter(FragmentActivity activity, FragmentManager fm, ArrayList<Post> posts, AdConfig adConfig, BriefNewsFragment brief) {
        super(fm);
        this.activity = activity;
        this.posts = posts;
        // The primary style wins when present, and the default is the fallback.
        this.style = adConfig.style.primaryStyle != null ? adConfig.style.primaryStyle : adConfig.style.defaultStyle;
    }

    public void setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }

    @Override
    public int getCount() {
        // An empty list yields no pages at all, not a lone trip page. Otherwise one extra page
        // follows the posts: 10 posts give 11 pages, with the trip page at index 10.
        return posts.isEmpty() ? 0 : posts.size() + 1;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == posts.size())
            return activity.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? BriefTripTabFragment.newInstance() : BriefTripFragment.newInstance();
        Post post = posts.get(position);
        if (post.postType.equalsIgnoreCase("nativeAds"))
            return adsEnabled ? NativeAdFragment.newInstance(position, null) : new Fragment();
        return PopularNewsFragment.newInstance(post, posts, style, position);
    }

    /**
     * Pages move when a page of posts and ads arrives, so every page is made anew.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
