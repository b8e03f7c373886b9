package com.ralvotor.whitelabel.other.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;

/**
 * Loads a banner of the size its AdView was given and reports the request and any failure.
 */
public class BannerAdManager {
    private final Activity activity;

    public BannerAdManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts loading the banner at location; slot is its place on the screen (1 top, 2 in a list, 3 a dialog).
     * Returns the unit id asked for.
     */
    public String loadCustomSizeBanner(final AdView adView, final String location, int slot) {
        final String screen = activity.getClass().getSimpleName();
        AnalyticsHelper.getInstance(activity).logBannerAdRequest("banner", screen, location, adView.getAdSize());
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
