/*
 * Reads a post card's look from a style JSON object in one pass. Booleans come through
 * Helper.getJsonBoolean, strings and numbers through optString, optDouble and optInt with their
 * defaults beside each key, and spacing arrays through Helper.getJsonFloats. An empty object
 * therefore yields a complete default style, such as black titles of size 16 on white with
 * elevation 2. The class and its Separator are Serializable so a style can travel inside
 * serialized data.
 */
package com.ralvotor.whitelabel.config.config;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The style of a post card: its layout ("imageThenTitle", "titleThenImage", "titleOnImage",
 * "titleOnImageGrad", "banner", "leftImageBanner", "rightImageBanner", "movieReview"), image ratio
 * ("16,9"), sizes in sp or px, colours and what the card shows.
 */
public class AdLayoutStyle implements Serializable {
    /**
     * These public fields are set once in the constructor and read directly. Only the image flags,
     * flat and elevation go through getters.
     */
    public boolean enabled, showCategory, showSource, showActions, showDescription, showDate, isVertical;
    public String layout, aspectRatio, backgroundColor, listStyle, titleAlignment, titleColor, metaAlignment;
    public String categoryAlignment, categoryColor, ratingColor, dateColor, playIconColor, customHeight, cardColor, descriptionColor;
    public float height, minHeight, titleSize, metaSize, categorySize, dateSize, cornerRadius, shadowRadius, descriptionSize;
    public int titleMaxLines, playIconSize;
    public float[] margins, posterPadding, infoPadding;
    public Separator separator;
    private boolean circleImage, hideImage, flat;
    private double elevation;

    public AdLayoutStyle(JSONObject style) {
        // The key "s" is the enabled switch here as in AdConfig, but it is read through
        // Helper.getJsonBoolean instead of being compared with 1.
        enabled = Helper.getJsonBoolean(style, "s");
        showCategory = Helper.getJsonBoolean(style, "show_category");
        showSource = Helper.getJsonBoolean(style, "show_source");
        showActions = Helper.getJsonBoolean(style, "show_actions");
        showDescription = Helper.getJsonBoolean(style, "show_description");
        showDate = Helper.getJsonBoolean(style, "show_date");
        isVertical = Helper.getJsonBoolean(style, "is_vertical");
        cardColor = style.optString("card_color", "#FFFFFF");
        descriptionColor = style.optString("description_color", "#444444");
        descriptionSize = (float) style.optDouble("description_size", 14);
        layout = style.optString("layout");
        aspectRatio = style.optString("aspect_ratio");
        backgroundColor = style.optString("background_color", "#FFFFFF");
        listStyle = style.optString("list_style");
        titleAlignment = style.optString("title_alignment");
        titleColor = style.optString("title_color", "#000000");
        metaAlignment = style.optString("meta_alignment");
        categoryAlignment = style.optString("category_alignment");
        categoryColor = style.optString("category_color", "#D32F2F");
        ratingColor = style.optString("rating_color", "#000000");
        dateColor = style.optString("date_color", "#666666");
        playIconColor = style.optString("play_icon_color", "#FFFFFF");
        // height and minHeight default to 0 when their keys are missing, as do cornerRadius and
        // shadowRadius.
        height = (float) style.optDouble("height", 0);
        minHeight = (float) style.optDouble("min_height", 0);
        customHeight = style.optString("custom_height");
        titleSize = (float) style.optDouble("title_size", 16);
        metaSize = (float) style.optDouble("meta_size", 12);
        categorySize = (float) style.optDouble("category_size", 12);
        dateSize = (float) style.optDouble("date_size", 12);
        cornerRadius = (float) style.optDouble("corner_radius", 0);
        shadowRadius = (float) style.optDouble("shadow_radius", 0);
        // titleMaxLines defaults to 0 when the key is missing, unlike playIconSize, which falls
        // back to 24.
        titleMaxLines = style.optInt("title_max_lines");
        playIconSize = style.optInt("play_icon_size", 24);
        // margins, posterPadding and infoPadding all come from Helper.getJsonFloats, as in
        // ItemConfig and Separator, so every spacing array follows one parsing rule.
        margins = Helper.getJsonFloats(style, "margins");
        posterPadding = Helper.getJsonFloats(style, "poster_padding");
        infoPadding = Helper.getJsonFloats(style, "info_padding");
        // separator stays null when the key is absent, so readers must check it before use.
        if (style.has("separator")) separator = new Separator(style.optJSONObject("separator"));
        circleImage = Helper.getJsonBoolean(style, "circle_image");
        hideImage = Helper.getJsonBoolean(style, "hide_image");
        flat = Helper.getJsonBoolean(style, "flat");
        // elevation defaults to 2 rather than 0. flat is a separate flag and leaves this value as
        // read.
        elevation = style.optDouble("elevation", 2);
    }

    public boolean showsCircleImage() {
        return circleImage;
    }

    public boolean hidesImage() {
        return hideImage;
    }

    public boolean isFlat() {
        return flat;
    }

    public double getElevation() {
        return elevation;
    }

    public static class Separator implements Serializable {
        public boolean visible;
        public String color;
        public float[] margins;

        Separator(JSONObject separator) {
            visible = Helper.getJsonBoolean(separator, "visible");
            color = separator.optString("color", "#DDDDDD");
            margins = Helper.getJsonFloats(separator, "margins");
        }
    }
}
