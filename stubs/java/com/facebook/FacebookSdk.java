// Stand-in for the Facebook SDK (not served): keeps the app id and contacts nothing.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static String applicationId;

    /**
     * Does nothing here, while the SDK's sdkInitialize reads the app id from the manifest.
     */
    public static void sdkInitialize(Context context) {
    }

    public static void setApplicationId(String applicationId) {
        FacebookSdk.applicationId = applicationId;
    }
}
