/*
 * Reads the two poll switches once from the polls object. They are private with getters only, so
 * nothing can change them after construction.
 */
package com.ralvotor.whitelabel.config.config;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

/**
 * Polls in the feeds: shown at all, and shown inside category lists too.
 */
public class PollConfig {
    private boolean enabled, categoryEnabled;

    public PollConfig(JSONObject polls) {
        enabled = Helper.getJsonBoolean(polls, "s");
        categoryEnabled = Helper.getJsonBoolean(polls, "category_s");
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isCategoryEnabled() {
        return categoryEnabled;
    }
}
