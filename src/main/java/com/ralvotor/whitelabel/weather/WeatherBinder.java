package com.ralvotor.whitelabel.weather;

import android.app.Activity;
import android.view.View;

import com.ralvotor.whitelabel.config.Category;

/**
 * Placeholder for the home feed's weather widget (weather of the stored city), which is not written yet.
 */
public class WeatherBinder {
    public WeatherBinder(Activity activity) {
    }

    public void bind(View view, String city, Category category) {
    }
}
