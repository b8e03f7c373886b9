/*
 * RecyclerView adapter over a list of NotificationItem that picks a row kind from each item's type
 * string. Items of type banner_ad_type get a bare FrameLayout, and the item's own AdView is moved
 * into it. All other items inflate the notification row, which shows the title and a send time
 * with two-digit day, short month and a 12-hour clock with AM/PM.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.config.AdConfig;
import com.ralvotor.whitelabel.config.NotificationItem;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

/**
 * The hub's rows: a notification (title and time) or a banner ad slot showing its item's AdView.
 */
public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int NOTIFICATION = 0, BANNER = 1;
    private final ArrayList<NotificationItem> items;
    private final Activity activity;
    /**
     * Null until setBannerConfig is called, and while null, banner slots get no minimum height.
     */
    private AdConfig bannerConfig;

    public NotificationAdapter(ArrayList<NotificationItem> items, Activity activity, LinearLayout adContainer) {
        this.items = items;
        this.activity = activity;
    }

    /**
     * Banner slots keep the configured height while their ad loads.
     */
    public void setBannerConfig(AdConfig bannerConfig) {
        this.bannerConfig = bannerConfig;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType().equals("banner_ad_type") ? BANNER : NOTIFICATION;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = viewType == BANNER ? new FrameLayout(activity)
                : LayoutInflater.from(activity).inflate(R.layout.notification_item, parent, false);
        // An anonymous subclass is used because RecyclerView.ViewHolder is abstract, and row views
        // are looked up on each bind instead of being cached.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NotificationItem item = items.get(position);
        if (holder.getItemViewType() == BANNER) {
            FrameLayout slot = (FrameLayout) holder.itemView;
            // A recycled slot may still hold the ad of the row it showed before.
            slot.removeAllViews();
            AdView adView = item.getAdView();
            // The height string is parsed as whole dp, for example "50", and converted to pixels
            // by Helper.dpToPx. A non-numeric value throws NumberFormatException.
            if (bannerConfig != null) slot.setMinimumHeight((int) Helper.dpToPx(activity, Integer.parseInt(bannerConfig.getHeight())));
            // The minimum height is applied first, so a slot with no AdView still keeps its space.
            if (adView == null) return;
            // A View can have only one parent, so an AdView still sitting in another slot is
            // detached first; otherwise addView would throw IllegalStateException.
            if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
            slot.addView(adView);
            return;
        }
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(item.title);
        ((TextView) holder.itemView.findViewById(R.id.timeView)).setText(Helper.formatDate(item.sentOn, "dd MMM yyyy, hh:mm a"));
    }
}
