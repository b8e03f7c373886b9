/*
 * Parses the e-paper ad block into flags, native-ad settings, an optional listing banner and the
 * banner slots. Everything is read once in the constructor, then exposed through fields and
 * getters.
 */
package com.ralvotor.whitelabel.config.config;

import com.ralvotor.whitelabel.config.AdConfig;
import com.ralvotor.whitelabel.config.AdSettings;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

/**
 * Ads on the e-paper screens ("epaper_ads" in the settings): whether they are on, the native ads and
 * their interval in the grid, the grid's listing banner and the banner slots.
 */
public class ConfigState {
    public boolean adsEnabled, nativeAdsEnabled;
    public AdSettings nativeAdSettings;
    private final AdConfig listingAdConfig;
    private final EpaperAdConfig adConfig;

    public ConfigState(JSONObject epaper) {
        adsEnabled = Helper.getJsonBoolean(epaper, "ads_s");
        nativeAdsEnabled = Helper.getJsonBoolean(epaper, "native_ads_s");
        // Always built, from an empty object when "native_ad" is absent, so nativeAdSettings is
        // never null.
        nativeAdSettings = new AdSettings(epaper.has("native_ad") ? epaper.optJSONObject("native_ad") : new JSONObject());
        listingAdConfig = epaper.has("listing_ad") ? new AdConfig(epaper.optJSONObject("listing_ad")) : null;
        adConfig = new EpaperAdConfig(epaper);
    }

    /**
     * False both when "listing_ad" was absent and when the config built from it reports itself
     * disabled. getListingAdConfig, though, can still return null.
     */
    public boolean isListingAdEnabled() {
        return listingAdConfig != null && listingAdConfig.isEnabled();
    }

    public AdConfig getListingAdConfig() {
        return listingAdConfig;
    }

    public EpaperAdConfig getAdConfig() {
        return adConfig;
    }
}
