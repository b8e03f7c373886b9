/*
 * Reads the analytics switch and three strings once, and exposes them read-only through getters.
 */
package com.ralvotor.whitelabel.config.model;

import org.json.JSONObject;

/**
 * comScore settings.
 */
public class AnalyticsConfig {
    private boolean enabled;
    private String publisherId, publisherSecret, appName;

    public AnalyticsConfig(JSONObject config) {
        // Only an "s" of exactly 1 enables it; a missing key reads as 0, and so does a value of 2.
        enabled = config.optInt("s") == 1;
        publisherId = config.optString("publisher_id");
        publisherSecret = config.optString("publisher_secret");
        appName = config.optString("app_name");
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public String getPublisherSecret() {
        return publisherSecret;
    }

    public String getAppName() {
        return appName;
    }
}
