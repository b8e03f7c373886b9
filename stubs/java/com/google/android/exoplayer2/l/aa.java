package com.google.android.exoplayer2.l;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

// Stands in for ExoPlayer's Util (obfuscated name aa).
public final class aa {
    /** SDK_INT */
    public static final int a = Build.VERSION.SDK_INT;

    private aa() {
    }

    /** getUserAgent(context, applicationName) */
    public static String a(Context context, String applicationName) {
        String versionName = "?";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }

    /** inferContentType(uri): 0 DASH, 1 SmoothStreaming, 2 HLS, 3 other. */
    public static int b(Uri uri) {
        String path = uri.getPath();
        if (path == null) {
            return 3;
        }
        path = path.toLowerCase();
        if (path.endsWith(".mpd")) {
            return 0;
        } else if (path.endsWith(".m3u8")) {
            return 2;
        } else if (path.matches(".*\\.ism(l)?(/manifest(\\(.+\\))?)?")) {
            return 1;
        }
        return 3;
    }
}
