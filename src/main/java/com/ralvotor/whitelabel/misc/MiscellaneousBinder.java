package com.ralvotor.whitelabel.misc;

import android.app.Activity;
import android.view.View;

import com.ralvotor.whitelabel.config.Category;

/**
 * Placeholder for the home feed's miscellaneous widget (gallery videos), which is not written yet.
 */
public class MiscellaneousBinder {
    public MiscellaneousBinder(Activity activity) {
    }

    public void bind(View view, Category category) {
    }
}
