package com.ralvotor.whitelabel.other.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

/**
 * Shared static helpers: preferences, network state, files and small string checks.
 */
public class Helper {
    private static Context appContext;

    /**
     * Reads a hidden key from the native library.
     */
    public static native String stringFromJNI(String key);

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Leaves the intro tour for the main screen.
     */
    public static void finishIntro(Context context) {
        context.startActivity(new Intent(context, MainActivityNewDesign.class));
        ((Activity) context).finish();
    }

    public static boolean isNotEmpty(String text) {
        return text != null && !TextUtils.isEmpty(text);
    }

    /**
     * A usable value: not null, not empty and not the literal "null".
     */
    public static boolean isValid(String text) {
        return isNotEmpty(text) && !text.trim().equalsIgnoreCase("null");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Ads are shown only to a screen that is still up, while the network is there.
     */
    public static boolean isAdAllowed(Activity activity) {
        return !activity.isFinishing() && isNetworkAvailable(activity);
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The reader's analytics choice; analytics are on until switched off.
     */
    public static boolean isAnalyticsEnabled(Context context) {
        return getBooleanPreference(context, "analytics_enable_database", "IsAnalyticsEnabled", true);
    }

    /**
     * Null when nothing is stored under the key.
     */
    public static String getPreference(Context context, String file, String key) {
        return prefs(context, file).getString(key, null);
    }

    public static boolean getBooleanPreference(Context context, String file, String key, Boolean defaultValue) {
        return prefs(context, file).getBoolean(key, defaultValue);
    }

    public static void savePreference(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static void savePreference(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getJsonBoolean(JSONObject object, String key) {
        Object value = object.opt(key);
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof Number) return ((Number) value).intValue() == 1;
        return "1".equals(value) || "true".equalsIgnoreCase(String.valueOf(value));
    }

    /**
     * Folder for the files that the config names (fonts).
     */
    public static String getDownloadPath(Context context) {
        return new File(context.getFilesDir(), "downloads").getAbsolutePath();
    }

    public static void saveFile(byte[] data, String fileName, String dirPath) {
        try (FileOutputStream out = new FileOutputStream(new File(dirPath, fileName))) {
            out.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The app's config lives on the api host, keyed by the app's package name.
     */
    public static String getConfigUrl(Context context) {
        return AppConfig.v2ApiUrl + "whitelabel/getconfig/package/" + context.getPackageName();
    }
}
