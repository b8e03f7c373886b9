/*
 * Created with a context and the config's premium JSON object; it has no fields or methods.
 */
package com.ralvotor.whitelabel.config;

import android.content.Context;

import org.json.JSONObject;

/**
 * The premium block of the config data.
 */
public class PremiumConfig {
    public PremiumConfig(Context context, JSONObject premium) {
    }
}
