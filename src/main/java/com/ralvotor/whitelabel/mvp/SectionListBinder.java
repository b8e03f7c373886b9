package com.ralvotor.whitelabel.mvp;

import android.app.Activity;
import android.view.View;

import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.config.config.FeedSource;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Placeholder for the home feed's section list widget (the section's posts), which is not written
 * yet; onItemClicked is its "more".
 */
public abstract class SectionListBinder {
    public abstract void onItemClicked(Category category);

    public void bind(View view, Activity activity, Category category, FeedSource source, HashMap<Integer, ArrayList<Post>> cache,
                     int position, boolean isLoading, boolean paginated) {
    }
}
