/*
 * Reads one ad slot from its JSON. The "s" flag enables the slot only when it is 1. The size is
 * kept as strings with 320×50 defaults, alongside the unit id, the list interval and a nested
 * Style.
 */
package com.ralvotor.whitelabel.config;

import com.ralvotor.whitelabel.config.config.AdLayoutStyle;

import org.json.JSONObject;

/**
 * A banner ad slot: its unit id, size in dp and, in lists, the number of items between banners;
 * style is the look of a screen built on it (the brief screen).
 */
public class AdConfig {
    private boolean enabled;
    private String adUnitId, width, height;
    public int interval;
    public Style style;

    public AdConfig(JSONObject config) {
        enabled = config.optInt("s") == 1;
        adUnitId = config.optString("ad_unit_id");
        width = config.optString("width", "320");
        height = config.optString("height", "50");
        interval = config.optInt("interval");
        // A missing style block gives an empty object, so Style still builds a defaultStyle and
        // style is never null.
        style = new Style(config.has("style") ? config.optJSONObject("style") : new JSONObject());
    }

    /**
     * primary_style when given; default_style always (empty: the defaults).
     */
    public static class Style {
        public AdLayoutStyle primaryStyle, defaultStyle;

        Style(JSONObject style) {
            if (style.has("primary_style")) primaryStyle = new AdLayoutStyle(style.optJSONObject("primary_style"));
            // An AdLayoutStyle built from an empty object carries its constructor's defaults, for
            // example title size 16 on a white background.
            defaultStyle = new AdLayoutStyle(style.has("default_style") ? style.optJSONObject("default_style") : new JSONObject());
        }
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
