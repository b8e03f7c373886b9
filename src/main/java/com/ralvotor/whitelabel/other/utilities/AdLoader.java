/*
 * Wraps the Play services AdLoader. loadAds builds a fresh loader that collects unified native ads
 * into a queue and calls back once the queue holds count ads. bindNativeAd fills a row with one
 * ad's headline and body. The loader field only ever holds the latest batch, and isLoading reports
 * on that batch.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ralvotor.whitelabel.config.config.AdLayoutStyle;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Loads native ads in batches and shows one in a list row.
 */
public class AdLoader {
    /**
     * Null until the first loadAds; each later call replaces it, so isLoading reflects the most
     * recent batch only.
     */
    private com.google.android.gms.ads.AdLoader loader;

    public boolean isLoading() {
        return loader != null && loader.isLoading();
    }

    /**
     * The batch arrives on the main thread once all count ads are in.
     */
    public void loadAds(Activity activity, int count, AdLoadCallback callback, boolean forDetail, boolean forEpaper) {
        Queue<UnifiedNativeAd> ads = new LinkedList<>();
        loader = new com.google.android.gms.ads.AdLoader.Builder(activity).forUnifiedNativeAd(ad -> {
            ads.add(ad);
            // The callback fires when the queue size reaches exactly count. Fewer arrivals mean no
            // callback.
            if (ads.size() == count) callback.onAdsLoaded(ads);
        }).build();
        loader.loadAds(new AdRequest.Builder().build(), count);
    }

    public void bindNativeAd(Activity activity, LinearLayout adLayout, UnifiedNativeAd ad, boolean forDetail, AdLayoutStyle style, boolean forEpaper) {
        // Clearing first lets a recycled row be bound again without stacking old ad text.
        adLayout.removeAllViews();
        TextView text = new TextView(activity);
        text.setText(ad.getHeadline() + "\n" + ad.getBody());
        adLayout.addView(text);
    }

    public interface AdLoadCallback {
        void onAdsLoaded(Queue<UnifiedNativeAd> ads);
    }
}
