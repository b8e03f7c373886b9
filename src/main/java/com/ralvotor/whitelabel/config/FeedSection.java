/*
 * Groups one category with the posts shown for it and the FeedSource that decides how they are
 * drawn. The post list can be replaced through setPosts, while the category and source stay fixed.
 */
package com.ralvotor.whitelabel.config;

import com.ralvotor.whitelabel.config.config.FeedSource;

import java.util.ArrayList;

/**
 * The posts of one category as a feed shows them, with the design source they are drawn with.
 */
public class FeedSection {
    public ArrayList<Post> posts;
    private final Category category;
    private final FeedSource source;

    public FeedSection(Category category, ArrayList<Post> posts, String title, FeedSource source) {
        this.category = category;
        this.posts = posts;
        this.source = source;
    }

    public ArrayList<Post> getPosts() {
        return posts;
    }

    public void setPosts(ArrayList<Post> posts) {
        this.posts = posts;
    }

    public Category getCategory() {
        return category;
    }

    public FeedSource getSource() {
        return source;
    }
}
