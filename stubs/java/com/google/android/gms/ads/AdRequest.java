// Stand-in for the Google Mobile Ads SDK (not served): an ad request carries nothing here.
package com.google.android.gms.ads;

/**
 * Builder offers no setters, unlike the SDK's, which adds keywords, test devices and targeting.
 */
public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
