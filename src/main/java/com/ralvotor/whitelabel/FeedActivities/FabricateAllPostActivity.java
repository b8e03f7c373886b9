/*
 * Shows a vertical feed of video items fetched twenty at a time from a paged URL, with banner ad
 * placeholders woven into the list. onCreate builds the views and adapter through setupViews,
 * wires infinite scroll and pull-to-refresh, then fetches page 1. Each answer goes through
 * parsePosts into addPostsWithAds, which inserts banners and appends to the one posts list the
 * adapter was built with. The page, fetchCount, isLoading and itemCounter fields are shared by the
 * scroll listener, the refresh listener and the network callbacks. The lifecycle methods pass
 * pause, resume and destroy on to every banner's AdView.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.FeedItem;
import com.ralvotor.whitelabel.config.AdConfig;
import com.ralvotor.whitelabel.other.ads.BannerAdManager;
import com.ralvotor.whitelabel.other.logging.DebugLog;
import com.ralvotor.whitelabel.other.network.RequestManager;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FabricateAllPostActivity extends BaseActivity {
    View progressBackground;
    ProgressBar progressBar;
    TextView loadingTextView;
    SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView postsRecyclerView;
    private FabricateAllPostActivity activity;
    private FeedRecyclerAdapter adapter;
    private ArrayList<FeedItem> posts;
    private LinearLayoutManager layoutManager;
    /**
     * Page numbers start at 1. This is raised before each scroll-triggered fetch, lowered again
     * when that fetch fails, and reset to 1 on refresh.
     */
    private int page = 1;
    /**
     * Ad-placement counter that carries over from page to page, so the listing-ad interval
     * continues across fetches. The value 1 marks the start of the list, and only there does the
     * top banner go in.
     */
    private int itemCounter = 1;
    private AdConfig adConfig;
    private AdConfig topBannerConfig;
    /**
     * Set when a scroll-triggered fetch is scheduled and cleared by the callback that answers the
     * current fetch; while it is set, reaching the end starts nothing.
     */
    private boolean isLoading = false;
    private int totalItemCount,visibleItemCount;
    /**
     * The visible end that last started a page fetch. Reaching the same end again does nothing
     * until an upward scroll resets this to 0.
     */
    private int lastLoadedPosition = 0;
    /**
     * Counts the fetches made. Only the answer to the latest one is used, so a page still on its
     * way when the list is refreshed is dropped, as is a page fetch still waiting to start.
     */
    private int fetchCount = 0;

    /**
     * Binds the views, styles the toolbar and builds the adapter; the returned layout manager is
     * also kept in the field the scroll listener reads. The adapter is handed the same list object
     * that addPostsWithAds appends to and refresh clears.
     */
    private LinearLayoutManager setupViews() {
        postsRecyclerView = (RecyclerView) findViewById(R.id.fabricate_posts_recycler_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBackground = findViewById(R.id.progress_background);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        loadingTextView = (TextView) findViewById(R.id.loading_text_view);
        setSupportActionBar(toolbar);
        Helper.styleToolbar(activity);
        getSupportActionBar().setTitle("Photo Stories");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
         layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        postsRecyclerView.setLayoutManager(layoutManager);
        posts = new ArrayList<>();

        // Any failure while walking the config leaves the field null, as does a top banner switched
        // off. A null topBannerConfig means no top banner, and a null adConfig means no ads at all.
        if (topBannerConfig==null){
            try {
                topBannerConfig = AppConfig.init(activity).menuConfig.feedSettings.topAdConfig.banner;
                if (!topBannerConfig.isEnabled()) topBannerConfig = null;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if (adConfig==null){
            try {
                adConfig = AppConfig.init(activity).menuConfig.feedSettings.bannerAdConfig;
            }catch (Exception e ){
                e.printStackTrace();
            }
        }
        adapter = new FeedRecyclerAdapter(activity,adConfig,topBannerConfig,posts);
        return layoutManager;
    }



    private void fetchPosts() {
        // With page 3 the URL ends in "/page/3/record/20", asking for twenty records of that page.
        String url = AppConfig.galleryVideosUrl + AppConfig.getInstance().feedKey + "/page/" + page + "/record/20";
        final int fetch = ++fetchCount;
        RequestManager.getInstance(activity).addRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            void handleResponse(JSONObject response) {
                // When a newer fetch is running, the loading views and isLoading belong to it, so
                // a stale answer changes neither.
                if (fetch != fetchCount) return;
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                progressBackground.setVisibility(View.GONE);
                loadingTextView.setVisibility(View.GONE);


                try {
                    // parsePosts returns null for a null response or a missing or empty data
                    // array, and an empty list when no entry is a JSON object; neither adds
                    // anything here.
                    ArrayList<FeedItem> posts = parsePosts(response);

                    if (posts != null && posts.size() > 0) {
                        DebugLog.debug("API", posts.size() + "");
                        // This runs inside the try, so an exception from ad setup, such as a
                        // non-numeric ad size in Integer.parseInt, is logged below and none of
                        // this page is appended.
                        addPostsWithAds(posts);
                    }


                } catch (Exception e) {
                    DebugLog.debug(e.getLocalizedMessage() + "");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A stale error is ignored too, so it cannot lower a page number that a newer
                // fetch has already moved.
                if (fetch != fetchCount) return;
                isLoading = false;
                // A failed later page is asked for again by the next scroll to the end.
                if (page > 1) page--;
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                progressBackground.setVisibility(View.GONE);
                loadingTextView.setVisibility(View.GONE);
            }
        }, true);
    }

    /**
     * Each object in the response's "data" array becomes a FeedItem; optString gives an empty
     * string for a missing key, and an entry that is not an object is logged and skipped. For a
     * null response or a missing or empty array, it first hands addPostsWithAds an empty list,
     * which appends nothing but still calls notifyDataSetChanged, and then returns null.
     */
    private ArrayList<FeedItem> parsePosts(JSONObject response) {

        ArrayList<FeedItem> list = new ArrayList<>();
        if (response!=null) {
            JSONArray jsonArray = response.optJSONArray("data");

            if (jsonArray == null || jsonArray.length() <= 0) {
                addPostsWithAds(list);
                return null;
            }
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject postJson = null;
                try {
                    postJson = jsonArray.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (postJson != null) {
                    list.add(new FeedItem(postJson.optString("video_id"), postJson.optString("cover_image"),
                            postJson.optString("title"), postJson.optString("video_url")));
                }


            }
        }else {

            addPostsWithAds(list);
            return null;
        }

        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setTheme must come before super.onCreate and setContentView for the views to be inflated
        // with it. Only a background of "#FFFFFF", in either letter case, picks the light theme.
        int theme = AppConfig.init(this).design.backgroundColor.equalsIgnoreCase("#FFFFFF") ? R.style.AppThemeLight : R.style.AppThemeDark;
        setTheme(theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabricate_all_post);
        activity = this;

         setupViews();

        postsRecyclerView.setAdapter(adapter);

        postsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //scroll down
                if (dy > 0) {
                    super.onScrolled(recyclerView, dx, dy);
                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                    if (!isLoading) {
                        int visibleEnd = firstVisiblePosition + visibleItemCount;
                        // Example: first visible position 15 with 5 children attached gives an end
                        // of 20; with 20 items in the adapter this asks for the next page, unless
                        // an end of 20 already started one.
                        if ((visibleEnd == totalItemCount) && (lastLoadedPosition != visibleEnd)) {
                            lastLoadedPosition = visibleEnd;
                            // lastLoadedPosition is already set when this network check fails, so
                            // no fetch starts for this end until the user scrolls up and back
                            // down.
                            if (Helper.isNetworkAvailable(FabricateAllPostActivity.this))
                            {
                                //get the next page
                                isLoading = true;
                                page++;
                                progressBar.setVisibility(View.VISIBLE);
                                progressBackground.setVisibility(View.VISIBLE);
                                loadingTextView.setVisibility(View.VISIBLE);
                                // The fetch runs 500 ms later, so the loading views are drawn
                                // first. A refresh meanwhile takes its place.
                                final int fetches = fetchCount;
                                new Handler().postDelayed(()->{ if (fetches == fetchCount) fetchPosts(); },500);
                            }
                        }
                    }
                }
                if (dy <0) {
                    // Any upward scroll clears the guard, so reaching the same end again can ask
                    // for a page that failed or was skipped.
                    lastLoadedPosition = 0;
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(()->{

            if (Helper.isNetworkAvailable(activity))
            {
                // Resetting both counters restores the top banner and restarts the ad interval.
                // The dropped banners' ads are destroyed, and the cleared list is redrawn at once.
                page = 1;
                itemCounter = 1;
                for (FeedItem post : posts) if (post.getAdView() != null) post.getAdView().destroy();
                posts.clear();
                adapter.notifyDataSetChanged();
                fetchPosts();
            }else {
                // With no network the list is kept as it is, and the spinner is stopped here
                // because no fetch will stop it.
                Toast.makeText(activity, "No Internet Available", Toast.LENGTH_SHORT).show();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // The first fetch asks for page 1 and, with itemCounter still 1, gets the top banner when
        // ads are on and a top banner is configured.
        fetchPosts();
    }

    /**
     * Creates a listing-banner AdView sized from the width and height strings in adConfig,
     * attaches it to the placeholder item and starts loading it through BannerAdManager. Both
     * sizes must parse as integers, or parseInt throws NumberFormatException. With a null adConfig
     * the item gets no AdView.
     */
    private void loadBannerAd(Activity activity, FeedItem post) {
        if (adConfig != null) {
            AdView adView = new AdView(activity);
            adView.setAdSize(new AdSize(Integer.parseInt(adConfig.getWidth()), Integer.parseInt(adConfig.getHeight())));
            adView.setAdUnitId(adConfig.getAdUnitId());
            post.setAdView(adView);
            activity.runOnUiThread(() -> {
                showListingAd(activity, adView);
            });
        }
    }
    /**
     * bannerConfig must be non-null; the only caller checks topBannerConfig first.
     */
    private void loadBannerAdWithSize(Activity activity, FeedItem adItem, AdConfig bannerConfig) {
        AdView topAdView = new AdView(activity);
        topAdView.setAdSize(new AdSize(Integer.parseInt(bannerConfig.getWidth()), Integer.parseInt(bannerConfig.getHeight())));
        topAdView.setAdUnitId(bannerConfig.getAdUnitId());
        adItem.setAdView(topAdView);
        activity.runOnUiThread(() -> {
            showTopAd(activity, topAdView);
        });
    }


    private static void showTopAd(Activity activity, AdView adView) {
        BannerAdManager bannerAdManager = new BannerAdManager(activity);
        bannerAdManager.loadCustomSizeBanner(adView, "fabricate_top", 1);
    }

    private static void showListingAd(Activity activity, AdView adView) {
        BannerAdManager bannerAdManager = new BannerAdManager(activity);
        bannerAdManager.loadCustomSizeBanner(adView, "listing_fabricate", 2);
    }


    /**
     * Inserts banner placeholders into the given list, then appends that list to the adapter's
     * list. Inserting at postIndex pushes the current post one slot on; the loop steps past the
     * inserted banner, and the post takes the next slot. Example with interval 3, posts A B C D
     * and itemCounter 1: T A L B C L D, where T is the top banner and L a listing banner.
     */
    private void addPostsWithAds(ArrayList<FeedItem> posts) {

        // Banners need the listing config present and enabled, so a top banner is never added on
        // its own; with ads off the page is appended unchanged. adConfig.interval is a divisor
        // below and must not be zero.
        if (adConfig != null && adConfig.isEnabled()) {


            for (int postIndex = 0; postIndex < posts.size(); postIndex++) {

                // itemCounter is 1 only before the first post after start or refresh, so the top
                // banner lands at most once per list.
                if (itemCounter == 1 && topBannerConfig != null) {

                    FeedItem feedItem = new FeedItem("","","","");
                    feedItem.type = "bannerAds";

                    //first index ad
                    loadBannerAdWithSize(activity, feedItem, topBannerConfig);
                    // The post-increment inserts at the current slot and then moves postIndex onto
                    // the post that was pushed along, so the interval check below sees that same
                    // post.
                    posts.add(postIndex++, feedItem);
                    itemCounter++;

                }

                if (itemCounter % adConfig.interval == 0) {
                    FeedItem feedItem = new FeedItem("","","","");
                    feedItem.type = "bannerAds";
                    loadBannerAd(activity, feedItem);
                    posts.add(postIndex++, feedItem);
                    itemCounter++;
                }
                itemCounter++;
            }
        }

        this.posts.addAll(posts);
        adapter.notifyDataSetChanged();
    }




    @Override
    protected void onDestroy() {
        // Destroys every banner's AdView, those from earlier pages included, before the activity
        // is torn down.
        for(FeedItem post:posts){

            if(post.getAdView()!=null){

                post.getAdView().destroy();
                DebugLog.debug("FabricateAllPost","ad-destroy()");

            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        for(FeedItem post:posts){

            if(post.getAdView()!=null){

                post.getAdView().pause();
                DebugLog.debug("FabricateAllPost","ad-pause()");

            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
        for(FeedItem post:posts){

            if(post.getAdView()!=null){

                post.getAdView().resume();
                DebugLog.debug("FabricateAllPost","ad-resume()");

            }
        }
    }
}
