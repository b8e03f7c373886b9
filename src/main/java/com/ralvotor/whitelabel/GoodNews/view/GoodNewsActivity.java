/*
 * Reads the serialized post list and start index from the intent, drops the non-page types, and
 * shows the rest in a ViewPager through FeedPagerAdapter. The opened post is picked from the
 * unfiltered list, then found again in the filtered one to choose the first page. Read-marking
 * runs once directly for that page, then from the page listener.
 */
package com.ralvotor.whitelabel.GoodNews.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.FeedActivities.FeedDatabaseHelper;
import com.ralvotor.whitelabel.FeedActivities.FeedPagerAdapter;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;

import java.util.ArrayList;

/**
 * The story pager: the stories of a list (its native ad slots as ad pages), opened at the one
 * tapped. Each story shown is recorded as read, and told to analytics.
 */
public class GoodNewsActivity extends AppCompatActivity {
    private final ArrayList<Post> posts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Post> items = (ArrayList<Post>) getIntent().getSerializableExtra("posts");
        // Picked before filtering because pos indexes the list as it was sent.
        Post opened = items.get(getIntent().getIntExtra("pos", 0));
        // the list's banners and polls are not pages
        for (Post post : items)
            if (!post.postType.matches("(?i)bannerAds|topAds|post_type_polls")) posts.add(post);
        ViewPager pager = new ViewPager(this);
        pager.setId(R.id.pager);
        setContentView(pager);
        pager.setAdapter(new FeedPagerAdapter(this, posts, null, null, 0, getSupportFragmentManager(), false));
        // If the opened item was filtered out, indexOf gives -1, which ViewPager clamps to the
        // first page.
        pager.setCurrentItem(posts.indexOf(opened), false);
        // The listener is added after setCurrentItem, so the starting page is recorded here by
        // hand.
        markRead(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markRead(position);
            }
        });
    }

    private void markRead(int position) {
        // Native ad pages are neither stored as read nor logged.
        if (!posts.get(position).postType.equalsIgnoreCase("nativeAds")) {
            FeedDatabaseHelper.getInstance(this).insertReadStory(posts.get(position));
            AnalyticsHelper.getInstance(this).logPostView(posts.get(position), getIntent().getStringExtra("referrer"));
        }
    }
}
