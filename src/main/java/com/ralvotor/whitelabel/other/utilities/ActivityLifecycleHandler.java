/*
 * Registered as lifecycle callbacks, it records each activity on the application as it resumes. It
 * clears that record when the same activity pauses. The other callbacks do nothing.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps WhitelabelApplication's current activity: the one in the foreground, else null.
 */
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityResumed(Activity activity) {
        WhitelabelApplication.getInstance().setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only the activity on record may clear it. A pause reported after another activity has
        // already resumed leaves that other activity in place.
        if (WhitelabelApplication.getInstance().getCurrentActivity() == activity)
            WhitelabelApplication.getInstance().setCurrentActivity(null);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
