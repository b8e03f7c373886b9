/*
 * Shows one native ad as a pager page. The ad card layout is inflated empty and returned at once.
 * One ad is then loaded in the background and bound into that layout when it arrives, but only if
 * the fragment is still attached.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.config.AdSettings;
import com.ralvotor.whitelabel.other.utilities.AdLoader;

/**
 * A native ad page among the stories of the story pager.
 */
public class NativeAdFragment extends Fragment {

    public static NativeAdFragment newInstance(int position, AdSettings adSettings) {
        return new NativeAdFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout adLayout = (LinearLayout) inflater.inflate(R.layout.ads_image_then_title_card_item, container, false);
        AdLoader adLoader = new AdLoader();
        // Asks for exactly one ad, and poll takes the head of the delivered queue.
        adLoader.loadAds(getActivity(), 1, ads -> {
            // The load finishes later, and isAdded skips binding once the fragment has left its
            // activity, when getActivity would give null.
            if (isAdded()) adLoader.bindNativeAd(getActivity(), adLayout, ads.poll(), true, null, false);
        }, true, false);
        return adLayout;
    }
}
