package com.ralvotor.whitelabel.config;

import org.json.JSONObject;

/**
 * A feed category. Id "0" is the main feed.
 */
public class Category {
    public String id;
    public String name;

    public Category(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
    }
}
