/*
 * Runs the full-screen intro that pages through a set of images. onCreate marks the intro as seen,
 * reads the intro settings from AppConfig for the image URLs and the colours of the skip button
 * and dots, then builds an IntroPagerAdapter over those URLs and attaches the dot indicator to the
 * pager. The skip button calls Helper.finishIntro, and its label switches to "got it" when the
 * last page is selected. findCachedView keeps each looked-up view in a map so repeat lookups skip
 * findViewById.
 */
package com.ralvotor.whitelabel.mvp.intro;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.model.AppSettings;
import com.ralvotor.whitelabel.config.model.IntroConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;
import java.util.HashMap;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public final class IntroActivity extends AppCompatActivity {

    /**
     * Starts empty so that without intro settings the pager still gets a list, with zero pages.
     */
    private ArrayList<String> imageUrls = new ArrayList();
    private AppSettings config;
    private IntroConfig theme;
    /**
     * Maps view ids to views that findCachedView has already found.
     */
    private HashMap viewCache;

    public View findCachedView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A null result is stored too, but get then returns null again, so that id is looked up
        // anew on the next call.
        View view = (View)this.viewCache.get(id);
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both calls must come before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_intro);
        // Kept in a final local so the click listener below can pass it to Helper.finishIntro.
        final Context context = this;
        // The intro is shown only once
        Helper.savePreference(context, IntroActivity.class.getName(), "first_time_brief", false);

        ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.hide();
        }

        // Any exception here, such as Color.parseColor rejecting a malformed colour string, is
        // printed and setup goes on with whatever was set before it; imageUrls may already be
        // replaced even if a colour failed.
        try {
            if(this.config == null) {
                this.config = AppConfig.getInstance().menuConfig;
            }

            if(this.config != null) {

                this.theme = this.config.introConfig;
                IntroConfig theme = this.theme;


                if(theme != null) {
                    // The adapter gets this list, and the page listener reads this field on each
                    // page change, so the count and the last-page check use the same list.
                    this.imageUrls = theme.getImageUrls();
                    TextView skipButton = (TextView)this.findCachedView(R.id.skip_button);

                    skipButton.setTextColor(Color.parseColor(theme.getSkipTextColor()));
                    ScrollingPagerIndicator indicator = (ScrollingPagerIndicator)this.findCachedView(R.id.tab_layout);

                    indicator.setSelectedDotColor(Color.parseColor(theme.getSelectedDotColor()));
                    indicator.setDotColor(Color.parseColor(theme.getDotColor()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        IntroPagerAdapter adapter = new IntroPagerAdapter(context, this.imageUrls, fragmentManager);
        ViewPager pager = (ViewPager)this.findCachedView(R.id.intro_view_pager);

        pager.setAdapter(adapter);
        ScrollingPagerIndicator pagerIndicator = (ScrollingPagerIndicator)this.findCachedView(R.id.tab_layout);

        pagerIndicator.attachToPager(pager);
        TextView skipButton = (TextView)this.findCachedView(R.id.skip_button);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Helper.finishIntro(context);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                TextView button;
                // On the last page the skip button reads "got it"
                if(position == imageUrls.size() - 1) {
                    button = (TextView) findCachedView(R.id.skip_button);

                    button.setText(getString(R.string.got_it));
                } else {
                    button = (TextView) findCachedView(R.id.skip_button);

                    button.setText(getString(R.string.skip));
                }

            }
        });

        // Brings the button and indicator to the front so the pager is not drawn over them.
        skipButton.bringToFront();
        pagerIndicator.bringToFront();
    }

}
