package com.android.rwconnectlib;

import android.content.Context;

import com.android.rwconnectlib.session.SessionStore;

// Stands in for the e-paper session library's ConnectManager: no user can sign in here, so there
// is never a session and a login reports failure to its listener.
public class ConnectManager {
    private static ConnectManager instance;

    public interface LoginListener {
        void onLoginResult(Boolean success);

        void onStatusChanged(Boolean success);
    }

    public static ConnectManager getInstance() {
        if (instance == null) {
            instance = new ConnectManager();
        }
        return instance;
    }

    public void init(Context context, String clientId) {
    }

    public String getSessionKey(Context context) {
        return SessionStore.getSessionKey(context);
    }

    public void login(LoginListener listener, Context context) {
        listener.onLoginResult(false);
    }
}
