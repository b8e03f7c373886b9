package com.ralvotor.whitelabel.config.model;

import org.json.JSONObject;

/**
 * The live TV stream ("live_tv" in the config data).
 */
public class LiveTvConfig {
    public LiveTvConfig(JSONObject liveTv) {
    }
}
