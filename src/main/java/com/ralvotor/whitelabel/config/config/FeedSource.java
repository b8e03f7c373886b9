/*
 * Reads a feed's drawing settings from its source object; SectionConfig, CategoryConfig and
 * DesignConfig each pass one in. The colour and layout strings always get a value, while the
 * first-item, ad and header styles stay null when absent.
 */
package com.ralvotor.whitelabel.config.config;

import org.json.JSONObject;

/**
 * How one feed is drawn: its layout type, background, header and the card styles of its first
 * item, of the two half-width grid items that follow it, and of all the others.
 */
public class FeedSource {
    public String backgroundColor, layoutType;
    public AdLayoutStyle firstItemStyle, adStyle, defaultStyle;
    public HeaderStyle header;

    public FeedSource(JSONObject source) {
        backgroundColor = source.optString("background_color", "#FFFFFF");
        layoutType = source.optString("layout_type");
        if (source.has("first_item_style")) firstItemStyle = new AdLayoutStyle(source.optJSONObject("first_item_style"));
        if (source.has("ad_style")) adStyle = new AdLayoutStyle(source.optJSONObject("ad_style"));
        // Built even from an empty object, so unlike the other two styles defaultStyle is never
        // null.
        defaultStyle = new AdLayoutStyle(source.has("default_style") ? source.optJSONObject("default_style") : new JSONObject());
        if (source.has("header")) header = new HeaderStyle(source.optJSONObject("header"));
    }
}
