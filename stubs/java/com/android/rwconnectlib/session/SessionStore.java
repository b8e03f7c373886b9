package com.android.rwconnectlib.session;

import android.content.Context;

// Stands in for the e-paper session library's SessionStore: no user is signed in, so there is no key.
public final class SessionStore {
    private SessionStore() {
    }

    public static String getSessionKey(Context context) {
        return null;
    }
}
