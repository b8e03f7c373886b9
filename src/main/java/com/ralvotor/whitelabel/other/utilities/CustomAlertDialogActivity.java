/*
 * Shows a dialog-styled screen with the text of the "MSG" extra and two buttons. Close finishes
 * this activity and the ones below it in the task that share its affinity, while cancel finishes
 * only this activity. When the ad config allows it, a banner sized from that config is placed in
 * the layout container. The banner's pause, resume and destroy follow this activity's lifecycle.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.AdConfig;
import com.ralvotor.whitelabel.config.model.AppSettings;
import com.ralvotor.whitelabel.other.ads.BannerAdManager;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.logging.DebugLog;

public class CustomAlertDialogActivity extends Activity {
    private Activity activity;
    private AppSettings appSettings;
    private AdView adView = null;
    private AdConfig adConfig;
    private LinearLayout container;


    /**
     * The container starts hidden and is shown only when the ad config exists and is enabled and
     * Helper.isAdAllowed agrees. Otherwise no AdView is created, so the lifecycle methods skip it.
     */
    private void loadAd() {
        container.setVisibility(View.GONE);
        if (container != null) {
            if (appSettings == null)
                appSettings = AppConfig.getInstance().menuConfig;
            if (adConfig == null) {
                try {
                    adConfig = appSettings.adConfig;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (adConfig != null && adConfig.isEnabled() && Helper.isAdAllowed(activity)) {
                container.setVisibility(View.VISIBLE);
                adView = new AdView(activity);
                // The width and height are strings parsed as ints. A value that is not a number
                // throws NumberFormatException, and the catch above does not cover it.
                AdSize adSize = new AdSize(Integer.parseInt(adConfig.getWidth()), Integer.parseInt(adConfig.getHeight()));
                adView.setAdSize(adSize);
                adView.setAdUnitId(adConfig.getAdUnitId());
                // onCreate runs on the UI thread, so runOnUiThread calls loadBannerAd at once,
                // before the AdView is added to the container.
                activity.runOnUiThread(() -> loadBannerAd());
                container.removeAllViews();
                container.addView(adView);
            }
        }
    }

    private void initViews(Activity activity, String msg) {
        // loadAd needs the container, so it is looked up first.
        container = findViewById(R.id.linearLayout);
        loadAd();
        TextView tvMessage = (TextView) findViewById(R.id.tv_dialog_message);
        TextView tvClose = (TextView) findViewById(R.id.tv_dialog_view);
        TextView tvCancel = (TextView) findViewById(R.id.tv_dialog_cancel_two);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes this activity and the activities below it in the task that
                // share its affinity.
                activity.finishAffinity();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvMessage.setText(msg);
    }

    private void loadBannerAd() {
        BannerAdManager bannerAdManager = new BannerAdManager(activity);
        // Loads a custom-size banner into the AdView built in loadAd, using the placement name and
        // number passed here.
        bannerAdManager.loadCustomSizeBanner(adView, "Banner-top", 3);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 26 the screen is locked to portrait.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.layout_custom_alert);
        activity = CustomAlertDialogActivity.this;
        Bundle bundle = getIntent().getExtras();
        // Stays null when the activity starts without extras, and the message view then shows no
        // text.
        String msg = null;
        if (bundle != null) msg = bundle.getString("MSG");
        initViews(activity, msg);
    }

    @Override
    protected void onDestroy() {
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            DebugLog.debug("CustomAlertDialogActivity", "adCode: " + adView.getAdUnitId());
            adView.resume();
        }
    }
}
