// Stand-in for the Facebook SDK's app events (not served): activation sends nothing.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    /**
     * Logs no activation event, unlike the SDK's.
     */
    public static void activateApp(Application application) {
    }
}
