/*
 * Parses one feed ad block; AppSettings uses it twice, for "feed" and for "notification_hub". The
 * flags are always set, while the native, banner and top-ad objects are built only when their keys
 * exist.
 */
package com.ralvotor.whitelabel.config.config;

import com.ralvotor.whitelabel.config.AdConfig;
import com.ralvotor.whitelabel.config.AdSettings;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

/**
 * Ads in the feeds ("feed" in the settings): which kinds are on, the native ad interval, the
 * listing banner and the banner above a category's list.
 */
public class FeedSettings {
    public boolean adsEnabled, nativeAdsEnabled, bannerAdsEnabled;
    public AdSettings nativeAdConfig;
    public AdConfig bannerAdConfig;
    public TopAdConfig topAdConfig;

    public FeedSettings(JSONObject feed) {
        adsEnabled = Helper.getJsonBoolean(feed, "ads_s");
        nativeAdsEnabled = Helper.getJsonBoolean(feed, "native_ads_s");
        bannerAdsEnabled = Helper.getJsonBoolean(feed, "banner_ads_s");
        // Unlike the flags, these three stay null when their key is absent, so callers must
        // null-check them before use.
        if (feed.has("native_ad")) nativeAdConfig = new AdSettings(feed.optJSONObject("native_ad"));
        if (feed.has("banner_ad")) bannerAdConfig = new AdConfig(feed.optJSONObject("banner_ad"));
        if (feed.has("top_ad")) topAdConfig = new TopAdConfig(feed.optJSONObject("top_ad"));
    }

    public static class TopAdConfig {
        public AdConfig banner;

        /**
         * The top-ad block only wraps an optional "banner"; an object without that key leaves
         * banner null.
         */
        TopAdConfig(JSONObject top) {
            if (top.has("banner")) banner = new AdConfig(top.optJSONObject("banner"));
        }
    }
}
