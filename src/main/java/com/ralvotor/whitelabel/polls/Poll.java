package com.ralvotor.whitelabel.polls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An active poll and the list position it is shown at. Polls sort by that position.
 */
public class Poll implements Comparable<Poll> {
    private String id, title;
    private int position;

    public Poll(JSONObject json) throws JSONException {
        id = json.getString("id");
        title = json.optString("title");
        position = json.optInt("position");
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public int compareTo(Poll other) {
        return Integer.compare(position, other.position);
    }
}
