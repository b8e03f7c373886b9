/*
 * Extends the image banner with an optional inner category parsed from the same section JSON.
 */
package com.ralvotor.whitelabel.config.design;

import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.ImageBannerCategory;

import org.json.JSONObject;

/**
 * A home image banner that opens the feed of its inner category.
 */
public class CustomCategory extends ImageBannerCategory {
    public Category innerCategory;

    public CustomCategory(JSONObject json) {
        super(json);
        // innerCategory stays null when the section has no "category" key.
        if (json.has("category")) innerCategory = new Category(json.optJSONObject("category"));
    }
}
