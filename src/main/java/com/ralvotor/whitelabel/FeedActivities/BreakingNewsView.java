/*
 * A plain TextView with a fixed background colour, white text and 8dp of padding converted to
 * pixels. It starts GONE and becomes visible only once showNews is called.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The breaking news strip: hidden until it has news to show.
 */
public class BreakingNewsView extends TextView {

    public BreakingNewsView(Context context, LinearLayout container) {
        super(context);
        setBackgroundColor(Color.parseColor("#D32F2F"));
        setTextColor(Color.WHITE);
        // At density 2.0 this gives 16 px of padding; the cast drops any fraction.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setVisibility(View.GONE);
    }

    public void showNews(String news) {
        setText(news);
        setVisibility(View.VISIBLE);
    }
}
