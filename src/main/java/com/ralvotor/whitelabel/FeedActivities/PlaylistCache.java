/*
 * Static holder: one screen stores the video list with setItems, and another reads it back with
 * hasItems and getItems.
 */
package com.ralvotor.whitelabel.FeedActivities;

import com.ralvotor.whitelabel.config.Post;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Hands the videos of a list to the video playlist screen (a list too long for an intent).
 */
public class PlaylistCache {
    private static ArrayList<Post> items = new ArrayList<>();

    /**
     * Keeps the reference, not a copy, and getItems returns that same live list.
     */
    public static void setItems(ArrayList<Post> videos) {
        items = videos;
    }

    public static boolean hasItems() {
        return !items.isEmpty();
    }

    public static Collection<Post> getItems() {
        return items;
    }
}
