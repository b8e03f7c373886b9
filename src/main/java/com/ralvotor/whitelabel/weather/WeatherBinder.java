/*
 * Fills a home widget view: the category title at once, and the weather line when an asynchronous
 * request for the city returns. The city is URL-encoded onto the configured weather URL. A reply
 * without a data object and a failed request both show the no-data string.
 */
package com.ralvotor.whitelabel.weather;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.other.network.RequestManager;

import org.json.JSONObject;

/**
 * The home weather widget: the current weather of the city the reader chose (stored under this
 * class's name, key CITY).
 */
public class WeatherBinder {
    private final Activity activity;

    public WeatherBinder(Activity activity) {
        this.activity = activity;
    }

    public void bind(View view, String city, Category category) {
        ((TextView) view.findViewById(R.id.widgetTitle)).setText(category.title);
        TextView text = view.findViewById(R.id.widgetText);
        RequestManager.getInstance(activity).addRequest(AppConfig.weatherUrl + Uri.encode(city), response -> {
            // Example: data {city: Pune, temperature: 31, condition: Clear} shows "Pune: 31°C,
            // Clear"; a missing temperature shows 0, because optInt defaults to zero.
            JSONObject weather = response.optJSONObject("data");
            text.setText(weather == null ? activity.getString(R.string.no_data_found)
                    : weather.optString("city") + ": " + weather.optInt("temperature") + "°C, " + weather.optString("condition"));
        }, error -> text.setText(R.string.no_data_found), false);
    }
}
