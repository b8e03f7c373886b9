/*
 * Binds one home widget: it sets the title and the more button, then draws the posts already
 * cached for this position. While isLoading, it first fetches a page big enough to reach past
 * startIndex, keeps only the slice from startIndex on, caches it and draws it. Subclasses decide
 * what the more button opens.
 */
package com.ralvotor.whitelabel.mvp;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.config.config.FeedSource;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A home section drawn as a list: the section's itemCount posts from its startIndex, fetched once
 * and kept in cache at position, each opening its story; "more", labelled as its header says, is
 * onItemClicked.
 */
public abstract class SectionListBinder {
    public abstract void onItemClicked(Category category);

    public void bind(View view, Activity activity, Category category, FeedSource source, HashMap<Integer, ArrayList<Post>> cache,
                     int position, boolean isLoading, boolean paginated) {
        ((TextView) view.findViewById(R.id.widgetTitle)).setText(category.title);
        view.findViewById(R.id.widgetMore).setOnClickListener(v -> onItemClicked(category));
        if (source != null && source.header != null) ((TextView) view.findViewById(R.id.widgetMore)).setText(source.header.moreButton.text);
        LinearLayout items = view.findViewById(R.id.widgetItems);
        // With isLoading false the cache must already hold this position; the cached list is drawn
        // without any request.
        if (!isLoading) {
            showPosts(activity, items, category, cache.get(position));
            return;
        }
        PostRepository repository = PostRepository.getInstance(activity);
        // The records asked for are startIndex plus itemCount, so startIndex 3 and itemCount 5
        // fetch 8 posts from page 1; a failure draws an empty list and caches nothing.
        repository.fetchPosts(category, repository.getPostsUrl(category.id, 1, category.startIndex + category.itemCount), (sections, index, refresh) -> {
            ArrayList<Post> page = sections.get(0).getPosts();
            // From 8 posts this keeps indexes 3 to 7; if only 2 arrive, min makes the slice start
            // at 2 and it is empty.
            ArrayList<Post> posts = new ArrayList<>(page.subList(Math.min(category.startIndex, page.size()), page.size()));
            cache.put(position, posts);
            showPosts(activity, items, category, posts);
        }, () -> showPosts(activity, items, category, new ArrayList<>()), false, position, null, paginated, 1, false);
    }

    private void showPosts(Activity activity, LinearLayout items, Category category, ArrayList<Post> posts) {
        // Clearing first keeps a rebind from stacking rows; each row opens the story at its post's
        // index in this list.
        items.removeAllViews();
        for (Post post : posts)
            Helper.addTextRow(items, post.title).setOnClickListener(v -> Helper.openStoryDetail(activity, posts, posts.indexOf(post), 2, category, 1, "Home"));
        if (posts.isEmpty()) Helper.addTextRow(items, activity.getString(R.string.no_data_found));
    }
}
