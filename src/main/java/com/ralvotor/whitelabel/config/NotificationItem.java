/*
 * A NotificationItem is either built from a notification's JSON or left empty by the no-argument
 * constructor, where id, title, sentOn and type start as empty strings. An ad row sets its type
 * and AdView afterwards.
 */
package com.ralvotor.whitelabel.config;

import com.google.android.gms.ads.AdView;

import org.json.JSONObject;

/**
 * A notification in the hub's list ("notification/history" data), or a banner ad slot
 * (type "banner_ad_type") that holds its AdView.
 */
public class NotificationItem {
    public String id = "", title = "", sentOn = "";
    private String type = "", endDate;
    private AdView adView;

    public NotificationItem() {
    }

    public NotificationItem(JSONObject item) {
        id = item.optString("id");
        title = item.optString("title");
        sentOn = item.optString("sent_on");
        type = item.optString("type");
        // The null fallback makes a missing end_date null rather than the empty string that
        // optString gives otherwise.
        endDate = item.optString("end_date", null);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * When a live TV promotion stops ("yyyy-MM-dd HH:mm:ss").
     */
    public String getEndDate() {
        return endDate;
    }

    public AdView getAdView() {
        return adView;
    }

    public void setAdView(AdView adView) {
        this.adView = adView;
    }
}
