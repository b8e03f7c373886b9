package com.ralvotor.whitelabel.config.model;

import android.content.Context;

import org.json.JSONObject;

/**
 * The app's design block ("design" in the config data).
 */
public class DesignConfig {
    public Fonts fonts;

    public DesignConfig(Context context, JSONObject design) {
        JSONObject f = design.optJSONObject("fonts");
        if (f != null) fonts = new Fonts(f);
    }

    /**
     * Download urls of the app's fonts.
     */
    public static class Fonts {
        public String bold, regular, theme, light, medium;

        Fonts(JSONObject f) {
            bold = f.optString("bold");
            regular = f.optString("regular");
            theme = f.optString("theme");
            light = f.optString("light");
            medium = f.optString("medium");
        }
    }
}
