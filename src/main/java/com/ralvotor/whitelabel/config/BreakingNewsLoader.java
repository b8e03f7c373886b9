/*
 * The constructor itself sends the request, so creating a loader starts the fetch. The url is
 * AppConfig.breakingNewsUrl plus the reader's saved language, or a fallback. When the response has
 * status true and a non-empty data.title, the title and sent_on are stored in two preference files
 * before onLoaded is called. Any other response or a network error ends in onFailed.
 */
package com.ralvotor.whitelabel.config;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.other.fcm.fcmNotification.MyFirebaseMessagingService;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.logging.DebugLog;
import com.ralvotor.whitelabel.other.network.RequestManager;

import org.json.JSONObject;

/**
 * Fetches the current breaking news as soon as it is made, saves its text and time where
 * BreakingNewsBanner reads them back, and reports the text (or the failure) to the listener.
 */
public class BreakingNewsLoader {

    public interface BreakingNewsListener {
        void onLoaded(String feed);

        void onFailed();
    }

    public BreakingNewsLoader(final Context context, final BreakingNewsListener listener) {
        String language = Helper.getPreference(context, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY");
        // When no language has been chosen, Helper.stringFromJNI supplies the language part of the
        // url.
        if (!Helper.isNotEmpty(language)) language = Helper.stringFromJNI("sanjivsaigal");
        RequestManager.getInstance(context).addRequest(AppConfig.breakingNewsUrl + language, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A status other than true, a missing data object and an empty title all count as
                // failure. Because of this, the saved banner text is never replaced with an empty
                // one.
                JSONObject news = response.optBoolean("status") ? response.optJSONObject("data") : null;
                if (news == null || !Helper.isNotEmpty(news.optString("title"))) {
                    listener.onFailed();
                    return;
                }
                Helper.savePreference(context, BreakingNewsBanner.class.getSimpleName(), "BREAKING_NEWS_SAVED_DATA", news.optString("title"));
                // The send time goes to the preferences file named after
                // MyFirebaseMessagingService, not to the banner's file, so it must be read from
                // there.
                Helper.savePreference(context, MyFirebaseMessagingService.class.getName(), "breaking_time_to_be_saved", news.optString("sent_on"));
                listener.onLoaded(news.optString("title"));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DebugLog.debug("BreakingNewsLoader", "failed: " + error);
                listener.onFailed();
            }
        }, false);
    }
}
