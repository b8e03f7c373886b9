/*
 * Adds nothing to ImageBannerCategory; DesignConfig builds it for "web_link_banner" sections.
 */
package com.ralvotor.whitelabel.config.design;

import com.ralvotor.whitelabel.config.ImageBannerCategory;

import org.json.JSONObject;

/**
 * A home image banner (see ImageBannerCategory).
 */
public class ImageCategory extends ImageBannerCategory {
    public ImageCategory(JSONObject json) {
        super(json);
    }
}
