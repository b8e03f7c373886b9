/*
 * Fills a home widget from a network list: the title and the more button are set at once, then the
 * request's answer replaces the rows. Both the success and the error handler clear the rows first,
 * so the widget ends up showing either the fetched titles or a single no-data row.
 */
package com.ralvotor.whitelabel.mvp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.FeedActivities.FabricateAllPostActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.RequestManager;
import com.ralvotor.whitelabel.video.FabricationVideoPlayActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home gallery-videos widget: the newest gallery videos' titles; a tap plays that video, "more"
 * opens the list of all gallery videos.
 */
public class FabricationBinder {
    private final Activity activity;

    public FabricationBinder(Activity activity) {
        this.activity = activity;
    }

    public void bind(View view, Category category) {
        ((TextView) view.findViewById(R.id.widgetTitle)).setText(category.title);
        view.findViewById(R.id.widgetMore).setOnClickListener(v -> activity.startActivity(new Intent(activity, FabricateAllPostActivity.class)));
        LinearLayout items = view.findViewById(R.id.widgetItems);
        // The record count is the category's itemCount; for example, an itemCount of 5 asks page 1
        // for at most five videos. The feed key comes from AppConfig.init.
        String url = AppConfig.galleryVideosUrl + AppConfig.init(activity).feedKey + "/page/1/record/" + category.itemCount;
        RequestManager.getInstance(activity).addRequest(url, response -> {
            items.removeAllViews();
            JSONArray videos = response.optJSONArray("data");
            for (int i = 0; videos != null && i < videos.length(); i++) {
                JSONObject video = videos.optJSONObject(i);
                // Each row's listener captures its own video object, so a tap plays that entry's
                // video_url, with the type always set to "native".
                Helper.addTextRow(items, video.optString("title")).setOnClickListener(v -> activity.startActivity(
                        new Intent(activity, FabricationVideoPlayActivity.class).putExtra("video_url", video.optString("video_url"))
                                .putExtra("video_url_type", "native")));
            }
            // An empty or missing data array leaves no rows, so a single no-data row is added
            // instead.
            if (items.getChildCount() == 0) Helper.addTextRow(items, activity.getString(R.string.no_data_found));
        }, error -> {
            items.removeAllViews();
            Helper.addTextRow(items, activity.getString(R.string.no_data_found));
        }, false);
    }
}
