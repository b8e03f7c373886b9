// Stand-in for the Firebase SDK (not served): start-up keeps one app object and contacts nothing.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    /**
     * Ignores context and never returns null; Firebase returns null when no options are found in
     * resources.
     */
    public static FirebaseApp initializeApp(Context context) {
        if (instance == null) instance = new FirebaseApp();
        return instance;
    }
}
