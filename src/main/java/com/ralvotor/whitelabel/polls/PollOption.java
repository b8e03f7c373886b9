/*
 * Read with opt getters, so a missing field becomes an empty string or 0 votes instead of an
 * error. id, title and votes are public fields that the adapter and PollDetails read directly.
 */
package com.ralvotor.whitelabel.polls;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One answer of a poll and the votes it has.
 */
public class PollOption implements Serializable {
    public String id, title;
    public int votes;
    private String imageUrl;

    public PollOption(JSONObject json) {
        id = json.optString("id");
        title = json.optString("title");
        imageUrl = json.optString("image_url");
        votes = json.optInt("votes");
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
