package com.ralvotor.whitelabel.mvp;

import android.app.Activity;
import android.view.View;

import com.ralvotor.whitelabel.config.Category;

/**
 * Placeholder for the home feed's fabrication widget, which is not written yet.
 */
public class FabricationBinder {
    public FabricationBinder(Activity activity) {
    }

    public void bind(View view, Category category) {
    }
}
