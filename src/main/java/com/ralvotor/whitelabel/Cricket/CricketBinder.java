/*
 * Fills a home widget from one request to the cricket recent-matches url: the widget title comes
 * from the category, then one text row per match in the answer's "data" array. A match whose
 * "start_time" Helper.toCalendar can parse counts as upcoming and gets a start row. The first time
 * such a match is seen, it also gets a match alarm. Any other match shows both teams' scores and
 * the result. A boolean preference per match, keyed by its teams and start time, keeps the alarm
 * from being scheduled again on later binds.
 */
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
import com.ralvotor.whitelabel.other.utilities.AlarmReceiver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * The home cricket widget: the recent matches, each with its scores and result, then the matches to
 * come, each with its start time and, once, the alarm whose notification tells of it then.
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
            // Rows are cleared on each answer, so binding the same view again replaces its rows
            // rather than appending to them.
            items.removeAllViews();
            JSONArray matches = response.optJSONArray("data");
            for (int i = 0; matches != null && i < matches.length(); i++) {
                JSONObject match = matches.optJSONObject(i);
                String teams = match.optString("team_a") + " v " + match.optString("team_b"), start = match.optString("start_time");
                Calendar time = Helper.toCalendar(start);
                if (time == null) Helper.addTextRow(items, match.optString("team_a") + " " + match.optString("score_a") + " v " + match.optString("team_b")
                        + " " + match.optString("score_b") + ": " + match.optString("result"));
                else Helper.addTextRow(items, teams + ": starts " + start);
                // The key is teams plus start: "A v B" with start "S" gives "A v BS". A match
                // moved to a new start time therefore gets a new key and a new alarm.
                if (time != null && !Helper.getBooleanPreference(activity, CricketBinder.class.getName(), teams + start, false)) {
                    // Calendar.MONTH is zero-based (January is 0) and is passed on unchanged.
                    new AlarmReceiver().scheduleMatchAlarm(activity, time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH),
                            time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), teams);
                    Helper.savePreference(activity, CricketBinder.class.getName(), teams + start, true);
                }
            }
            // Also covers an answer with no "data" array, so the widget is never left blank.
            if (items.getChildCount() == 0) Helper.addTextRow(items, activity.getString(R.string.no_data_found));
        }, error -> {
            items.removeAllViews();
            Helper.addTextRow(items, activity.getString(R.string.no_data_found));
        }, false);
    }
}
