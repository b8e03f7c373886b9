package com.ralvotor.whitelabel.Cricket;

import android.app.Activity;
import android.view.View;

import com.ralvotor.whitelabel.config.Category;

/**
 * Placeholder for the home feed's cricket widget (recent matches), which is not written yet.
 */
public class CricketBinder {
    public CricketBinder(Activity activity) {
    }

    public void bind(View view, Category category) {
    }
}
