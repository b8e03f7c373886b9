/*
 * Builds a post from the server's JSON by copying each known key into a field and keeping the
 * whole JSON text in newsObject, which AppDatabase stores and parses again. Missing keys give
 * empty strings, except guid, which stays null. Identity rests on id, so equals and hashCode let
 * lists and sets treat two copies of one post as the same. Java serialization skips the transient
 * AdView and polls, which come back null.
 */
package com.ralvotor.whitelabel.config;

import android.content.Context;

import com.google.android.gms.ads.AdView;
import com.ralvotor.whitelabel.polls.Poll;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One post of a feed. newsObject keeps the post's JSON as the server sent it. Lists also hold
 * placeholder posts whose postType is "nativeAds", "bannerAds", "topAds" or "post_type_polls".
 */
public class Post implements Serializable {
    public String id;
    public String guid;
    public String title;
    public String tags;
    public String categoryName, categoryColor, summary = "";
    public String categoryId;
    public String timestamp;
    public String newsObject;
    public String url, postType = "", mediaType = "", thumbnail, image, featuredImage = "", videoUrl;
    public String sourceName, authorName, publishDate, reviewTitle, tagline, director, cast, rating, maxRating;
    public String content = "", videoType = "";
    public ArrayList<String> galleryImages = new ArrayList<>();
    private boolean live;
    private transient AdView adView;
    private transient ArrayList<Poll> polls;

    public Post() {
    }

    public Post(Context context) {
    }

    public Post(JSONObject json) {
        newsObject = json.toString();
        id = json.optString("id");
        // guid uses a null fallback, so a missing key can be told apart from an empty one.
        guid = json.optString("guid", null);
        title = json.optString("title");
        tags = json.optString("tags");
        categoryName = json.optString("category_name");
        categoryColor = json.optString("category_color");
        summary = json.optString("summary");
        categoryId = json.optString("category_id");
        timestamp = json.optString("timestamp");
        url = json.optString("url");
        postType = json.optString("post_type");
        mediaType = json.optString("media_type");
        thumbnail = json.optString("thumbnail");
        image = json.optString("image");
        featuredImage = json.optString("featured_image");
        videoUrl = json.optString("video_url");
        sourceName = json.optString("source_name");
        authorName = json.optString("author_name");
        publishDate = json.optString("publish_date");
        reviewTitle = json.optString("review_title");
        tagline = json.optString("tagline");
        director = json.optString("director");
        cast = json.optString("cast");
        rating = json.optString("rating");
        maxRating = json.optString("max_rating");
        // Only is_live equal to 1 counts as live; 0, any other number or a missing key give false.
        live = json.optInt("is_live") == 1;
        content = json.optString("content");
        videoType = json.optString("video_type");
        JSONArray gallery = json.optJSONArray("gallery_images");
        // Each entry is read with optString, so a non-string entry becomes its text form; a
        // missing array leaves galleryImages empty.
        for (int i = 0; gallery != null && i < gallery.length(); i++) galleryImages.add(gallery.optString(i));
    }

    /**
     * Posts with the same id are one post (placeholder posts have none and equal only themselves).
     */
    @Override
    public boolean equals(Object other) {
        // Two posts parsed from JSON with id "42" are equal. A placeholder with a null id equals
        // only itself. A post parsed from JSON without an id key gets id "" and equals every other
        // such post.
        return other == this || id != null && other instanceof Post && id.equals(((Post) other).id);
    }

    @Override
    public int hashCode() {
        // Matches equals: posts with the same id have the same hash, and a null id falls back to
        // the object's identity hash.
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPostType() {
        return postType;
    }

    /**
     * "youtube" for a YouTube video; empty when the server gives none.
     */
    public String getVideoType() {
        return videoType;
    }

    public boolean isLive() {
        return live;
    }

    public AdView getAdView() {
        return adView;
    }

    public void setAdView(AdView adView) {
        this.adView = adView;
    }

    public ArrayList<Poll> getPolls() {
        return polls;
    }

    public void setPolls(ArrayList<Poll> polls) {
        this.polls = polls;
    }
}
