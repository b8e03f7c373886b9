/*
 * Built from one JSON object of the active polls answer. id is required, and a missing id makes
 * the constructor throw. Every other field falls back to optString's empty string or optInt's 0.
 * The options array becomes PollOption entries. compareTo orders polls by position alone.
 */
package com.ralvotor.whitelabel.polls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An active poll and the list position it is shown at. Polls sort by that position.
 */
public class Poll implements Comparable<Poll>, Serializable {
    /**
     * Kept as the server's strings; callers interpret values such as "yes" or "all".
     */
    private String id, title, question, imageUrl, multiSelect, maxSelect, showCondition, expiry;
    private int position;
    /**
     * Public and mutable; it starts empty, so a poll without options still has a list.
     */
    public ArrayList<PollOption> options = new ArrayList<>();

    public Poll(JSONObject json) throws JSONException {
        id = json.getString("id");
        title = json.optString("title");
        // A missing position reads as 0, so such polls sort ahead of any with a positive position.
        position = json.optInt("position");
        question = json.optString("question");
        imageUrl = json.optString("image_url");
        multiSelect = json.optString("multi_select");
        maxSelect = json.optString("max_select");
        showCondition = json.optString("show_condition");
        expiry = json.optString("expiry");
        JSONArray items = json.optJSONArray("options");
        // A missing options array leaves the list empty. An entry that is not an object throws
        // JSONException out of the constructor.
        for (int i = 0; items != null && i < items.length(); i++) options.add(new PollOption(items.getJSONObject(i)));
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

    public String getQuestion() {
        return question;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * "yes" when more than one option may be chosen.
     */
    public String getMultiSelect() {
        return multiSelect;
    }

    /**
     * How many options may be chosen: a number, "all", or blank for one.
     */
    public String getMaxSelect() {
        return maxSelect;
    }

    /**
     * When results show: "always", "after_voting" or "after_poll_expiry".
     */
    public String getShowCondition() {
        return showCondition;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss", or blank when the poll never expires.
     */
    public String getExpiry() {
        return expiry;
    }

    @Override
    public int compareTo(Poll other) {
        // Integer.compare avoids the overflow a subtraction could hit; equal positions compare as
        // a tie.
        return Integer.compare(position, other.position);
    }
}
