/*
 * Adds nothing to ImageBannerCategory. DesignConfig builds it for the "epaper", "livetv",
 * "notification_hub", "horoscope_banner" and "popularPost" section types.
 */
package com.ralvotor.whitelabel.config.design;

import com.ralvotor.whitelabel.config.ImageBannerCategory;

import org.json.JSONObject;

/**
 * A home image banner (see ImageBannerCategory).
 */
public class BannerCategory extends ImageBannerCategory {
    public BannerCategory(JSONObject json) {
        super(json);
    }
}
