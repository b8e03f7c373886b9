package com.android.rwconnectlib.session;

import android.content.Context;

// Stands in for the e-paper session library's SessionStore: the signed-in reader's session key,
// kept in the preferences file "SessionStore". Nothing in the app signs a reader in (the login
// stand-in always fails), so there is no key unless a test writes one there.
public final class SessionStore {
    private SessionStore() {
    }

    public static String getSessionKey(Context context) {
        return context.getSharedPreferences("SessionStore", Context.MODE_PRIVATE).getString("session_key", null);
    }
}
