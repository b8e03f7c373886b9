/*
 * bind writes each poll's title, one per line, into the pollTitle view, or the no-data string when
 * there are none. It also makes the whole row open PollsActivity with screen "home".
 */
package com.ralvotor.whitelabel.polls;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.config.Category;

import java.util.ArrayList;

/**
 * The polls row of a feed (the home's active polls, or a category's poll): the polls' questions.
 * A tap opens the polls screen.
 */
public class PollBinder {
    private final Activity activity;

    public PollBinder(Activity activity) {
        this.activity = activity;
    }

    public void bind(View view, Category category, ArrayList<Poll> polls) {
        ArrayList<String> titles = new ArrayList<>();
        // A null list is treated like an empty one and shows the no-data string.
        for (int i = 0; polls != null && i < polls.size(); i++) titles.add(polls.get(i).getTitle());
        // The listener is set on every bind, replacing any left by a recycled row.
        view.setOnClickListener(v -> activity.startActivity(new Intent(activity, PollsActivity.class).putExtra("screen", "home")));
        ((TextView) view.findViewById(R.id.pollTitle)).setText(titles.isEmpty() ? view.getContext().getString(R.string.no_data_found) : TextUtils.join("\n", titles));
    }
}
