/*
 * Parses the block that AppSettings reads from "popular_news" into a switch, a card style, a time
 * of day and an optional notification.
 */
package com.ralvotor.whitelabel.config.model;

import com.ralvotor.whitelabel.config.config.AdLayoutStyle;

import org.json.JSONObject;

/**
 * The popular-news section: whether it is on, the style of its cards, and the time (hour 0-23,
 * minute) and text of its daily notification.
 */
public class SectionConfig {
    public boolean enabled;
    public AdLayoutStyle style;
    public Notification notification;
    public int hour, minute;

    public SectionConfig(JSONObject config) {
        enabled = config.optInt("s") == 1;
        // A missing hour or minute reads as 0, so an absent time means 00:00.
        hour = config.optInt("hour");
        minute = config.optInt("minute");
        // Always built, from an empty object when "style" is absent, so style is never null.
        style = new AdLayoutStyle(config.has("style") ? config.optJSONObject("style") : new JSONObject());
        JSONObject n = config.optJSONObject("notification");
        // notification stays null without a "notification" object; inside one, a missing title or
        // message becomes an empty string.
        if (n != null) notification = new Notification(n.optString("title"), n.optString("message"));
    }

    public static class Notification {
        private String title, message;

        Notification(String title, String message) {
            this.title = title;
            this.message = message;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }
    }
}
