/*
 * Fills a home widget with one text row per subcategory of the section. The rows are built
 * synchronously, with no network call.
 */
package com.ralvotor.whitelabel.misc;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.other.helper.Helper;

/**
 * The home miscellaneous widget: shortcuts to the categories the section lists (its
 * sub_categories); a tap opens that category's tab.
 */
public class MiscellaneousBinder {
    private final Activity activity;

    public MiscellaneousBinder(Activity activity) {
        this.activity = activity;
    }

    public void bind(View view, Category category) {
        ((TextView) view.findViewById(R.id.widgetTitle)).setText(category.title);
        LinearLayout items = view.findViewById(R.id.widgetItems);
        // Binding the same view again would otherwise append a second set of rows to the old ones.
        items.removeAllViews();
        // On a tap the activity is cast to MainActivityNewDesign, so another host activity would
        // throw ClassCastException. Each row opens its own shortcut category.
        for (Category shortcut : category.subCategories)
            Helper.addTextRow(items, shortcut.title).setOnClickListener(v -> ((MainActivityNewDesign) activity).openCategory(shortcut, false, 0));
    }
}
