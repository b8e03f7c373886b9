/*
 * Extends HorizontalScrollPostsLayout. Every bind overload ends in the first one, which hands the
 * posts, source, category, cache map, position and flags to the inherited loadPosts. It then makes
 * the horizontal list snap to one card per fling.
 */
package com.ralvotor.whitelabel.FeedActivities.viewholder;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.PagerSnapHelper;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.FeedActivities.HorizontalScrollPostsLayout;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.config.config.FeedSource;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A home carousel: the section's slice of its category's page, under the section's header, a
 * card at a time. An empty cache slot (the first load, or after a refresh) fetches the page; a
 * filled one is drawn again. The section's head banner is the row's, not a card.
 */
public class SectionView extends HorizontalScrollPostsLayout {
    /**
     * The XML-inflation constructor, used when this view is declared in a layout.
     */
    public SectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(ArrayList<Post> posts, FeedSource source, Activity activity, boolean showBanners, Category category,
                     HashMap<Integer, ArrayList<Post>> cache, int position, boolean isLoading, boolean paginated) {
        loadPosts(posts, source, activity, category, cache, position, isLoading, paginated);
        // A PagerSnapHelper settles each scroll with one card centred, attached to the
        // horizontalPostRV list this layout contains.
        new PagerSnapHelper().attachToRecyclerView(findViewById(R.id.horizontalPostRV));
    }

    public void bind(ArrayList<Post> posts, FeedSource source, Activity activity, boolean showBanners, Category category,
                     HashMap<Integer, ArrayList<Post>> cache, int position, boolean isLoading, boolean paginated, boolean loadingMore) {
        // Forwards to the main bind with the shared arguments.
        bind(posts, source, activity, showBanners, category, cache, position, isLoading, paginated);
    }

    public void bind(ArrayList<Post> posts, Activity activity, boolean showBanners, Category category,
                     HashMap<Integer, ArrayList<Post>> cache, int position, boolean isLoading, boolean paginated, FeedSource source, int type) {
        // Same bind with source placed after the flags, so this overload reorders the arguments
        // into the main overload's order.
        bind(posts, source, activity, showBanners, category, cache, position, isLoading, paginated);
    }
}
