/*
 * Parses the design block in the constructor into fonts, colours, tab and button styles, feed
 * sources and the home layout. Most parts are built from an empty object when missing, so they are
 * never null; fonts and categoryConfig are the exceptions. HomeLayout turns each home section into
 * a category object paired with its FeedSource. Its two maps give view types for section types and
 * for category layouts.
 */
package com.ralvotor.whitelabel.config.model;

import android.content.Context;

import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.MainCategory;
import com.ralvotor.whitelabel.config.config.BannerItem;
import com.ralvotor.whitelabel.config.config.CategoryConfig;
import com.ralvotor.whitelabel.config.config.CategoryEntry;
import com.ralvotor.whitelabel.config.config.FeedSource;
import com.ralvotor.whitelabel.config.config.HeaderStyle;
import com.ralvotor.whitelabel.config.design.BannerCategory;
import com.ralvotor.whitelabel.config.design.CustomCategory;
import com.ralvotor.whitelabel.config.design.DoubleBannerCategory;
import com.ralvotor.whitelabel.config.design.ImageCategory;
import com.ralvotor.whitelabel.config.design.SectionConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's design block ("design" in the config data).
 */
public class DesignConfig {
    public Fonts fonts;
    public String listBackgroundColor, backgroundColor;
    public Colors colors;
    public TabStyle tabStyle;
    public FeedSource defaultSource, photosSource, videosSource, audioSource, reviewSource;
    public CategoryConfig categoryConfig;
    public HomeLayout homeLayout;
    public ButtonStyle buttonStyle;

    public DesignConfig(Context context, JSONObject design) {
        JSONObject f = design.optJSONObject("fonts");
        // fonts stays null when "fonts" is absent, so readers must check it.
        if (f != null) fonts = new Fonts(f);
        listBackgroundColor = design.optString("list_background_color", "#FFFFFF");
        backgroundColor = design.optString("background_color", "#FFFFFF");
        // colors, tabStyle, buttonStyle and homeLayout use the same guard: a missing or non-object
        // key becomes an empty JSONObject, so every default applies.
        colors = new Colors(design.optJSONObject("colors") == null ? new JSONObject() : design.optJSONObject("colors"));
        tabStyle = new TabStyle(design.optJSONObject("tab_style") == null ? new JSONObject() : design.optJSONObject("tab_style"));
        // Must be built before the four sources below, because source() hands out this very object
        // for any missing key.
        defaultSource = new FeedSource(design.optJSONObject("default_source") == null ? new JSONObject() : design.optJSONObject("default_source"));
        // When its key is missing, each of these shares the defaultSource instance. Changing the
        // contents of one such field therefore changes all the fields that share it.
        photosSource = source(design, "photos_source");
        videosSource = source(design, "videos_source");
        audioSource = source(design, "audio_source");
        reviewSource = source(design, "review_source");
        // categoryConfig stays null without "category_config".
        if (design.has("category_config")) categoryConfig = new CategoryConfig(design.optJSONObject("category_config"));
        buttonStyle = new ButtonStyle(design.optJSONObject("button_style") == null ? new JSONObject() : design.optJSONObject("button_style"));
        // Built last, but it reads nothing from the fields above, so this order is not required by
        // it.
        homeLayout = new HomeLayout(design.optJSONObject("home") == null ? new JSONObject() : design.optJSONObject("home"));
    }

    // a missing source falls back to the default one
    private FeedSource source(JSONObject design, String key) {
        return design.has(key) ? new FeedSource(design.optJSONObject(key)) : defaultSource;
    }

    /**
     * Download urls of the app's fonts.
     */
    public static class Fonts {
        public String bold, regular, theme, light, medium;

        Fonts(JSONObject f) {
            // Missing font keys read as empty strings, not null.
            bold = f.optString("bold");
            regular = f.optString("regular");
            theme = f.optString("theme");
            light = f.optString("light");
            medium = f.optString("medium");
        }
    }

    public static class Colors {
        public String accentColor;

        Colors(JSONObject c) {
            // Falls back to a fixed default when "colors" or its "accent_color" key is missing.
            accentColor = c.optString("accent_color", "#D32F2F");
        }
    }

    /**
     * The e-paper screens' buttons.
     */
    public static class ButtonStyle {
        public String textColor, backgroundColor;

