package com.ralvotor.whitelabel.FeedActivities.viewholder;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.config.config.FeedSource;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Placeholder for the home feed's section views (carousels, horizontal and zoom sections), which
 * are not written yet: it shows nothing.
 */
public class SectionView extends LinearLayout {
    public SectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllReadIds(ArrayList<String> readIds) {
    }

    public void bind(ArrayList<Post> posts, FeedSource source, Activity activity, boolean showBanners, Category category,
                     HashMap<Integer, ArrayList<Post>> cache, int position, boolean isLoading, boolean paginated) {
    }

    public void bind(ArrayList<Post> posts, FeedSource source, Activity activity, boolean showBanners, Category category,
                     HashMap<Integer, ArrayList<Post>> cache, int position, boolean isLoading, boolean paginated, boolean loadingMore) {
    }

    public void bind(ArrayList<Post> posts, FeedSource source, Activity activity, Category category,
                     HashMap<Integer, ArrayList<Post>> cache, int position, boolean isLoading, boolean paginated) {
    }

    public void bind(ArrayList<Post> posts, Activity activity, boolean showBanners, Category category,
                     HashMap<Integer, ArrayList<Post>> cache, int position, boolean isLoading, boolean paginated, FeedSource source, int type) {
    }
}
