/*
 * Adds an image url, a click link and an aspect ratio to ItemConfig's row settings; missing keys
 * give empty strings.
 */
package com.ralvotor.whitelabel.config;

import org.json.JSONObject;

/**
 * A full-width image banner of the home feed; aspectRatio is "width,height".
 */
public class ImageBannerCategory extends ItemConfig {
    public String aspectRatio, imageUrl, link;

    public ImageBannerCategory(JSONObject json) {
        super(json);
        aspectRatio = json.optString("aspect_ratio");
        imageUrl = json.optString("image_url");
        link = json.optString("link");
    }
}
