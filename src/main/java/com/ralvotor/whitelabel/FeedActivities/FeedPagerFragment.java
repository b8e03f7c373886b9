/*
 * Shows one feed category in one of three layouts: a web view for link-type categories, a tab
 * strip over a ViewPager of child FeedFragments when the category has subcategories, or a single
 * list otherwise. A FeedListView controller owns the list's sections of posts and its adapter, and
 * the lifecycle callbacks walk those sections to destroy, pause or resume each post's ad view. The
 * package-level update methods (read ids, city name, ads, polls) send their change either to the
 * current tab's fragment or to the controller's adapter, then notify it, and they print and
 * swallow any exception.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.logging.DebugLog;
import com.ralvotor.whitelabel.polls.Poll;
import com.ralvotor.whitelabel.polls.VotedPoll;

import java.util.ArrayList;
import java.util.Queue;

/**
 * Fields are filled by newInstance and onCreateView; listController is created once per fragment
 * instance, so its sections and adapter are reused when the view is destroyed and created again.
 */
public class FeedPagerFragment extends Fragment {

    Activity activity;
    ArrayList<Category> subcategories = new ArrayList<>();
    private Category category;
    private SubcategoryPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private FeedListView listController;
    View rootView;
    /**
     * Set only by the two-argument newInstance and handed to the list controller in
     * inflateListLayout, so a fragment built any other way has none.
     */
    private Queue<UnifiedNativeAd> pendingAds;
    /**
     * Replaced with the database's list each time reloadItems runs for a main feed.
     */
    private ArrayList<VotedPoll> votedPolls = new ArrayList<>();


    /**
     * The category is also kept in the arguments, so onCreateView finds it again after the system
     * recreates this fragment; the pending ads are not kept.
     */
    public static Fragment newInstance(Category category, Queue<UnifiedNativeAd> pendingAds) {
        FeedPagerFragment fragment = newInstance(category);
        fragment.pendingAds = pendingAds;
        return fragment;
    }
    public static FeedPagerFragment newInstance(Category category) {
        FeedPagerFragment fragment = new FeedPagerFragment();
        fragment.category = category;
        Bundle args = new Bundle();
        // The key "category" must match the one read back in onCreateView.
        args.putParcelable("category", category);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Reads the stored voted polls from the table named VotedPolls, between beginTransaction and
     * endTransaction on the shared helper instance.
     */
    private void loadVotedPolls(Context context) {
        votedPolls.clear();
        FeedDatabaseHelper feedDatabaseHelper = FeedDatabaseHelper.getInstance(context);
        feedDatabaseHelper.beginTransaction();
        votedPolls = feedDatabaseHelper.getVotedPolls("VotedPolls");
        feedDatabaseHelper.endTransaction();
    }


    private void inflatePagerLayout(LayoutInflater inflater, ViewGroup container) {

        rootView = inflater.inflate(R.layout.feed_fragment_subcategory_view, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        pagerAdapter = new SubcategoryPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(null);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);

        Typeface typeFaceNormal = Typeface.createFromAsset(activity.getAssets(), "fonts/menutext.ttf");

        tabStrip.setTypeface(typeFaceNormal, Typeface.NORMAL);
        // The strip takes its tab titles from the adapter's getPageTitle, so the adapter must
        // already be set on the pager.
        tabStrip.setViewPager(viewPager);
        applyTabColors();

        // A failure reading the tab style or measuring the display is printed, and the strip keeps
        // its default text size and height.
        try {
            int tabtitleTextSize = AppConfig.init(activity).design.tabStyle.textSize;
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The product is truncated, not the density: 2.75 and a size of 14 give 38.
            int scaledSize = (int) (metrics.scaledDensity * tabtitleTextSize);
            tabStrip.setTextSize(scaledSize);
            // The configured tab height is in dp and is turned into pixels for the layout params;
            // requestLayout applies it.
            tabStrip.getLayoutParams().height = Helper.dpToPx(activity, (float) AppConfig.init(activity).design.tabStyle.height);
            tabStrip.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // The selected position is the same index into category.subCategories that the
                // adapter uses for its pages; a category "News" with subcategory "Sports" logs the
                // screen "News/Sports".
                AnalyticsHelper.getInstance(activity).logCategoryView(category.subCategories.get(position));
                try {
                    String screenName = category.name + "/" + category.subCategories.get(position).name;
                    AnalyticsHelper.getInstance(activity).logScreenView(screenName,activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
//Nothing to do
            }

            @Override
            public void onPageScrollStateChanged(int state) {
//Nothing to do
            }
        });
    }

    private void selectPage(int pageIndex) {
        viewPager.setCurrentItem(pageIndex);
    }

    /**
     * Binds the list layout to the controller with false and the current user-visible hint; queued
     * ads go to the controller only when the fragment was created with them.
     */
    private void inflateListLayout(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.feedfragmentview, container, false);

        listController.bindViews(rootView, activity, category, false, getUserVisibleHint());


        if (pendingAds != null) {
            listController.setNativeAds(pendingAds);
        }


    }

