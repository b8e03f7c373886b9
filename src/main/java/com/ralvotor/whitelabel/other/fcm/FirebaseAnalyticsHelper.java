/*
 * Wraps a single FirebaseAnalytics client built from the application context and forwards events
 * and screen names to it. initialize only creates that client early, and getInstance is
 * synchronized so that concurrent first calls still make one.
 */
package com.ralvotor.whitelabel.other.fcm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's one Firebase Analytics client.
 */
public class FirebaseAnalyticsHelper {
    private static FirebaseAnalyticsHelper instance;
    private final FirebaseAnalytics analytics;

    private FirebaseAnalyticsHelper(Context context) {
        // Only the context of the first call is used; contexts passed later are ignored.
        analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    public static synchronized void initialize(Context context) {
        getInstance(context);
    }

    public static synchronized FirebaseAnalyticsHelper getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalyticsHelper(context);
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        analytics.logEvent(name, params);
    }

    public void setCurrentScreen(Activity activity, String screenName, String classOverride) {
        analytics.setCurrentScreen(activity, screenName, classOverride);
    }
}
