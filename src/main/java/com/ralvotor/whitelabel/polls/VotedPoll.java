/*
 * A plain mutable bean. optionsId is one comma-separated string of option ids, such as "4,9",
 * which PollOptionsAdapter splits to check its boxes.
 */
package com.ralvotor.whitelabel.polls;

import java.io.Serializable;

/**
 * A poll the reader voted on, with the ids of the options chosen.
 */
public class VotedPoll implements Serializable {
    private String pollId, optionsId;

    public String getPollId() {
        return pollId;
    }

    public void setPollId(String pollId) {
        this.pollId = pollId;
    }

    public String getOptionsId() {
        return optionsId;
    }

    public void setOptionsId(String optionsId) {
        this.optionsId = optionsId;
    }
}
