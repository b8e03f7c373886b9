// Stand-in for the Google Mobile Ads SDK (not served): callbacks of a banner load.
package com.google.android.gms.ads;

/**
 * Only load callbacks; the SDK's AdListener also reports opening, closing and clicks.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
