/*
 * Parses a category plus its "items" array into Item objects, each holding an image address, a
 * type string, margins and a height.
 */
package com.ralvotor.whitelabel.config.design;

import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Two image banners side by side (the e-paper and the live TV entries).
 */
public class DoubleBannerCategory extends Category {
    public ArrayList<Item> items = new ArrayList<>();

    public DoubleBannerCategory(JSONObject json) {
        super(json);
        JSONArray list = json.optJSONArray("items");
        // Items keep their array order; a missing "items" array leaves the list empty rather than
        // null.
        for (int i = 0; list != null && i < list.length(); i++) items.add(new Item(list.optJSONObject(i)));
    }

    public static class Item {
        private String imageUrl, type;
        public float[] margins;
        public int height;

        /**
         * Missing keys give empty strings for image and type and 0 for height; margins come from
         * Helper.getJsonFloats.
         */
        Item(JSONObject item) {
            imageUrl = item.optString("image_url");
            type = item.optString("type");
            margins = Helper.getJsonFloats(item, "margins");
            height = item.optInt("height");
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getType() {
            return type;
        }
    }
}
