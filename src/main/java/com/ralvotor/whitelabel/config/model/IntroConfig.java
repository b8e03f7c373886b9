/*
 * Reads the intro's switch, its image list and three colours once, and exposes them through
 * getters.
 */
package com.ralvotor.whitelabel.config.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The intro tour: its images and the colours of its skip text and page dots.
 */
public class IntroConfig {
    private boolean enabled;
    private ArrayList<String> imageUrls = new ArrayList<>();
    private String skipTextColor, selectedDotColor, dotColor;

    public IntroConfig(JSONObject intro) {
        // Only an "s" equal to 1 enables the intro; a missing key or any other value leaves it
        // off.
        enabled = intro.optInt("s") == 1;
        JSONArray images = intro.optJSONArray("images");
        // Images keep their array order; a missing array gives an empty list, never null.
        // getImageUrls hands back this same list, so changes a caller makes show up here.
        for (int i = 0; images != null && i < images.length(); i++) imageUrls.add(images.optString(i));
        skipTextColor = intro.optString("skip_text_color", "#FFFFFF");
        selectedDotColor = intro.optString("selected_dot_color", "#FFFFFF");
        dotColor = intro.optString("dot_color", "#888888");
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public String getSkipTextColor() {
        return skipTextColor;
    }

    public String getSelectedDotColor() {
        return selectedDotColor;
    }

    public String getDotColor() {
        return dotColor;
    }
}
