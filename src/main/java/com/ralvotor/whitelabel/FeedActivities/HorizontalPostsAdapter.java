/*
 * Feeds a RecyclerView of post cards. Each card shows the title in the style's title colour and,
 * when there is one, the featured image, then Helper.applyReadState marks it by the read post ids.
 * The owner sets activity, the read ids and the stories after construction. A tap opens the story
 * detail at the post's index in stories, which can be a larger list than posts.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.config.config.AdLayoutStyle;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The cards of a horizontal home section: each post's image and title. A tap opens the story among
 * the section's stories.
 */
public class HorizontalPostsAdapter extends RecyclerView.Adapter<HorizontalPostsAdapter.Holder> {
    /**
     * Public and assigned by the owner; it is used for the read state and for opening stories, not
     * for inflating views.
     */
    public Activity activity;
    private final Context context;
    private final ArrayList<Post> posts;
    private final AdLayoutStyle style;
    private final Category category;
    /**
     * Starts empty, so binding never passes a null list before setReadPostIds is called.
     */
    private ArrayList<String> readPostIds = new ArrayList<>();
    private ArrayList<Post> stories;

    public HorizontalPostsAdapter(Context context, ArrayList<Post> posts, AdLayoutStyle style, Category category) {
        this.context = context;
        this.posts = posts;
        this.style = style;
        this.category = category;
    }

    public void setReadPostIds(ArrayList<String> readPostIds) {
        this.readPostIds = readPostIds;
    }

    public void setStories(ArrayList<Post> stories) {
        this.stories = stories;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.horizontal_post_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Post post = posts.get(position);
        holder.title.setText(post.title);
        // titleColor must be a string Color.parseColor accepts, or binding throws.
        holder.title.setTextColor(Color.parseColor(style.titleColor));
        if (Helper.isNotEmpty(post.featuredImage))
            Picasso.with(context).load(post.featuredImage).placeholder(R.drawable.placeholder_default_image).into(holder.image);
        Helper.applyReadState(holder.image, null, holder.title, null, post, activity, readPostIds);
        // indexOf compares by equals: the 2nd card of a section whose post is 5th in stories opens
        // at index 4.
        holder.itemView.setOnClickListener(v -> Helper.openStoryDetail(activity, stories, stories.indexOf(post), 2, category, 1, "Home"));
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.imageView);
            title = view.findViewById(R.id.title);
        }
    }
}
