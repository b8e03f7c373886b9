/*
 * Adds an AdView to the given layout, logs the request with its size, attaches a listener that
 * logs load failures, and then loads. Both log calls name the same screen and location, so a
 * request and its failure can be matched.
 */
package com.ralvotor.whitelabel.other.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;

/**
 * Loads a banner of the size its AdView was given and reports the request and any failure.
 */
public class BannerAdManager {
    private final Activity activity;
    private String screenName;
    private LinearLayout adLayout;

    /**
     * This form leaves adLayout null, so the banner is loaded but added nowhere and the caller
     * must place it.
     */
    public BannerAdManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * The banner goes into adLayout; screenName (null: the activity's name) is the screen its reports name.
     */
    public BannerAdManager(Activity activity, String screenName, LinearLayout adLayout) {
        this(activity);
        this.screenName = screenName;
        this.adLayout = adLayout;
    }

    /**
     * Starts loading the banner at location; slot is its place on the screen (1 a top or bottom
     * banner, 2 in a list, 3 a detail screen or dialog); it is not used here.
     * Returns the unit id asked for.
     */
    public String loadCustomSizeBanner(final AdView adView, final String location, int slot) {
        final String screen = screenName != null ? screenName : activity.getClass().getSimpleName();
        // The AdView must not already have a parent, or adding it throws.
        if (adLayout != null) adLayout.addView(adView);
        AnalyticsHelper.getInstance(activity).logBannerAdRequest("banner", screen, location, adView.getAdSize());
        // The listener is set before loadAd so that a failure of this very load is logged.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                AnalyticsHelper.getInstance(activity).logMonetizationError("banner", screen, location, errorCode, "ad_failed");
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
        return adView.getAdUnitId();
    }
}
