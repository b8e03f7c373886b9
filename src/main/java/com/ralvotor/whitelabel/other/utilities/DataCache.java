/*
 * A lazily made, process-wide singleton that exposes its HashMap directly. Callers read and write
 * the map themselves. Nothing here evicts or recycles bitmaps, so entries stay until removed.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * In-memory store of bitmaps loaded ahead of time (the intro tour images).
 */
public class DataCache {
    private static DataCache instance;
    private final HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    public static synchronized DataCache getInstance() {
        if (instance == null) instance = new DataCache();
        return instance;
    }

    public HashMap<String, Bitmap> getBitmapCache() {
        return bitmapCache;
    }
}
