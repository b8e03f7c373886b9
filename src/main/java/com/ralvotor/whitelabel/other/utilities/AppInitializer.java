/*
 * Its constructor does the whole job. Both getInstance calls create their singletons now, so later
 * callers find them ready.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;

import com.ralvotor.whitelabel.other.Textviews.FontManager;
import com.ralvotor.whitelabel.other.network.RequestManager;

/**
 * Builds the app-wide request queue and font manager when the services start.
 */
public class AppInitializer {
    public AppInitializer(Context context) {
        RequestManager.getInstance(context);
        FontManager.getInstance(context);
    }
}
