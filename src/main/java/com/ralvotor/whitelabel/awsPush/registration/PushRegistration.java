package com.ralvotor.whitelabel.awsPush.registration;

import android.content.Context;

import com.ralvotor.whitelabel.awsPush.AwsPushConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

/**
 * Stand-in for the device's registration with the AWS push service, which can't be reached here:
 * registering records the device as registered, locally, when the config names the push
 * application (its ARN).
 */
public class PushRegistration {
    private final Context context;

    public PushRegistration(Context context) {
        this.context = context;
    }

    public void register() {
        if (Helper.isValid(AwsPushConfig.androidArn))
            context.getSharedPreferences(PushRegistration.class.getName(), Context.MODE_PRIVATE).edit()
                    .putString("endpoint", AwsPushConfig.androidArn + "/" + context.getPackageName()).apply();
    }

    public boolean isRegistered() {
        return getEndpoint() != null;
    }

    /** The device's push endpoint; null until registered. */
    public String getEndpoint() {
        return context.getSharedPreferences(PushRegistration.class.getName(), Context.MODE_PRIVATE).getString("endpoint", null);
    }
}
