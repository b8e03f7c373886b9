/*
 * The single static Companion instance carries create. create returns a light grey View whose
 * width and height are the ad size's, each passed through Helper.dpToPx.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.ralvotor.whitelabel.other.helper.Helper;

/**
 * The grey box a banner row shows at the banner's size until its ad is in.
 */
public class AdLayoutFactory {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public View create(AdSize adSize, Activity activity) {
            View box = new View(activity);
            box.setBackgroundColor(Color.LTGRAY);
            // LinearLayout params, so the box is laid out by a LinearLayout parent such as the
            // banner row.
            box.setLayoutParams(new LinearLayout.LayoutParams(Helper.dpToPx(activity, adSize.getWidth()), Helper.dpToPx(activity, adSize.getHeight())));
            return box;
        }
    }
}
