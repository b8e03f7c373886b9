/*
 * Holds a native ad row and its adLayout container, looked up once when the holder is created so
 * binding can fill it without searching again.
 */
package com.ralvotor.whitelabel.FeedActivities.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.sanjivsaigal.R;

/**
 * A native ad row of the feed.
 */
public class NativeAdViewHolder extends RecyclerView.ViewHolder {
    private final LinearLayout adLayout;

    public NativeAdViewHolder(View view) {
        super(view);
        adLayout = view.findViewById(R.id.adLayout);
    }

    public LinearLayout getAdLayout() {
        return adLayout;
    }
}
