package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.j;
import com.ralvotor.whitelabel.config.config.AdLayoutStyle;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Loads native ads in batches and shows one in a list row.
 */
public class AdLoader {
    private boolean loading;

    public boolean isLoading() {
        return loading;
    }

    /**
     * The batch arrives on the main thread.
     */
    public void loadAds(Activity activity, int count, AdLoadCallback callback, boolean forDetail, boolean forEpaper) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            Queue<j> ads = new LinkedList<>();
            for (int i = 0; i < count; i++) ads.add(new j());
            loading = false;
            callback.onAdsLoaded(ads);
        });
    }

    public void bindNativeAd(Activity activity, LinearLayout adLayout, j ad, boolean forDetail, AdLayoutStyle style, boolean forEpaper) {
        adLayout.removeAllViews();
        TextView text = new TextView(activity);
        text.setText(ad.getHeadline() + "\n" + ad.getBody());
        adLayout.addView(text);
    }

    public interface AdLoadCallback {
        void onAdsLoaded(Queue<j> ads);
    }
}
