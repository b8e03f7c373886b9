/*
 * Totals its options' votes once, when constructed, and answers share lookups against that total.
 * Changes made to the options list afterwards do not move the total.
 */
package com.ralvotor.whitelabel.polls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A poll's results: each option's share of the votes.
 */
public class PollDetails {
    private ArrayList<PollOption> options = new ArrayList<>();
    private int totalVotes;

    /**
     * From a poll result answer's data (its options with their votes).
     */
    public PollDetails(JSONObject data) {
        JSONArray items = data.optJSONArray("options");
        for (int i = 0; items != null && i < items.length(); i++) options.add(new PollOption(items.optJSONObject(i)));
        count();
    }

    public PollDetails(ArrayList<PollOption> options) {
        this.options = options;
        count();
    }

    private void count() {
        // Adds to the current total, so it must run exactly once per instance, as both
        // constructors do.
        for (PollOption option : options) totalVotes += option.votes;
    }

    /**
     * The option's share of all votes, in whole percent.
     */
    public int getShare(String optionId) {
        // Rounded to the nearest whole percent: 1 vote of 3 is 33.3, giving 33; 2 of 3 gives 67.
        // An unknown id or a zero total gives 0.
        for (PollOption option : options)
            if (option.id.equals(optionId) && totalVotes > 0) return Math.round(option.votes * 100f / totalVotes);
        return 0;
    }
}
