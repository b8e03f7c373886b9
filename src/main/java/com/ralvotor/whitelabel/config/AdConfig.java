package com.ralvotor.whitelabel.config;

import org.json.JSONObject;

/**
 * A banner ad slot: its unit id, size in dp and, in lists, the number of items between banners.
 */
public class AdConfig {
    private boolean enabled;
    private String adUnitId, width, height;
    public int interval;

    public AdConfig(JSONObject config) {
        enabled = config.optInt("s") == 1;
        adUnitId = config.optString("ad_unit_id");
        width = config.optString("width", "320");
        height = config.optString("height", "50");
        interval = config.optInt("interval");
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
