/*
 * Starts the e-paper section. It asks the collection-meta url for the configured e-paper key and,
 * when the status is true, replaces the whole content area with an EpaperGridFragment built from
 * the parsed EpaperData. A failed request shows a no-internet toast and nothing else.
 */
package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.EPaper.coreClasses.EpaperData;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.RequestManager;

/**
 * The e-paper screen: the publisher's titles, by collection, in EpaperGridFragment's grid.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * True while the grid subscribes the reader to a free collection's topic, so only one runs.
     */
    public static boolean isSubscribingTopic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("E-paper");
        AppConfig config = AppConfig.init(this);
        RequestManager.getInstance(this).addRequest(config.getCollectionMetaUrl() + config.epaperKey, response -> {
            // isFinishing keeps a fragment from being added to a closing screen.
            // commitAllowingStateLoss lets the commit go through even if state was already saved
            // when the answer arrives.
            if (response.optBoolean("status") && !isFinishing())
                getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                        EpaperGridFragment.newInstance(new EpaperData(response.optJSONObject("data")))).commitAllowingStateLoss();
        }, error -> Helper.showToast(this, getString(R.string.no_internet)), false);
    }
}
