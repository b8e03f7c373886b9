/*
 * Shows a personalised feed of posts. Stored posts for the user's categories are read from a local
 * database, merged, sorted newest first and shown in a two-column grid, while network pages are
 * saved into that database in the background. LoadFeedTask and SaveFeedTask drive each other: a
 * database load can start a network fetch, and a saved page can start a database reload, a
 * new-posts prompt or a retry, with retryCount as the limit. After each load, ads are spliced into
 * the post list as extra Post entries, using batch and position counters that carry over between
 * loads until resetPaging zeroes them. Scrolling near the end and tapping the new-posts prompt
 * restart this cycle, and canLoadMore and needsRefresh allow one load or fetch per trigger.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.store.CategoryStore;
import com.ralvotor.whitelabel.config.AdConfig;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.FeedSection;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.config.config.CategoryConfig;
import com.ralvotor.whitelabel.config.config.FeedSettings;
import com.ralvotor.whitelabel.config.config.FeedSource;
import com.ralvotor.whitelabel.mvp.FeedAdapter;
import com.ralvotor.whitelabel.other.logging.DebugLog;
import com.ralvotor.whitelabel.other.ads.BannerAdManager;
import com.ralvotor.whitelabel.other.network.RequestManager;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AdLoader;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFeedFragment extends Fragment {

    private Context context;
    private ArrayList<Post> feedItems = new ArrayList<>();
    /**
     * Timestamp of the oldest post from the last database load. Once feedItems is non-empty, every
     * later load queries each category together with this value.
     */
    private String lastTimestamp;
    /**
     * Row count of the post table right after a SaveFeedTask run. It is compared with totalCount
     * to spot newly arrived posts.
     */
    private int savedCount;
    /**
     * Row count seen by the last LoadFeedTask. It is a double, so totalCount / 40 in the page
     * calculation divides without truncating.
     */
    private double totalCount;
    /**
     * Next network page to request. It is bumped on retries and when a load finds more rows than
     * the last save counted.
     */
    private int currentPage = 1;
    private RelativeLayout progressLayout;
    private LinearLayout errorLayout;
    private TextView newPostText;
    /**
     * Set true when a load or save finishes and false when the scroll listener starts a load, so
     * one scroll near the end starts one load.
     */
    private boolean canLoadMore;
    private boolean isPaginated;
    private Category myFeedCategory;
    /**
     * The adapter is built with feedSections, which the ad pass rebuilds. initialSections is what
     * the adapter is given as its filtered sections.
     */
    private ArrayList<FeedSection> feedSections;
    private ArrayList<FeedSection> initialSections;
    private RecyclerView storiesView;
    private GridLayoutManager layoutManager;
    private FeedAdapter feedAdapter;
    /**
     * Gates the network fetch after an empty database load. The scroll trigger, resetPaging and
     * retries set it, and it is cleared once that fetch is made.
     */
    private boolean needsRefresh = true;
    /**
     * Category ids as strings: first those from CategoryStore, then those from the saved
     * preference. Duplicates are not removed here.
     */
    private ArrayList<String> categories = new ArrayList<>();
    private int scrollOffset = 0;
    private ArrayList<String> pendingCategories = new ArrayList<>();
    private FeedSettings feedSettings;
    private AdConfig bannerConfig;
    /**
     * Multiplier in the native slot formula, starting at 1. It is decremented when a computed slot
     * falls past the end, so the next pass retries the same batch.
     */
    private int nativeAdBatch = 1;
    private int nativeAdPosition = 0; //this is the postion of last ad added
    private int nativeAdsInserted = 0; // list size at which the next ad pass resumes
    private int bannerAdBatch = 1;
    /**
     * Index of the last banner placed by the interleaved pass. The banner loop resumes at
     * bannerAdIndex, the list size recorded when its last pass ended.
     */
    private int bannerAdPosition = 0;
    private int bannerAdIndex = 0;
    private View rootView;
    /**
     * Tells insertTopAd whether index 0 already holds a top ad, and so whether to insert a new one
     * or replace the old one.
     */
    private boolean topAdAdded;
    /**
     * Only prefetchAds creates this, and only when native ads are enabled. The top-up calls
     * elsewhere do nothing while it is null.
     */
    private AdLoader adLoader;
    /**
     * Replaced wholesale by setAdQueue whenever a load completes, then handed to the adapter by
     * refreshFeed and prefetchAds.
     */
    private Queue<UnifiedNativeAd> adQueue = new LinkedList<>();

    /**
     * Returns the span count for a grid position in the two-column layout: 2 fills the row and 1
     * takes half of it. A feed source is chosen from the category type. When that source has an
     * adStyle, the two positions after the first item are halved so they sit side by side.
     */
    private int spanSizeFor(int position, Activity activity, Category category) {
        FeedSource source;

        if (category.type.equalsIgnoreCase("videos")) {
            source = AppConfig.init(activity).design.videosSource;
        } else if (category.type.equalsIgnoreCase("photos")) {
            source = AppConfig.init(activity).design.photosSource;

        } else if (category.type.equalsIgnoreCase("audio")) {
            source = AppConfig.init(activity).design.audioSource;

        } else if (category.type.equalsIgnoreCase("review")) {
            source = AppConfig.init(activity).design.reviewSource;
        } else {

            // An id listed in categoryConfig picks the layout at the same index in
            // categoryLayouts. An unlisted id, a disabled or empty config, or any exception while
            // reading it falls back to defaultSource.
            try {
                CategoryConfig categoryConfig = AppConfig.init(activity).design.categoryConfig;
                ArrayList<String> categoryIds = categoryConfig.categoryIds;
                if (categoryConfig.enabled && categoryIds.size() > 0) {
                    if (categoryIds.contains(category.id)) {

                        int idx = categoryIds.indexOf(category.id);
                        source = categoryConfig.categoryLayouts.get(idx).feedSource;
                    } else {
                        source = AppConfig.init(activity).design.defaultSource;

                    }
                } else {
                    source = AppConfig.init(activity).design.defaultSource;
                }


            } catch (Exception e) {
                e.printStackTrace();
                source = AppConfig.init(activity).design.defaultSource;

            }

        }

        int size = 2;
        int topAdPos1 = 1;
        int topAdPos2 = 2;
        // An enabled top banner takes position 0, which moves the half-width pair from positions 1
        // and 2 to positions 2 and 3. Example: with the top banner on and an adStyle source,
        // positions 2 and 3 get span 1 and every other position gets span 2.
        if (feedSettings.topAdConfig != null
                && feedSettings.topAdConfig.banner != null
                && feedSettings.topAdConfig.banner.isEnabled()) {
            topAdPos1 = 2;
            topAdPos2 = 3;
        }

        // Without a source, or with a source that has no adStyle, every position spans the full
        // row.
        if (source != null) {

            if (source.adStyle != null) {
                if (position == topAdPos1 || position == topAdPos2) {
                    size = 1;
                } else {
                    size = 2;
                }
            }
        }

        return size;
    }

    /**
     * Runs inside loadAdsAsync's callable. It points the adapter at initialSections, then splices
     * ads into feedSections at the given section index. The result is always true and is passed to
     * refreshFeed.
     */
    private Boolean loadSections(int position, Activity activity) throws Exception {
        feedAdapter.setFilteredSections(initialSections);
        insertAdsForSection(feedSections, position, false, activity);
        return true;
    }

    /**
     * When the top banner is enabled, puts a freshly loaded top ad post at index 0. The first call
     * inserts it and shifts every post down by one. Later calls overwrite index 0, which must
     * still hold the earlier top ad. With the banner disabled, the list is returned untouched. The
     * same list object that was passed in is returned.
     */
    private ArrayList<Post> insertTopAd(Activity activity, ArrayList<Post> posts) {
        if (feedSettings.topAdConfig != null
                && feedSettings.topAdConfig.banner != null
                && feedSettings.topAdConfig.banner.isEnabled()) {
            Post adPost;
            if (!topAdAdded) {
                adPost = new Post(activity);
                adPost.postType = "topAds";
                loadTopBannerAd(activity, adPost, feedSettings.topAdConfig.banner);
                posts.add(0, adPost);
                topAdAdded = true;
            } else {
                adPost = new Post(activity);
                adPost.postType = "topAds";
                loadTopBannerAd(activity, adPost, feedSettings.topAdConfig.banner);
                posts.set(0, adPost);

            }
        }

        return posts;
    }

    /**
     * Places banner and native ads in one pass. The ad type with the shorter interval drives the
     * loop, and a slot for the other type is tried right after each placement. Equal intervals
     * take the native-driven branch.
     */
    private void insertInterleavedAds(int position, Activity activity, int nativeInterval, int bannerInterval, ArrayList<FeedSection> sections) {
        ArrayList<Post> posts = sections.get(position).getPosts();
        Post adPost;
        // Tops the native ad queue up to three when the loader is idle. This method only refills
        // the queue; it does not take ads from it.
        if (adLoader != null) {
            if (!adLoader.isLoading() && (getAdQueue() == null || getAdQueue().size() < 3)) {

                adLoader.loadAds(activity, 3, new AdLoader.AdLoadCallback() {

                    @Override
                    public void onAdsLoaded(Queue<UnifiedNativeAd> queue) {

                        setAdQueue(queue);
                    }

                }, false, false);
            }

        }
        if (nativeInterval > bannerInterval) {
            for (int x = bannerAdIndex; x < sections.get(position).getPosts().size(); x++) {
                // Each slot lies batch times interval past the previous banner, so the gaps widen.
                // Interval 4 from a reset puts banners at 4, 12 and 24.
                int bannerSlot = (bannerAdBatch++ * bannerInterval) + bannerAdPosition;
                if (bannerSlot < sections.get(position).getPosts().size()) {
                    bannerAdPosition = bannerSlot;
                    adPost = new Post(activity);
                    adPost.postType = "bannerAds";
                    loadBannerAd(activity, adPost);

                    // A banner that lands on an existing native ad replaces it instead of pushing
                    // it down.
                    if (posts.get(bannerAdPosition).postType.equalsIgnoreCase("nativeAds")) {
                        posts.set(bannerAdPosition, adPost);

                    } else {
                        posts.add(bannerAdPosition, adPost);

                    }
                    // A native slot is tried after each banner using the same formula. If that
                    // slot falls past the end, its batch increment is undone.
                    int nativeSlot = (nativeAdBatch++ * nativeInterval) + nativeAdPosition;
                    if (nativeSlot < sections.get(position).getPosts().size()) {
                        nativeAdPosition = nativeSlot;
                        adPost = new Post(activity);
                        adPost.postType = "nativeAds";

                        posts.add(nativeAdPosition, adPost);
                    } else {
                        nativeAdBatch--;
                    }


                } else {
                    // A banner slot beyond the list ends the pass. The top ad is applied,
                    // feedSections is rebuilt with this list at position, which must be 0 because
                    // the list was just emptied, and bannerAdIndex records where the next load
                    // resumes.
                    feedSections.clear();
                    posts = insertTopAd(activity, posts);
                    FeedSection section = new FeedSection(myFeedCategory, posts, myFeedCategory.displayType, null);
                    feedSections.add(position, section);
                    bannerAdIndex = posts.size();
                    bannerAdBatch--;

                    break;
                }
            }

        } else {
            for (int x = nativeAdsInserted; x < posts.size(); x++) {
                int nativeSlot = (nativeAdBatch++ * nativeInterval) + nativeAdPosition;
                if (nativeSlot < posts.size()) {
                    nativeAdPosition = nativeSlot;
                    adPost = new Post(activity);
                    adPost.postType = "nativeAds";
                    // A native slot that already holds a banner is left unchanged, but the native
                    // counters still advance past it.
                    if (!posts.get(nativeAdPosition).postType.equalsIgnoreCase("bannerAds")) {
                        posts.add(nativeAdPosition, adPost);

                    }
                    int bannerSlot = (bannerAdBatch++ * bannerInterval) + bannerAdPosition;
                    if (bannerSlot < sections.get(position).getPosts().size()) {
                        bannerAdPosition = bannerSlot;
                        adPost = new Post(activity);
                        adPost.postType = "bannerAds";
                        loadBannerAd(activity, adPost);
                        posts.add(bannerAdPosition, adPost);

                    } else {
                        bannerAdBatch--;
                    }

                } else {

                    // Same end-of-pass rebuild as in the banner-driven branch, but the resume
                    // point is recorded in nativeAdsInserted.
                    feedSections.clear();
                    posts = insertTopAd(activity, posts);
                    FeedSection section = new FeedSection(myFeedCategory, posts, myFeedCategory.displayType, null);
                    feedSections.add(position, section);
                    nativeAdsInserted = posts.size();
                    nativeAdBatch--;

                    break;
                }
            }
        }


    }

    /**
     * Places one ad type at widening gaps, resuming at nativeAdsInserted and using the native
     * counters even for banners. Example from a reset with interval 5 and 20 posts: slots 5 and 15
     * are filled, the third slot 30 overshoots, nativeAdBatch drops back to 3, and
     * nativeAdsInserted becomes 22 when no top ad is added. If the list has not grown past
     * nativeAdsInserted, the loop never runs, and neither the top ad nor the rebuild happens.
     */
    private void insertAds(int position, Activity activity, int interval, ArrayList<FeedSection> sections, String adType) {

        ArrayList<Post> posts = sections.get(position).getPosts();
        Post adPost;

        for (int x = nativeAdsInserted; x < sections.get(position).getPosts().size(); x++) {
            int slot = (nativeAdBatch++ * interval) + nativeAdPosition;
            if (slot < sections.get(position).getPosts().size()) {
                nativeAdPosition = slot;
                adPost = new Post(activity);

                // Only banner posts get an AdView here. Native posts carry only their type.
                if (adType.equalsIgnoreCase("bannerAds")) {

                    loadBannerAd(activity, adPost);


                }
                adPost.postType = adType;

                posts.add(nativeAdPosition, adPost);


            } else {

                // A slot past the end is the only exit that rebuilds feedSections. Position must
                // be 0 because feedSections is emptied first.
                feedSections.clear();
                posts = insertTopAd(activity, posts);
                FeedSection section = new FeedSection(myFeedCategory, posts, myFeedCategory.displayType, null);
                feedSections.add(position, section);
                nativeAdsInserted = posts.size();
                nativeAdBatch--;

                break;
            }
        }
    }

    /**
     * Runs the ad pass on the first section and then refreshes the adapter, but only when
     * feedItems holds posts.
     */
    private void loadAdsAsync(final int total, Activity activity, boolean refresh, ArrayList<FeedSection> sections, boolean fromTab) {

        if (feedItems != null) {
            if (feedItems.size() > 0) {
                // The main-thread scheduler posts the callable to the looper, so loadSections runs
                // after the current onPostExecute returns, and so after its notifyDataSetChanged.
                Observable.fromCallable(() -> {

                    return loadSections(total, activity);


                })
                        // On the main thread: the lists it changes are the ones the adapter shows.
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Boolean byPosition) -> {
                            refreshFeed(activity, byPosition);


                        });
            }
        }
    }

    /**
     * Counts network retries made because fewer than 6 posts are shown. Both retry paths stop at
     * 5, and resetPaging sets the count back to 0.
     */
    int retryCount = 0;

    /**
     * Builds the list-posts URL with the page and a fixed 40 records. LoadFeedTask divides by the
     * same 40 when it computes a page. topSpace is passed through to decide what SaveFeedTask does
     * after saving.
     */
    private void requestFeedPage(int page, boolean topSpace) {
        int records = 40;
        String url = AppConfig.listPostsUrl + AppConfig.init(context).feedKey + "/cid/0/page/" + page + "/record/" + records + "/object/lite";
        fetchFeed(url, topSpace);
    }

    /**
     * Keeps native ads flowing. When the queue holds fewer than two ads, a loader requests two and
     * hands the result to the adapter, whose completion callback calls this method again.
     */
    private void prefetchAds(Activity activity) {
        if (feedSettings != null) {
            if (feedSettings.nativeAdsEnabled) {
                // A new loader is made on every call, so the isLoading check applies to that new
                // instance. The new loader also replaces the one the three-ad top-ups use.
                adLoader = new AdLoader();

                if (!adLoader.isLoading() && (getAdQueue() == null || getAdQueue().size() < 2)) {
                    adLoader.loadAds(activity, 2, new AdLoader.AdLoadCallback() {

                        @Override
                        public void onAdsLoaded(Queue<UnifiedNativeAd> queue) {

                            setAdQueue(queue);
                            if (feedAdapter != null) {

                                feedAdapter.setNativeAds(getAdQueue(), new FeedAdapter.OnDataChangedListener() {
                                    @Override
                                    public void onComplete() {
                                        prefetchAds(activity);
                                    }
                                });
                                feedAdapter.notifyDataSetChanged();
                            }
                        }
                    }, false, false);
                }
            }
        }
    }

    /**
     * Gives adPost a new AdView sized and keyed from bannerConfig, then asks BannerAdManager on
     * the UI thread to load it, so the post already holds its view while it loads. Width and
     * height go through Integer.parseInt, which throws NumberFormatException on non-numeric text.
     * Disabled ads or an empty unit id are logged to analytics instead.
     */
    private void loadBannerAd(Activity activity, Post adPost) {
        if (activity != null && AppConfig.getInstance().menuConfig.feedSettings.adsEnabled) {
            // A null bannerConfig returns without logging, unlike the other failure paths.
            if (bannerConfig == null) {
                return;
            }
            if (!TextUtils.isEmpty(bannerConfig.getAdUnitId())) {
                AdView adView = new AdView(activity);
                adView.setAdSize(new AdSize(Integer.parseInt(bannerConfig.getWidth()), Integer.parseInt(bannerConfig.getHeight())));
                adView.setAdUnitId(bannerConfig.getAdUnitId());

                adPost.setAdView(adView);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.debug(new BannerAdManager(activity).loadCustomSizeBanner(adView, "listing", 2)
                                + " " + adView.getAdSize().toString());
                    }
                });
            } else {
                AnalyticsHelper.getInstance(activity).logBannerAdFailure("banner", this.getClass().getName(),
                        "listing", "ad_unit_id_empty");
            }
        } else {
            AnalyticsHelper.getInstance(activity).logBannerAdFailure("banner", this.getClass().getName(),
                    "listing", "feed_config_disable");
        }
    }

    /**
     * Same as loadBannerAd for the single top slot, with size and unit taken from the top ad's
     * banner config.
     */
    private void loadTopBannerAd(Activity activity, Post adPost, AdConfig bannerConfig) {
        if (activity != null && AppConfig.getInstance().menuConfig.feedSettings.adsEnabled) {
            // bannerConfig is not null-checked here. Its only caller, insertTopAd, calls it only
            // after testing topAdConfig.banner for null.
            if (!TextUtils.isEmpty(bannerConfig.getAdUnitId())) {
                AdView adView = new AdView(activity);
                adView.setAdSize(new AdSize(Integer.parseInt(bannerConfig.getWidth()), Integer.parseInt(bannerConfig.getHeight())));
                adView.setAdUnitId(bannerConfig.getAdUnitId());

                adPost.setAdView(adView);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new BannerAdManager(activity).loadCustomSizeBanner(adView, "Banner-top", 1);

                    }
                });
            } else {
                AnalyticsHelper.getInstance(activity).logBannerAdFailure("banner", this.getClass().getName(),
                        "Banner-top", "ad_unit_id_empty");
            }
        } else {
            AnalyticsHelper.getInstance(activity).logBannerAdFailure("banner", this.getClass().getName(),
                    "Banner-top", "feed_config_disable");
        }

    }

    /**
     * Hands the adapter the current ad queue along with a callback that refills it through
     * prefetchAds. It then points the adapter at initialSections and redraws every item.
     */
    private void refreshFeed(Activity activity, Boolean byPosition) throws Exception {


        feedAdapter.setNativeAds(adQueue, new FeedAdapter.OnDataChangedListener() {
            @Override
            public void onComplete() {
                prefetchAds(activity);
            }
        });

        feedAdapter.setFilteredSections(initialSections);
        feedAdapter.notifyDataSetChanged();


    }

    /**
     * Tapping the new-posts prompt reloads the feed from the first page through resetPaging.
     */
    private void onRefreshClicked(View v) {
        resetPaging();
    }

    /**
     * Picks the ad pass from the ad types feedSettings enables; a null feedSettings skips ads
     * entirely. With fromTab true, every placement branch is skipped and only the queue top-up can
     * run.
     */
    private void insertAdsForSection(ArrayList<FeedSection> sections, int index, boolean fromTab, Activity activity) {
        if (feedSettings != null) {
            if (feedSettings.nativeAdsEnabled) {
                if (adLoader != null) {
                    if (!adLoader.isLoading() && (getAdQueue() == null || getAdQueue().size() < 3)) {
                        adLoader.loadAds(activity, 3, new AdLoader.AdLoadCallback() {

                            @Override
                            public void onAdsLoaded(Queue<UnifiedNativeAd> queue) {
                                setAdQueue(queue);

                            }
                        }, false, false);
                    }
                }
            }
            // Native only uses nativeAdConfig and banner only uses bannerConfig.interval. Both
            // together interleave. Each places ads only when its config is set. With neither, only
            // the top ad is added, if enabled.
            if (feedSettings.nativeAdsEnabled && !feedSettings.bannerAdsEnabled && !fromTab && feedSettings.nativeAdConfig != null) {
                insertAds(index, activity, feedSettings.nativeAdConfig.getInterval(), sections, "nativeAds");
            } else if (!feedSettings.nativeAdsEnabled && feedSettings.bannerAdsEnabled && !fromTab && bannerConfig != null) {
                insertAds(index, activity, bannerConfig.interval, sections, "bannerAds");

            } else if (feedSettings.nativeAdsEnabled && feedSettings.bannerAdsEnabled && !fromTab && feedSettings.nativeAdConfig != null && bannerConfig != null) {
                insertInterleavedAds(index, activity, feedSettings.nativeAdConfig.getInterval(), bannerConfig.interval, sections);
            } else if (!feedSettings.nativeAdsEnabled && !feedSettings.bannerAdsEnabled
                    && !fromTab && feedSettings.topAdConfig != null
                    && feedSettings.topAdConfig.banner != null && feedSettings.topAdConfig.banner.isEnabled()) {

                ArrayList<Post> posts = sections.get(index).getPosts();
                posts = insertTopAd(activity, posts);
                FeedSection section = new FeedSection(myFeedCategory, posts, myFeedCategory.displayType, null);

                // As in the other passes, the list is emptied before add at index, so index must
                // be 0.
                feedSections.clear();
                feedSections.add(index, section);
            }
        }

    }


    private void initViews() {

        context = getActivity();
        LinearLayout ll = rootView.findViewById(R.id.inflatedLL);
        progressLayout = rootView.findViewById(R.id.progressLayout);
        errorLayout = rootView.findViewById(R.id.errorLL);
        newPostText = rootView.findViewById(R.id.newPostTV);
        storiesView = rootView.findViewById(R.id.latestStoriesRV);
        // Two spans per row. spanSizeFor decides which items take only one span.
        layoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return spanSizeFor(position, (Activity) context, myFeedCategory);
            }
        });
        storiesView.setLayoutManager(layoutManager);
        storiesView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked.
                if (dy > 0) {
                    super.onScrolled(recyclerView, dx, dy);
                    int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                    // Example: with 40 items and item 36 the last one fully visible, 40 <= 40, so
                    // a load starts.
                    if (layoutManager.getItemCount() <= (lastVisibleItem + 4)) {// we are at the end +- a threshold of 4
                        if (canLoadMore) {
                            needsRefresh = true;
                            // canLoadMore goes false before the load, so further scroll events do
                            // nothing until a load or save sets it back.
                            canLoadMore = false;
                            progressLayout.setVisibility(View.VISIBLE);
                            loadFromDatabase();
                        }
                    }
                }
            }
        });

        // The feed is one pseudo-category of type "news", so spanSizeFor always takes its
        // categoryConfig branch.
        myFeedCategory = new Category();
        myFeedCategory.type = "news";
        myFeedCategory.id = "my_feed";
        ArrayList<Category> categories = new ArrayList<>();
        categories.add(myFeedCategory);

        feedSections = new ArrayList<>();

        initialSections = new ArrayList<>();

        FeedSection section = new FeedSection(myFeedCategory,
                new ArrayList<Post>(),
                myFeedCategory.displayType, null);
        feedSections.add(section);

        initialSections.add(section);

        // This feed ignores the adapter's category-opening and loading-state callbacks.
        feedAdapter = new FeedAdapter(feedSections, false, categories,
                (Activity) context, true) {
            @Override
            public void openCategory(Category category) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }
        };
        feedAdapter.setAdContainer(ll);

        feedAdapter.enableAds();
        storiesView.setAdapter(feedAdapter);
        newPostText.setOnClickListener(v -> onRefreshClicked(v));
        // bannerConfig is read from feedSettings, so feedSettings must be set first. A missing
        // menuConfig is caught and leaves both null.
        if (feedSettings == null) {
            try {
                feedSettings = AppConfig.getInstance().menuConfig.feedSettings;
                prefetchAds((Activity) context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bannerConfig == null) {
            try {
                bannerConfig = feedSettings.bannerAdConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Hides the progress view and starts a new LoadFeedTask on every call. The scroll path is the
     * caller that checks canLoadMore first.
     */
    private void loadFromDatabase() {
        progressLayout.setVisibility(View.GONE);
        new LoadFeedTask().execute();
    }

    /**
     * Only shows the error view, never hides it. The success handler in fetchFeed hides it.
     */
    private void showErrorIfEmpty() {
        if (feedItems == null || feedItems.size() < 1) {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example of the preference parsing: "[12, 34]" becomes "12" and "34" after the brackets are
     * stripped, the text is split on commas and each part is trimmed. The database load then runs
     * with the combined list.
     */
    public void loadCategories() {
        DebugLog.debug(CategoryStore.instance.getAll().size() + "");

        categories.clear();
        if (CategoryStore.instance.getAll().size() > 0) {
            categories.addAll(CategoryStore.instance.getAll());
        }
        String prefStringCategories = Helper.getPreference(context,
                MainActivityNewDesign.class.getName(),
                "preferCategory" + AppConfig.init(context).websiteId);
        String[] localCats = prefStringCategories.replace("[", "").replace("]", "").split(",");

        for (String category : localCats) {
            categories.add(category.trim());
        }
        loadFromDatabase();


    }

    /**
     * A response without a true status, or without a non-empty data array, and any network error
     * all end with the error view shown, but only if nothing is loaded yet.
     */
    public void fetchFeed(String url, boolean topSpace) {
        RequestManager.getInstance(context).addRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                handleResponse(object);
            }

            public void handleResponse(JSONObject object) {
                progressLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                if (object.optBoolean("status")) {
                    JSONArray jsonArray = object.optJSONArray("data");
                    if (jsonArray != null) {
                        if (jsonArray.length() > 0) {
                            // Saving happens in the background, and SaveFeedTask decides how the
                            // feed updates.
                            new SaveFeedTask(jsonArray, topSpace).execute();
                            return;
                        }
                    }
                }
                showErrorIfEmpty();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressLayout.setVisibility(View.GONE);
                showErrorIfEmpty();
            }
        }, true);
    }

    public void setAdQueue(Queue<UnifiedNativeAd> adQueue) {
        this.adQueue = adQueue;
    }

    public void resetPaging() {
        feedAdapter.enableAds();
        newPostText.setVisibility(View.GONE);
        canLoadMore = false;
        needsRefresh = true;
        // An empty feedItems makes the next LoadFeedTask query every post per category instead of
        // filtering by lastTimestamp.
        feedItems.clear();
        currentPage = 1;
        retryCount = 0;
        // The task's onPostExecute runs on the main thread after this method returns, so the
        // counters reset below are in place before the next ad pass.
        loadFromDatabase();
        feedAdapter.notifyDataSetChanged();
        nativeAdBatch = 1;
        nativeAdPosition = 0;
        nativeAdsInserted = 0;
        bannerAdBatch = 1;
        bannerAdPosition = 0;
        bannerAdIndex = 0;
        // The cleared list holds no top ad, so the next one is inserted, not set over a post.
        topAdAdded = false;
    }

    /**
     * Stores one page of posts in the database off the main thread. Then, on the main thread, it
     * picks the next step: with topSpace true it reloads from the database, and with topSpace
     * false it compares row counts.
     */
    class SaveFeedTask extends AsyncTask<Void, Void, Void> {

        private JSONArray items;
        private boolean topSpace;


        SaveFeedTask(JSONArray items, boolean topSpace) {
            this.items = items;
            this.topSpace = topSpace;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // An item that is not a JSON object is skipped, so the rest are stored and counted.
            try {
                for (int i = 0; i < items.length(); i++) {
                    if (items.optJSONObject(i) == null) continue;
                    JSONObject item = items.getJSONObject(i);
                    Post post = new Post(item);
                    DebugLog.debug(post.title);
                    AppDatabase.getInstance(context).postDao().insert(post);
                }
                // savedCount is the table size after the inserts. A JSONException skips this,
                // leaving the earlier value.
                List<Post> posts = new ArrayList<>(AppDatabase.getInstance(context).postDao().getAll());
                savedCount = posts.size();


            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            canLoadMore = true;

            if (topSpace) {
                loadFromDatabase();
            } else {
                // Example: if the last load saw 40 rows and the table now holds 52, the new-posts
                // prompt appears. Otherwise a feed shorter than 6 items retries a page.
                if (savedCount > totalCount) {
                    newPostText.setVisibility(View.VISIBLE);

                } else if (feedItems.size() < 6 && retryCount < 5) {
                    // tempPage holds the page from before the increment, so this fetch requests
                    // the current page and the next retry points one page further.
                    int tempPage = currentPage;
                    retryCount++;
                    currentPage += 1;
                    progressLayout.setVisibility(View.VISIBLE);
                    requestFeedPage(tempPage, true);
                }
            }
        }
    }


    /**
     * Reads the posts of every category from the database in the background. Duplicates, as Post
     * equality defines them, are dropped with the first occurrence kept, and the rest are sorted
     * newest first by numeric timestamp.
     */
    class LoadFeedTask extends AsyncTask<Void, Void, List<Post>> {

        @Override
        protected List<Post> doInBackground(Void... voids) {
            List<Post> posts = new ArrayList<>();
            for (int i = 0; i < categories.size(); i++) {
                List<Post> categoryPosts;
                // The first load takes every post per category. Later loads pass lastTimestamp as
                // well.
                if (feedItems.size() == 0) {
                    categoryPosts = AppDatabase.getInstance(context).postDao()
                            .getByCategory(categories.get(i));
                } else {
                    categoryPosts = AppDatabase.getInstance(context).postDao()
                            .getByCategoryAndTimestamp(categories.get(i), lastTimestamp);
                }

                posts.addAll(categoryPosts);

            }
            List<Post> allPosts = new ArrayList<>(AppDatabase.getInstance(context).postDao().getAll());
            // totalCount is the size of the whole table, not only of the selected categories.
            totalCount = allPosts.size();
            LinkedHashSet<Post> set = new LinkedHashSet<>(posts);
            posts.clear();
            posts.addAll(set);
            Collections.sort(posts, (post1, post2) -> {

                return compareByTimestampDesc(post1, post2);
            });
            return posts;
        }

        /**
         * Timestamps must be numeric strings; parseLong throws on anything else, which fails the
         * background task. The arguments are swapped so that larger timestamps sort first.
         */
        private int compareByTimestampDesc(Post a, Post b) {
            return Long.compare(Long.parseLong(b.timestamp), Long.parseLong(a.timestamp));
        }

        @Override
        protected void onPostExecute(List<Post> posts) {
            super.onPostExecute(posts);
            try {
                if (posts != null && posts.size() > 0) {
                    canLoadMore = true;
                    // After the sort, the last post is the oldest.
                    lastTimestamp = posts.get(posts.size() - 1).timestamp;
                    // When the table holds more rows than the last save counted, page 1 is fetched
                    // with topSpace false. This includes the case before any save, when savedCount
                    // is 0. SaveFeedTask then compares counts instead of reloading.
                    if (totalCount > savedCount) {
                        currentPage += 1;
                        requestFeedPage(1, false);
                    }
                    // The posts are appended to feedItems, which becomes the single section's
                    // list. The ad pass then splices ads into that list.
                    feedItems.addAll(posts);

                    feedSections.clear();
                    initialSections.clear();
                    FeedSection section = new FeedSection(myFeedCategory,
                            feedItems,
                            myFeedCategory.displayType, null);
                    feedSections.add(section);
                    initialSections.add(section);

                    // Section index 0 is what the ad pass's rebuild requires.
                    loadAdsAsync(0, (Activity) context, false, feedSections, false);

                    feedAdapter.notifyDataSetChanged();
                } else {

                    if (isPaginated) {
                        int page = 0;
                        if (feedItems.size() < 6 && retryCount < 5) {
                            page = currentPage++;
                            retryCount++;
                            progressLayout.setVisibility(View.VISIBLE);
                            needsRefresh = true;
                        } else {
                            // Example: with totalCount 85, ceil(85 / 40.0) + 1 = 4, the page after
                            // the stored rows at 40 per page.
                            page = (int) (Math.ceil(totalCount / 40) + 1);
                        }
                        // needsRefresh allows one fetch per trigger. Without it set, an empty
                        // result shows the error view instead.
                        if (needsRefresh) {
                            needsRefresh = false;
                            progressLayout.setVisibility(View.VISIBLE);
                            requestFeedPage(page, true);
                        } else {
                            showErrorIfEmpty();

                        }
                    } else {
                        showErrorIfEmpty();

                    }
                }
            } catch (Exception e) {
                DebugLog.error("myfeed- ", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and set up only once. Later calls return the cached rootView, so
        // the feed and ad counters survive view re-creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user_feed, container, false);
            initViews();
            // isPaginated is read after initViews but before loadCategories starts the first load,
            // whose empty-result path reads it.
            isPaginated = Helper.isPaginated(context);
            loadCategories();
            try {
                AnalyticsHelper.getInstance(context).logScreenView("UserPersonalisedFeed", context);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return rootView;
    }

    public Queue<UnifiedNativeAd> getAdQueue() {

        return adQueue;
    }

}
