/*
 * Fills a widget's item list with one text row per sign from the daily horoscope endpoint,
 * replacing whatever rows were there. A non-null source marks the compact feed form: rows stop at
 * two lines, and a tap on the whole view opens HoroscopeDetailsActivity. A null source shows every
 * row in full.
 */
package com.ralvotor.whitelabel.Horoscope;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.config.FeedSource;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.RequestManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The daily horoscope, a line per sign. In the home feed (a source given) each line is cut to two
 * lines and a tap opens the full horoscope.
 */
public class HoroscopeBinder {
    private final Activity activity;

    public HoroscopeBinder(Activity activity) {
        this.activity = activity;
    }

    public void bind(View view, FeedSource source) {
        LinearLayout items = view.findViewById(R.id.widgetItems);
        if (source != null)
            view.setOnClickListener(v -> activity.startActivity(new Intent(activity, HoroscopeDetailsActivity.class)));
        RequestManager.getInstance(activity).addRequest(AppConfig.dailyHoroscopeUrl, response -> {
            // Cleared on arrival so a repeated bind does not pile up rows.
            items.removeAllViews();
            JSONArray signs = response.optJSONArray("data");
            for (int i = 0; signs != null && i < signs.length(); i++) {
                JSONObject sign = signs.optJSONObject(i);
                // Each row reads as "sign: text" from the entry's sign and text fields.
                Helper.addTextRow(items, sign.optString("sign") + ": " + sign.optString("text")).setMaxLines(source != null ? 2 : Integer.MAX_VALUE);
            }
            // An empty or missing data array falls back to the same no-data row the error path
            // shows.
            if (items.getChildCount() == 0) Helper.addTextRow(items, activity.getString(R.string.no_data_found));
        }, error -> {
            items.removeAllViews();
            Helper.addTextRow(items, activity.getString(R.string.no_data_found));
        }, false);
    }
}
