package com.ralvotor.whitelabel.config.model;

import org.json.JSONObject;

/**
 * The popular-news section: whether it is on, and the time (hour 0-23, minute) and text of its
 * daily notification.
 */
public class SectionConfig {
    public boolean enabled;
    public Notification notification;
    public int hour, minute;

    public SectionConfig(JSONObject config) {
        enabled = config.optInt("s") == 1;
        hour = config.optInt("hour");
        minute = config.optInt("minute");
        JSONObject n = config.optJSONObject("notification");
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
