package com.ralvotor.whitelabel.config;

import org.json.JSONObject;

/**
 * One post of a feed. newsObject keeps the post's JSON as the server sent it.
 */
public class Post {
    public String id;
    public String guid;
    public String title;
    public String tags;
    public String categoryName;
    public String categoryId;
    public String newsObject;

    public Post(JSONObject json) {
        newsObject = json.toString();
        id = json.optString("id");
        guid = json.optString("guid");
        title = json.optString("title");
        tags = json.optString("tags");
        categoryName = json.optString("category_name");
        categoryId = json.optString("category_id");
    }

    public String getTitle() {
        return title;
    }
}
