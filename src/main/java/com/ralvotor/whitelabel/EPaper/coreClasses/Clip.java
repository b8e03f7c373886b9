/*
 * Holds one clip read from a JSON object; it is Serializable so clip lists can travel in intent
 * extras.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A clip: a cut-out of an issue's page, with its caption.
 */
public class Clip implements Serializable {
    public String id, imageUrl, caption;

    public Clip(JSONObject clip) {
        id = clip.optString("clip_id");
        imageUrl = clip.optString("image_url", null);
        caption = clip.optString("caption");
    }
}