    /**
     * Colors are strings parsed by Color.parseColor, which throws IllegalArgumentException on an
     * unparseable value, and this method is called outside any try. The later setters win: for the
     * one package checked here the category's color replaces the configured background, and white
     * replaces the configured text and indicator colors.
     */
    private void applyTabColors() {
        tabStrip.setBackgroundColor(Color.parseColor(AppConfig.init(getActivity()).design.tabStyle.backgroundColor));
        // This app build takes the tab background from the category and white text
        if (getActivity().getPackageName().equalsIgnoreCase("com.example.newsapp")) {
            tabStrip.setBackgroundColor(Color.parseColor(category.backgroundColor));
        }
        tabStrip.setTextColor(Color.parseColor(AppConfig.init(getActivity()).design.tabStyle.textColor));
        tabStrip.setIndicatorColor(Color.parseColor(AppConfig.init(getActivity()).design.tabStyle.indicatorColor));



        if(getActivity().getPackageName().equalsIgnoreCase("com.example.newsapp")){
            tabStrip.setTextColor(Color.WHITE);
            tabStrip.setIndicatorColor(Color.WHITE);
        }




    }


    /**
     * Layout is chosen by category.type, compared ignoring case: webpage, weblink, link and url
     * get the web view; any other type gets tabs when subCategories is non-empty and the plain
     * list otherwise. A null category shows an error layout and has the controller restart the
     * main activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // A fragment the system recreated has its category only in the arguments.
        if (category == null && getArguments() != null)
            category = getArguments().getParcelable("category");

        if (listController == null) {

            listController = new FeedListView();

        }
        if (category != null) {
            if (category.type.equalsIgnoreCase("webpage") || category.type.equalsIgnoreCase("weblink")
                    || category.type.equalsIgnoreCase("link") || category.type.equalsIgnoreCase("url")) {
                rootView = inflater.inflate(R.layout.feedfragmentwebview, container, false);
                listController.setupWebView(rootView, category, activity);


            } else {
                if (category.subCategories != null && category.subCategories.size() > 0) {
                    inflatePagerLayout(inflater, container);
                } else {
                    inflateListLayout(inflater, container);
                }
            }


        } else {
            rootView = inflater.inflate(R.layout.no_internet_goto_saved_article, container, false);
            ((TextView) rootView.findViewById(R.id.errorTV)).setText("Some thing went wrong");
            listController.restartMainActivity(activity);
        }
        // Last resort: the main activity is restarted if no layout was produced.
        if (rootView == null) {
            listController.restartMainActivity(activity);
        }
        return rootView;
    }


    /**
     * Each post's ad view, if any, is destroyed before the view goes away; the sections themselves
     * stay in the controller for a later view.
     */
    @Override
    public void onDestroyView() {
        if (listController != null && listController.sections != null &&
                listController.sections.size() > 0) {
            for (int i = 0; i < listController.sections.size(); i++) {
                ArrayList<Post> posts = listController.sections.get(i).getPosts();
                for (Post post : posts) {
                    if (post.getAdView() != null) {
                        post.getAdView().destroy();
                        DebugLog.debug("MyBannerAd-RecylerView", "ad-destroy()");
                    }
                }

            }
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        try {
            // The shimmer placeholder is stopped only for feeds that are not the main feed, only
            // if one exists and only while it is running.
            if ((!listController.isMainFeed && listController.shimmerLayout!=null)) {
                if(listController.shimmerLayout.isShimmerStarted()) {
                    listController.shimmerLayout.stopShimmer();
                }
            }

            // Every ad view in every section is paused; onResume resumes the same set.
            if (listController != null && listController.sections != null &&
                    listController.sections.size() > 0) {
                for (int i = 0; i < listController.sections.size(); i++) {
                    ArrayList<Post> posts = listController.sections.get(i).getPosts();
                    for (int j = 0; j < posts.size(); j++) {
                        Post post = posts.get(j);
                        if (post.getAdView() != null) {
                            post.getAdView().pause();
                            DebugLog.debug("MyBannerAd-RecylerView", "ad-pause()");

                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is printed and super.onPause still runs.
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // super.onResume runs first here, while onPause calls its super last.
        super.onResume();
        if (listController != null && listController.sections != null &&
                listController.sections.size() > 0) {
            for (int i = 0; i < listController.sections.size(); i++) {
                ArrayList<Post> posts = listController.sections.get(i).getPosts();
                for (int j = 0; j < posts.size(); j++) {
                    Post post = posts.get(j);
                    if (post.getAdView() != null) {
                        post.getAdView().resume();
                        DebugLog.debug("MyBannerAd-RecylerView", "ad-resume()");
                    }
                }
            }
        }
    }


    /**
     * Any exception, including one from a null adapter, is printed and ignored.
     */
    void refreshAdapter() {
        try {
            listController.adapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Handler uses the calling thread's looper, so the page change runs 100 ms later on that
     * thread; nothing is posted if the tab layout was never inflated.
     */
    void selectPageDelayed(int pageIndex) {
        if (viewPager != null)
            new Handler().postDelayed(() -> selectPage(pageIndex), 100);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    void setCityName(String cityName) {
        try {
            listController.adapter.setCityName(cityName);
            listController.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With subcategories, instantiateItem returns the fragment already held for the current page,
     * or creates one through getItem, and the ids go to it; the cast holds because createFragment
     * only builds FeedFragments. Otherwise the list adapter gets the ids.
     */
    void setReadIds(ArrayList<String> readIds) {
        try {
            if (category.subCategories != null && category.subCategories.size() > 0) {
                ((FeedFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem())).setReadIds(readIds);
            } else {
                listController.adapter.setReadIds(readIds);
                listController.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The queue is given to both the controller and its adapter, the adapter with null as its
     * second argument, before the list is redrawn.
     */
    public void setAds(Queue<UnifiedNativeAd> ads) {
        try {
            listController.setNativeAds(ads);
            listController.adapter.setNativeAds(ads, null);
            listController.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the adapter as loading more and redraws it.
     */
    public void refreshVisibility() {
        try {
            listController.adapter.setLoadingMore(true);
            listController.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With subcategories only the current tab's fragment refreshes. Otherwise a main feed drops
     * polls that are already voted on from the adapter's poll list, while any other feed has its
     * polls inserted into the sections again after both poll flags are cleared.
     */
    void reloadItems() {
        try {
            if (category.subCategories != null && category.subCategories.size() > 0) {
                ((FeedFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem())).refreshList();
            } else {

                if(listController.isMainFeed) {
                    ArrayList<Poll> polls = listController.adapter.getPolls();

                    loadVotedPolls(activity);
                    boolean containsPollAsVoted = false;
                    // The inner loop compares ids ignoring case and stops at the first match; a
                    // matched poll is removed and i is decremented so the poll shifted into slot i
                    // is checked next. Example: polls A, B, C with B voted: at i=1 B is removed, i
                    // drops to 0 and then rises to 1, so C is checked at index 1.
                    for (int i = 0; i < polls.size(); i++) {// this loop is used to remove voted poll
                        try {
                            for (int j = 0; j < votedPolls.size(); j++) {
                                if (votedPolls.get(j).getPollId().equalsIgnoreCase(polls.get(i).getId())) {
                                    containsPollAsVoted = true;
                                    break;
                                }else{
                                    containsPollAsVoted = false;
                                }


                            }
                            if (containsPollAsVoted) {
                                polls.remove(i);
                                i--;
                            }

                        } catch (Exception e) {
                            // An exception while checking one poll is printed and that poll stays
                            // in the list.
                            e.printStackTrace();
                        }
                    }

                    listController.adapter.setPolls(polls);
                    listController.adapter.notifyDataSetChanged();
                }else{

                    listController.pollsInserted = false;
                    listController.pollsAdded = false;
                    listController.insertPolls(activity, listController.sections, true);
                    listController.adapter.notifyDataSetChanged();
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds one FeedFragment per subcategory. FragmentStatePagerAdapter saves and restores page
     * state and calls getItem only when it has no fragment for a position; getItem reads the LRU
     * cache, which builds a missing page through create.
     */
    public class SubcategoryPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The size counts entries, since sizeOf is not overridden: a third position evicts the
         * least recently used one.
         */
        private final FragmentCache fragmentCache = new FragmentCache(2);

        SubcategoryPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @NonNull
        private Fragment createFragment(Integer position) {
            // Each page gets its own subcategory plus the full list of its siblings.
            return FeedFragment.newInstance(category.subCategories.get(position), category.subCategories);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragmentCache.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Reached only for categories whose subCategories list is non-empty, since the pager
            // layout is inflated only then.
            return category.subCategories.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return (Fragment) super.instantiateItem(container, position);
        }

        public Fragment getItem(int position) {
            return fragmentCache.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // toUpperCase uses the default locale.
            return category.subCategories.get(position).name.toUpperCase();
        }

        // Creates page fragments on demand and keeps at most two of them
        private class FragmentCache extends LruCache<Integer, Fragment> {
            FragmentCache(int maxSize) {
                super(maxSize);
            }

            /**
             * LruCache calls create on a miss without holding its lock; if a value for the key was
             * stored in the meantime, the newly created fragment is discarded.
             */
            @Override
            protected Fragment create(Integer key) {
                return createPage(key);
            }

            protected Fragment createPage(Integer position) {
                return createFragment(position);
            }
        }
    }


}
