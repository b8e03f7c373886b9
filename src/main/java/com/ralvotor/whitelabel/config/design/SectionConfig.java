/*
 * Reads a home section's type string and source. A missing "source" still yields a FeedSource
 * built from an empty object, so source is never null.
 */
package com.ralvotor.whitelabel.config.design;

import com.ralvotor.whitelabel.config.config.FeedSource;

import org.json.JSONObject;

/**
 * One section of the home layout: its type ("category_detail", "polls", ...) and design source.
 */
public class SectionConfig {
    public String type;
    public FeedSource source;

    public SectionConfig(JSONObject section) {
        type = section.optString("type");
        source = new FeedSource(section.has("source") ? section.optJSONObject("source") : new JSONObject());
    }
}
