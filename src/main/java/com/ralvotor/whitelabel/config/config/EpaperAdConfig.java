/*
 * Builds the three e-paper banner slots from one ads object, each through the same helper.
 */
package com.ralvotor.whitelabel.config.config;

import com.ralvotor.whitelabel.config.AdConfig;

import org.json.JSONObject;

/**
 * The e-paper screens' banner slots: above the grid and the title screen, above recent issues and
 * above recent clips. A slot missing from the config is null.
 */
public class EpaperAdConfig {
    public AdConfig topBanner, recentIssuesBanner, recentClipsBanner;

    public EpaperAdConfig(JSONObject config) {
        topBanner = slot(config, "top_ad");
        recentIssuesBanner = slot(config, "recent_issues_ad");
        recentClipsBanner = slot(config, "recent_clips_ad");
    }

    /**
     * Shared by all three slots so they follow one presence rule. With the key present, the
     * AdConfig is built from whatever optJSONObject returns for it.
     */
    private static AdConfig slot(JSONObject config, String key) {
        return config.has(key) ? new AdConfig(config.optJSONObject(key)) : null;
    }
}
