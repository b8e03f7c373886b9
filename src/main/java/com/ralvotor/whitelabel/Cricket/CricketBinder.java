package com.ralvotor.whitelabel.Cricket;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.RequestManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home cricket widget: the recent matches, each with its scores and result.
 */
public class CricketBinder {
    private final Activity activity;

    public CricketBinder(Activity activity) {
        this.activity = activity;
    }

    public void bind(View view, Category category) {
        ((TextView) view.findViewById(R.id.widgetTitle)).setText(category.title);
        LinearLayout items = view.findViewById(R.id.widgetItems);
        RequestManager.getInstance(activity).addRequest(AppConfig.cricketRecentMatchesUrl, response -> {
            items.removeAllViews();
            JSONArray matches = response.optJSONArray("data");
            for (int i = 0; matches != null && i < matches.length(); i++) {
                JSONObject match = matches.optJSONObject(i);
                Helper.addTextRow(items, match.optString("team_a") + " " + match.optString("score_a") + " v " + match.optString("team_b")
                        + " " + match.optString("score_b") + ": " + match.optString("result"));
            }
            if (items.getChildCount() == 0) Helper.addTextRow(items, activity.getString(R.string.no_data_found));
        }, error -> {
            items.removeAllViews();
            Helper.addTextRow(items, activity.getString(R.string.no_data_found));
        }, false);
    }
}
