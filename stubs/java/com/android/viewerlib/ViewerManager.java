package com.android.viewerlib;

import android.content.Context;

// Stands in for the e-paper viewer library's ViewerManager: shows nothing, only records the
// session, access flag and config it was given and what it was asked to open.
public class ViewerManager {
    private static ViewerManager instance;
    private static Context appContext;

    public String sessionKey;
    public boolean fullAccess;
    public Object viewerConfig;
    public String openedType;
    public String openedId;
    public boolean openedWithFullAccess;

    public static ViewerManager getInstance() {
        if (instance == null) {
            instance = new ViewerManager();
        }
        return instance;
    }

    /** Gives the viewer its context (for Helper's viewer set-up). */
    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public void setSessionKey(Context context, String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void clearSession(Context context) {
        sessionKey = null;
    }

    public void setFullAccess(boolean fullAccess) {
        this.fullAccess = fullAccess;
    }

    public void setViewerConfig(Object viewerConfig) {
        this.viewerConfig = viewerConfig;
    }

    public void openIssue(Context context, String type, String id, boolean flag) {
        openedType = type;
        openedId = id;
        openedWithFullAccess = fullAccess;
    }
}
