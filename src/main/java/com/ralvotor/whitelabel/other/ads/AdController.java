/*
 * Reads the banner settings from the app config. When the slot is off or has no unit id, it logs
 * why and leaves bannerAd null. Otherwise it builds an AdView of the configured size and hands it
 * to BannerAdManager, which adds it to adLayout and starts loading.
 */
package com.ralvotor.whitelabel.other.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralvotor.whitelabel.config.AdConfig;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;

/**
 * A screen's bottom banner: the app's banner slot (settings "ad_config"), placed in the layout and loaded.
 */
public class AdController {
    private AdView bannerAd;

    public AdController(LinearLayout adLayout, Activity activity, boolean bottom, String location) {
        AdConfig config = AppConfig.init(activity).menuConfig.adConfig;
        if (config == null || !config.isEnabled() || TextUtils.isEmpty(config.getAdUnitId())) {
            AnalyticsHelper.getInstance(activity).logBannerAdFailure("banner", activity.getClass().getName(), location, "ad_config_disable");
            return;
        }
        bannerAd = new AdView(activity);
        // Width and height arrive as strings, such as 320 and 50, and must parse as integers or
        // the constructor throws.
        bannerAd.setAdSize(new AdSize(Integer.parseInt(config.getWidth()), Integer.parseInt(config.getHeight())));
        bannerAd.setAdUnitId(config.getAdUnitId());
        new BannerAdManager(activity, null, adLayout).loadCustomSizeBanner(bannerAd, location, 1);
    }

    /** Null when the slot is off. */
    public AdView getBannerAd() {
        return bannerAd;
    }
}
