/*
 * Keeps only the stream url, which is an empty string when the key is missing.
 */
package com.ralvotor.whitelabel.config.model;

import org.json.JSONObject;

/**
 * The live TV stream ("live_tv" in the config data): its url.
 */
public class LiveTvConfig {
    public String url;

    public LiveTvConfig(JSONObject liveTv) {
        url = liveTv.optString("url");
    }
}
