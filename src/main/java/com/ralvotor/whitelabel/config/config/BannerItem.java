/*
 * Reads a banner row's link and image address from its JSON, on top of what ItemConfig reads.
 * Either one is an empty string when its key is absent.
 */
package com.ralvotor.whitelabel.config.config;

import com.ralvotor.whitelabel.config.ItemConfig;

import org.json.JSONObject;

/**
 * A home banner row: an image, or else a web page.
 */
public class BannerItem extends ItemConfig {
    public String url, imageUrl;

    public BannerItem(JSONObject json) {
        super(json);
        url = json.optString("url");
        imageUrl = json.optString("image_url");
    }
}
