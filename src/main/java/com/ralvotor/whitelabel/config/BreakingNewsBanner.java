/*
 * Fills a container with a breaking-news view and chooses between news text saved in preferences
 * and a fresh load. render clears the container and adds a new BreakingNewsView. It shows the
 * saved text directly only when that text is non-empty, no forced refresh was requested, the last
 * breaking push time matches the stored time, and notifications are on both in the app setting and
 * at the system level. Otherwise a BreakingNewsLoader is created with a listener, and the saved
 * text is shown only if that load reports failure.
 */
package com.ralvotor.whitelabel.config;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.core.app.NotificationManagerCompat;

import com.ralvotor.whitelabel.FeedActivities.BreakingNewsView;
import com.ralvotor.whitelabel.other.fcm.fcmNotification.MyFirebaseMessagingService;
import com.ralvotor.whitelabel.other.helper.Helper;

public class BreakingNewsBanner {

    Context context;
    LinearLayout container;
    boolean forceRefresh;

    public BreakingNewsBanner(Context context, LinearLayout container, boolean forceRefresh) {
        this.context = context;
        this.container = container;
        this.forceRefresh = forceRefresh;
    }

    public void render() {
        // Clearing first keeps repeated render calls from stacking several banners.
        container.removeAllViews();
        final BreakingNewsView view = new BreakingNewsView(context, container);
        container.addView(view);
        String fallback = "";
        try {
            fallback = Helper.getPreference(context, BreakingNewsBanner.class.getSimpleName(), "BREAKING_NEWS_SAVED_DATA");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copied into a final local so the anonymous listener can read it.
        final String savedNews = fallback;
        String sentOn = Helper.getPreference(context,
                MyFirebaseMessagingService.class.getName(),
                "breaking_sent_on");

        String timeToBeSaved = Helper.getPreference(context,
                MyFirebaseMessagingService.class.getName(),
                "breaking_time_to_be_saved");

        boolean pushEnabledInApp = Helper
                .getBooleanPreference(context, "notification_enable_database",
                        "IsPushNotificationEnabled", true);
        boolean areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();

        boolean notificationEnabled = pushEnabledInApp && areNotificationsEnabled;
        // The saved text counts as current when forceRefresh is not set and the last breaking push
        // time matches the stored time.
        boolean savedNewsCurrent = !forceRefresh && (sentOn != null && sentOn.equalsIgnoreCase(timeToBeSaved));
        // saved news is shown only while it is current; otherwise it is loaded again
        if (fallback != null && !TextUtils.isEmpty(fallback) && savedNewsCurrent && notificationEnabled) {
            view.showNews(fallback);
        } else {
            new BreakingNewsLoader(context, new BreakingNewsLoader.BreakingNewsListener() {
                @Override
                public void onLoaded(String feed) {
                    view.showNews(feed);
                }

                @Override
                public void onFailed() {
                    // When the load fails and nothing was saved, the view is left without news.
                    if (savedNews != null && !TextUtils.isEmpty(savedNews)) {
                        view.showNews(savedNews);
                    }
                }
            });
        }
    }

}
