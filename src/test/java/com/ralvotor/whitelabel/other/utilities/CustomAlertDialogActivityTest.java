/*
 * Tests CustomAlertDialogActivity. It shows the MSG extra, shows a banner ad inside linearLayout
 * only when the saved config turns ads on and a network is active, and finishes from either
 * button. open() calls AppConfig.init first so the activity sees the config saved by the test.
 */
package com.ralvotor.whitelabel.other.utilities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.TestSupport;
import com.ralvotor.whitelabel.config.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CustomAlertDialogActivityTest extends TestSupport {
    private CustomAlertDialogActivity open() {
        AppConfig.init(context());
        // The MSG extra carries the text shown in tv_dialog_message.
        Intent intent = new Intent(context(), CustomAlertDialogActivity.class).putExtra("MSG", "Leave the app?");
        return Robolectric.buildActivity(CustomAlertDialogActivity.class, intent).setup().get();
    }

    @Test
    public void showsMessageBannerAndButtons() throws Exception {
        saveConfig(config());
        CustomAlertDialogActivity alert = open();
        assertEquals("Leave the app?", ((TextView) alert.findViewById(R.id.tv_dialog_message)).getText().toString());
        LinearLayout box = alert.findViewById(R.id.linearLayout);
        assertEquals(View.VISIBLE, box.getVisibility());
        // The banner is added in posted work, so the looper is idled before the box's first child
        // is read.
        ShadowLooper.idleMainLooper();
        AdView ad = (AdView) box.getChildAt(0);
        assertTrue(ad.loaded);
        assertEquals("unit/alert-banner", ad.getAdUnitId());
        alert.findViewById(R.id.tv_dialog_cancel_two).performClick();
        assertTrue(alert.isFinishing());

        // A fresh dialog checks that the other button, tv_dialog_view, also closes it.
        alert = open();
        alert.findViewById(R.id.tv_dialog_view).performClick();
        assertTrue(alert.isFinishing());
    }

    @Test
    public void noBannerWhenAdsOffOrNotAllowed() throws Exception {
        JSONObject data = new JSONObject(config().toString());
        // Setting s to 0 in ad_config turns ads off, so the box is hidden.
        data.getJSONObject("settings").getJSONObject("ad_config").put("s", 0);
        saveConfig(data);
        assertEquals(View.GONE, open().findViewById(R.id.linearLayout).getVisibility());

        saveConfig(config());
        // With no active network the box stays hidden even though the restored config turns ads
        // on.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, open().findViewById(R.id.linearLayout).getVisibility());
    }
}