        ButtonStyle(JSONObject b) {
            textColor = b.optString("text_color", "#333333");
            backgroundColor = b.optString("background_color", "#FFFFFF");
        }
    }

    /**
     * The subcategory tabs of a category page: text size in sp, height in dp, colours.
     */
    public static class TabStyle {
        public int textSize;
        public double height;
        public String backgroundColor, textColor, indicatorColor;

        TabStyle(JSONObject t) {
            // Missing keys give a text size of 14 and a height of 48; height is kept as a double,
            // unlike the int text size.
            textSize = t.optInt("text_size", 14);
            height = t.optDouble("height", 48);
            backgroundColor = t.optString("background_color", "#FFFFFF");
            textColor = t.optString("text_color", "#333333");
            indicatorColor = t.optString("indicator_color", "#333333");
        }
    }

    /**
     * The main feed: one section per entry of "sections", each a category (its type says what the
     * section shows: posts, a widget or a banner) with the source it is drawn with.
     */
    public static class HomeLayout {
        public String backgroundColor;
        public HeaderStyle headerConfig;
        public ArrayList<SectionConfig> sectionConfigs = new ArrayList<>();
        public ArrayList<CategoryEntry> sections = new ArrayList<>();

        HomeLayout(JSONObject home) {
            backgroundColor = home.optString("background_color", "#FFFFFF");
            if (home.has("header")) headerConfig = new HeaderStyle(home.optJSONObject("header"));
            JSONArray list = home.optJSONArray("sections");
            // Both lists grow together, one entry per section, so sectionConfigs.get(i) and
            // sections.get(i) describe the same section.
            for (int i = 0; list != null && i < list.length(); i++) {
                SectionConfig config = new SectionConfig(list.optJSONObject(i));
                sectionConfigs.add(config);
                // The entry reuses the source of the SectionConfig just built instead of parsing
                // it again, so both lists point at the same FeedSource.
                sections.add(new CategoryEntry(category(list.optJSONObject(i)), config.source));
            }
        }

        /**
         * Banner sections carry their image, link or inner category; a category's posts are a
         * main-feed category, which opens with a banner.
         */
        private static Category category(JSONObject section) {
            // Dispatches on the type string; a missing type reads as empty and, like any unknown
            // type, falls to a plain Category. For example, "livetv" yields a BannerCategory and
            // "weather" a plain Category.
            switch (section.optString("type")) {
                case "custom_cat":
                    return new CustomCategory(section);
                case "web_link_banner":
                    return new ImageCategory(section);
                case "epaper":
                case "livetv":
                case "notification_hub":
                case "horoscope_banner":
                case "popularPost":
                    return new BannerCategory(section);
                case "double_banner":
                    return new DoubleBannerCategory(section);
                case "webview":
                    // BannerItem is returned as a Category here, so ItemConfig must extend
                    // Category.
                    return new BannerItem(section);
                case "category_detail":
                    return new MainCategory(section);
                default:
                    return new Category(section);
            }
        }

        /** View type of each section type ("category_detail" when its layout is "blocklist"). */
        public HashMap<String, Integer> getViewTypeMap() {
            // A new map is built on each call, so callers may change it freely. A section type
            // missing from it gives null from get.
            HashMap<String, Integer> map = new HashMap<>();
            map.put("category_detail", 37);
            map.put("polls", 34);
            map.put("weather", 25);
            map.put("horoscope", 26);
            map.put("cricket", 29);
            map.put("miscellaneous", 30);
            map.put("epaper_collection", 32);
            map.put("fabrication", 44);
            map.put("webview", 24);
            map.put("double_banner", 23);
            // All seven banner section types share one view type, whichever class category()
            // builds for them.
            for (String banner : new String[]{"custom_cat", "web_link_banner", "epaper", "livetv", "notification_hub", "horoscope_banner", "popularPost"})
                map.put(banner, 22);
            return map;
        }

        /** View type of each layout of a "category_detail" section; others draw its header. */
        public HashMap<String, Integer> getLayoutViewTypeMap() {
            // Built afresh on each call; a layout not in the map gives null from get.
            HashMap<String, Integer> map = new HashMap<>();
            map.put("carousel", 1);
            map.put("horizontalScroll", 2);
            map.put("zoomCarousel", 35);
            map.put("myFeedCarousel", 42);
            map.put("movieReview", 36);
            return map;
        }
    }
}
