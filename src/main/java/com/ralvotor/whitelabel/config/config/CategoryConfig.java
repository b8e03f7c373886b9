/*
 * Parses the design's category overrides. Each entry of "categories" adds its id to one list and
 * its layout to the other, so both lists stay the same length and index i of one always matches
 * index i of the other.
 */
package com.ralvotor.whitelabel.config.config;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Categories with a design source of their own: categoryIds[i] is drawn with categoryLayouts[i].
 */
public class CategoryConfig {
    public boolean enabled;
    public ArrayList<String> categoryIds = new ArrayList<>();
    public ArrayList<CategoryLayout> categoryLayouts = new ArrayList<>();

    public CategoryConfig(JSONObject config) {
        enabled = Helper.getJsonBoolean(config, "s");
        JSONArray list = config.optJSONArray("categories");
        // With a missing or non-array "categories", the null check in the loop condition leaves
        // both lists empty.
        for (int i = 0; list != null && i < list.length(); i++) {
            categoryIds.add(list.optJSONObject(i).optString("id"));
            categoryLayouts.add(new CategoryLayout(list.optJSONObject(i)));
        }
    }

    public static class CategoryLayout {
        public FeedSource feedSource;

        CategoryLayout(JSONObject layout) {
            feedSource = new FeedSource(layout.optJSONObject("source"));
        }
    }
}
