/*
 * Shows a fixed closing screen where tapping textView2 finishes the hosting activity. The layout
 * is inflated once and kept in rootLayout, so any later onCreateView returns that same view and
 * only prints a log line.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralvotor.sanjivsaigal.R;

public class BriefTripFragment extends Fragment {

    private Activity host;
    RelativeLayout rootLayout;


    public static BriefTripFragment newInstance() {
        BriefTripFragment fragment = new BriefTripFragment();
        return fragment;
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootLayout == null) {
            rootLayout = (RelativeLayout) inflater.inflate(R.layout.brief_layout_trip_frag, container, false);
            // The host is captured at first inflation and is the activity that the tap finishes.
            host = getActivity();
            rootLayout.findViewById(R.id.textView2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    host.finish();
                }
            });

        } else {
            System.out.println("called NONO NO CreateView");
        }
        return rootLayout;
    }
}
