/*
 * Builds the app-wide settings from the config data: first the top-level categories, then each
 * optional block under "settings". Every block is parsed once in the constructor into public
 * fields. A block whose key is absent either stays null or keeps an empty-object default, so
 * readers must know which kind each field is.
 */
package com.ralvotor.whitelabel.config.model;

import android.content.Context;

import com.ralvotor.whitelabel.config.AdConfig;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.config.ConfigState;
import com.ralvotor.whitelabel.config.config.FeedSettings;
import com.ralvotor.whitelabel.config.config.PollConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The app's settings block ("settings" in the config data).
 */
public class AppSettings {
    public String flurryKey = "";
    public String castAppId = "";
    /**
     * Only briefConfig gets the empty default; adConfig is left null when "ad_config" is missing.
     */
    public AdConfig adConfig, briefConfig = new AdConfig(new JSONObject());
    public IntroConfig introConfig;
    public AnalyticsConfig analyticsConfig;
    public SectionConfig sectionConfig;
    public FeedSettings feedSettings, notificationSettings;
    public PollConfig pollConfig;
    public GalleryConfig galleryConfig;
    public ArrayList<Category> categories = new ArrayList<>();
    /**
     * Both are built from empty objects up front, so adSettings and viewerConfig are never null,
     * even without "settings".
     */
    public ConfigState adSettings = new ConfigState(new JSONObject());
    public JSONObject viewerConfig = new JSONObject();

    public AppSettings(Context context, JSONObject data) {
        JSONArray list = data.optJSONArray("categories");
        // Categories are read before the settings check, so they are filled even when "settings"
        // is absent.
        for (int i = 0; list != null && i < list.length(); i++) categories.add(new Category(list.optJSONObject(i)));
        JSONObject settings = data.optJSONObject("settings");
        // Returning here leaves every settings field at its initial value. galleryConfig stays
        // null in that case, since it is only set at the end.
        if (settings == null) return;
        flurryKey = settings.optString("flurry_key", "");
        castAppId = settings.optString("cast_app_id", "");
        if (settings.has("ad_config")) adConfig = new AdConfig(settings.optJSONObject("ad_config"));
        if (settings.has("brief")) briefConfig = new AdConfig(settings.optJSONObject("brief"));
        if (settings.has("intro")) introConfig = new IntroConfig(settings.optJSONObject("intro"));
        if (settings.has("comscore")) analyticsConfig = new AnalyticsConfig(settings.optJSONObject("comscore"));
        if (settings.has("popular_news")) sectionConfig = new SectionConfig(settings.optJSONObject("popular_news"));
        if (settings.has("feed")) feedSettings = new FeedSettings(settings.optJSONObject("feed"));
        if (settings.has("notification_hub")) notificationSettings = new FeedSettings(settings.optJSONObject("notification_hub"));
        if (settings.has("polls")) pollConfig = new PollConfig(settings.optJSONObject("polls"));
        if (settings.has("epaper_ads")) adSettings = new ConfigState(settings.optJSONObject("epaper_ads"));
        if (settings.has("viewer")) viewerConfig = settings.optJSONObject("viewer");
        // Built from an empty object when "gallery" is absent, which makes groupPhotos false; only
        // a value of 1 turns it on.
        galleryConfig = new GalleryConfig(settings.has("gallery") ? settings.optJSONObject("gallery") : new JSONObject());
    }

    /**
     * Photo galleries: whether a tapped photo post opens with the section's other photo posts.
     */
    public static class GalleryConfig {
        public boolean groupPhotos;

        GalleryConfig(JSONObject gallery) {
            groupPhotos = gallery.optInt("group_photos") == 1;
        }
    }
}
