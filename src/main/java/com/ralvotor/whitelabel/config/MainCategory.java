/*
 * Carries nothing beyond Category; its class alone marks the section.
 */
package com.ralvotor.whitelabel.config;

import org.json.JSONObject;

/**
 * A main-feed section that opens with a banner ad.
 */
public class MainCategory extends Category {
    public MainCategory(JSONObject json) {
        super(json);
    }
}
