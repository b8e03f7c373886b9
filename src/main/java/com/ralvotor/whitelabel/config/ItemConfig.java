/*
 * Extends Category with per-row margins, read by Helper.getJsonFloats, and a minimum height that
 * defaults to 0.
 */
package com.ralvotor.whitelabel.config;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

/**
 * A home section row with its own margins (left, top, right, bottom) and least height.
 */
public class ItemConfig extends Category {
    public float[] margins;
    public int minHeight;

    public ItemConfig(JSONObject json) {
        super(json);
        margins = Helper.getJsonFloats(json, "margins");
        minHeight = json.optInt("min_height");
    }
}
