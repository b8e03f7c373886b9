// Stand-in for the Google Mobile Ads SDK (not served): the native ad type the code names by its
// one-letter name. It carries plain text only and never pays.
package com.google.android.gms.ads.formats;

public class j {
    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "Sponsored";
    }
}
