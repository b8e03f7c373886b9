/*
 * Both values are plain string joins. The link is AppConfig.epaperBaseUrl + "title/" + titleId, so
 * id 42 gives the base followed by "title/42". The text joins "Read ", the title name, " on " and
 * the app name taken from AppConfig.init(activity).
 */
package com.ralvotor.whitelabel.other.helper;

import android.app.Activity;

import com.ralvotor.whitelabel.config.AppConfig;

/**
 * What sharing an e-paper title sends: its page on the e-paper site and a line naming it.
 */
public class ShareHelper {
    public static String getShareUrl(String titleName, String titleId, Activity activity) {
        return AppConfig.epaperBaseUrl + "title/" + titleId;
    }

    public static String getShareText(String titleName, String titleId, Activity activity) {
        return "Read " + titleName + " on " + AppConfig.init(activity).appName;
    }
}
