/*
 * Keeps one PushRegistration for the process, built by init on the application context.
 * getInstance returns null until init has run, and a second init is ignored.
 */
package com.ralvotor.whitelabel.awsPush;

import android.content.Context;

import com.ralvotor.whitelabel.awsPush.registration.PushRegistration;

/**
 * Holds this device's push registration.
 */
public class PushManager {
    private static PushManager instance;
    private final PushRegistration registration;

    private PushManager(Context context) {
        registration = new PushRegistration(context);
    }

    public static void init(Context context) {
        if (instance == null) instance = new PushManager(context.getApplicationContext());
    }

    public static PushManager getInstance() {
        return instance;
    }

    public PushRegistration getRegistration() {
        return registration;
    }
}
