/*
 * Creates this device's SNS platform endpoint under the configured Android application ARN and
 * stores it in a private preferences file. isRegistered and getEndpoint only read that stored
 * value, so the endpoint is made at most once unless the preference is cleared.
 */
package com.ralvotor.whitelabel.awsPush.registration;

import android.content.Context;

import com.amazonaws.services.sns.AmazonSNSClient;
import com.ralvotor.whitelabel.awsPush.AwsPushConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

/**
 * This device's registration with the push service: an endpoint of the config's push
 * application (its ARN), kept once made.
 */
public class PushRegistration {
    private final Context context;

    public PushRegistration(Context context) {
        this.context = context;
    }

    public void register() {
        // Skipped when AwsPushConfig.androidArn isn't valid or an endpoint is already stored.
        // Otherwise the returned endpoint ARN is saved under "endpoint".
        if (Helper.isValid(AwsPushConfig.androidArn) && !isRegistered())
            context.getSharedPreferences(PushRegistration.class.getName(), Context.MODE_PRIVATE).edit()
                    .putString("endpoint", new AmazonSNSClient().createPlatformEndpoint(AwsPushConfig.androidArn, context.getPackageName())).apply();
    }

    public boolean isRegistered() {
        return getEndpoint() != null;
    }

    /** The device's push endpoint; null until registered. */
    public String getEndpoint() {
        return context.getSharedPreferences(PushRegistration.class.getName(), Context.MODE_PRIVATE).getString("endpoint", null);
    }
}
