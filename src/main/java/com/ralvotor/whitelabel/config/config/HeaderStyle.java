/*
 * Parses a section header's look: visibility, title size and colours, height, margins, an optional
 * gradient and a more button. Sizes and colours all carry defaults, and gradient is the only style
 * part that can be left null.
 */
package com.ralvotor.whitelabel.config.config;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

/**
 * The header above a home section: its title and the "more" button that opens the category.
 */
public class HeaderStyle {
    public boolean visible;
    public float titleSize, height;
    public float[] margins;
    public String titleColor, backgroundColor;
    public GradientStyle gradient;
    public MoreButton moreButton;

    public HeaderStyle(JSONObject header) {
        visible = Helper.getJsonBoolean(header, "visible");
        titleSize = (float) header.optDouble("title_size", 16);
        // With no "height" key this is 0, while a missing title size falls back to 16.
        height = (float) header.optDouble("height", 0);
        margins = Helper.getJsonFloats(header, "margins");
        titleColor = header.optString("title_color", "#000000");
        backgroundColor = header.optString("background_color", "#FFFFFF");
        if (header.has("gradient")) gradient = new GradientStyle(header.optJSONObject("gradient"));
        // An absent or non-object "more_button" still yields a MoreButton built from an empty
        // object. moreButton is therefore never null and then takes all its defaults.
        moreButton = new MoreButton(header.optJSONObject("more_button") == null ? new JSONObject() : header.optJSONObject("more_button"));
    }

    public static class MoreButton {
        public boolean showAsText;
        public float textSize;
        public String text, textColor;

        MoreButton(JSONObject more) {
            showAsText = Helper.getJsonBoolean(more, "show_as_text");
            // With an empty object the button text is "More" at size 14 in the default colour.
            textSize = (float) more.optDouble("text_size", 14);
            text = more.optString("text", "More");
            textColor = more.optString("text_color", "#000000");
        }
    }
}
