/*
 * Fills a home widget view for one section. The title is set at once, and a network request for
 * the title's latest volume fills the text and cover when it answers. Tapping anywhere on the view
 * opens the e-paper through Helper.
 */
package com.ralvotor.whitelabel.epaper;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.RequestManager;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home e-paper widget: the latest issue of the section's title (titleId), its cover, name and
 * pages. A tap opens the e-paper.
 */
public class EpaperBinder {
    private final Activity activity;

    public EpaperBinder(Activity activity) {
        this.activity = activity;
    }

    public void bind(View view, Category category) {
        ((TextView) view.findViewById(R.id.widgetTitle)).setText(category.title);
        TextView text = view.findViewById(R.id.widgetText);
        ImageView cover = view.findViewById(R.id.widgetImage);
        view.setOnClickListener(v -> Helper.openEpaper(activity));
        // The url asks for page 1 with one record, so only the newest volume comes back.
        RequestManager.getInstance(activity).addRequest(AppConfig.titleVolumesUrl + category.titleId + "/page/1/record/1", response -> {
            JSONObject data = response.optJSONObject("data");
            // Each level is null-checked, so a missing data object, a missing volumes array or an
            // empty array all end in the no-data text.
            JSONArray volumes = data == null ? null : data.optJSONArray("volumes");
            JSONObject latest = volumes == null ? null : volumes.optJSONObject(0);
            if (latest == null) {
                text.setText(R.string.no_data_found);
                return;
            }
            // Name and date are joined with a comma and a space; missing fields read as empty
            // strings.
            text.setText(latest.optString("title_name") + ", " + latest.optString("latest_date"));
            Picasso.with(activity).load(latest.optString("cover_url")).placeholder(R.drawable.placeholder_default_image).into(cover);
        }, error -> text.setText(R.string.no_data_found), false);
    }
}
