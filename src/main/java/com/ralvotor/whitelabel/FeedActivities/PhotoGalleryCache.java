/*
 * Static list of photo posts that PhotoGalleryActivity reads by its pos index.
 */
package com.ralvotor.whitelabel.FeedActivities;

import com.ralvotor.whitelabel.config.Post;

import java.util.ArrayList;

/**
 * Hands the photo posts of a section to the gallery screen.
 */
public class PhotoGalleryCache {
    public static ArrayList<Post> posts = new ArrayList<>();

    /**
     * Stores the given reference itself, not a copy.
     */
    public static void setPosts(ArrayList<Post> photos) {
        posts = photos;
    }
}
