/*
 * Holds the native-ad interval read from the config; a missing key gives 0.
 */
package com.ralvotor.whitelabel.config;

import org.json.JSONObject;

/**
 * Native ads in a list: the number of items between two of them.
 */
public class AdSettings {
    private int interval;

    public AdSettings(JSONObject config) {
        interval = config.optInt("interval");
    }

    public int getInterval() {
        return interval;
    }
}
