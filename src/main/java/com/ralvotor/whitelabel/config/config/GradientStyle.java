/*
 * Parses a gradient's on flag, its direction string and its colour list from one JSON object.
 */
package com.ralvotor.whitelabel.config.config;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A three-colour background gradient; direction is "diagonal", "vertical" or horizontal.
 */
public class GradientStyle {
    public boolean enabled;
    public List<String> colors = new ArrayList<>();
    public String direction;

    public GradientStyle(JSONObject gradient) {
        enabled = Helper.getJsonBoolean(gradient, "s");
        // Without a "direction" key this is an empty string, which matches neither named
        // direction.
        direction = gradient.optString("direction");
        JSONArray list = gradient.optJSONArray("colors");
        // Colours keep their array order; with no "colors" array the list stays empty rather than
        // null.
        for (int i = 0; list != null && i < list.length(); i++) colors.add(list.optString(i));
    }
}
