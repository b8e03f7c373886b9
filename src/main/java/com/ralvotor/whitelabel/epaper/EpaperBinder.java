package com.ralvotor.whitelabel.epaper;

import android.app.Activity;
import android.view.View;

import com.ralvotor.whitelabel.config.Category;

/**
 * Placeholder for the home feed's e-paper widget (latest issue), which is not written yet.
 */
public class EpaperBinder {
    public EpaperBinder(Activity activity) {
    }

    public void bind(View view, Category category) {
    }
}
