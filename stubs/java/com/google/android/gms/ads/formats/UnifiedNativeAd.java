// Stand-in for the Google Mobile Ads SDK (not served): a loaded native ad. It carries plain text
// only and never pays.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    /**
     * Fixed texts; the SDK's ad also carries images, an icon and a call to action.
     */
    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "Sponsored";
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
