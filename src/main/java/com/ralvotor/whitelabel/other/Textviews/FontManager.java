/*
 * Creates typefaces from font files in the download folder and caches each one by file name for as
 * long as the instance lives; the text views ask for one when they are inflated. A file that is
 * missing or fails to load is cached as the default typeface, so it is not tried again until
 * instance is replaced.
 */
package com.ralvotor.whitelabel.other.Textviews;

import android.content.Context;
import android.graphics.Typeface;

import com.ralvotor.whitelabel.other.helper.Helper;

import java.io.File;
import java.util.HashMap;

/**
 * Typefaces built from the font files the config downloaded. The instance is dropped when a new
 * config arrives, so the fonts are read again.
 */
public class FontManager {
    public static FontManager instance;
    private final String fontPath;
    private final HashMap<String, Typeface> typefaces = new HashMap<>();

    private FontManager(Context context) {
        fontPath = Helper.getDownloadPath(context);
    }

    public static FontManager getInstance(Context context) {
        if (instance == null) instance = new FontManager(context);
        return instance;
    }

    /**
     * The downloaded font of that file name, or the default typeface when it is missing.
     */
    public Typeface getTypeface(String fileName) {
        // Checking the key rather than the value lets a cached default stand for a missing file.
        if (!typefaces.containsKey(fileName)) {
            Typeface typeface = Typeface.DEFAULT;
            try {
                File file = new File(fontPath, fileName);
                if (file.exists()) typeface = Typeface.createFromFile(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            typefaces.put(fileName, typeface);
        }
        return typefaces.get(fileName);
    }
}
