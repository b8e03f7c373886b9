/*
 * Builds one flat list of image URLs, with a parallel list of their post titles, from either the
 * cached photo group or the single post in the intent. It then pages through them with a plain
 * PagerAdapter. The title bar shows the current image's post title and its place in the flat list,
 * updated on every page change.
 */
package com.ralvotor.whitelabel.NewPhotoGallery;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.FeedActivities.PhotoGalleryCache;
import com.ralvotor.whitelabel.config.Post;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The gallery images of the post extra, one a page. When the post is one of a group of photo posts
 * (PhotoGalleryCache, the post at pos), the pages run on through the group's other images.
 */
public class PhotoGalleryActivity extends AppCompatActivity {
    private final ArrayList<String> images = new ArrayList<>(), titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Post post = (Post) getIntent().getSerializableExtra("post");
        // A post with no gallery images closes the screen at once with a toast.
        if (post.galleryImages.isEmpty()) {
            Toast.makeText(this, "No gallery photos to show", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        int pos = getIntent().getIntExtra("pos", 0), start = 0;
        ArrayList<Post> group = PhotoGalleryCache.posts;
        // The cached group is used only when the post at pos has the same id as the intent's post.
        // Otherwise the group falls back to that one post at index 0.
        if (pos >= group.size() || !post.id.equals(group.get(pos).id)) {
            group = new ArrayList<>();
            group.add(post);
            pos = 0;
        }
        for (int i = 0; i < group.size(); i++) {
            // start is the flat index of the opened post's first image: groups of 2, 3 and 1
            // images with pos 1 give start 2 and six pages.
            if (i == pos) start = images.size();
            for (String image : group.get(i).galleryImages) {
                images.add(image);
                titles.add(group.get(i).title);
            }
        }
        ViewPager pager = new ViewPager(this);
        setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(PhotoGalleryActivity.this);
                Picasso.with(PhotoGalleryActivity.this).load(images.get(position)).placeholder(R.drawable.placeholder_default_image).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        ViewPager.SimpleOnPageChangeListener caption = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTitle(titles.get(position) + " (" + (position + 1) + "/" + images.size() + ")");
            }
        };
        pager.setCurrentItem(start, false);
        // The listener is added after setCurrentItem, so the first caption is set by calling it
        // directly, for example "Title (3/6)" for start 2 of six images.
        caption.onPageSelected(start);
        pager.addOnPageChangeListener(caption);
    }
}
