package com.ralvotor.whitelabel.Horoscope;

import android.app.Activity;
import android.view.View;

import com.ralvotor.whitelabel.config.config.FeedSource;

/**
 * Placeholder for the home feed's horoscope widget (daily horoscope), which is not written yet.
 */
public class HoroscopeBinder {
    public HoroscopeBinder(Activity activity) {
    }

    public void bind(View view, FeedSource source) {
    }
}
