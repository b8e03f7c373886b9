/*
 * Runs a feed screen, either the home feed of several sections or a single category feed, and
 * fills it with posts, ads and polls. bindViews sets up views, colours, a two-column grid and the
 * categories, then initFeed builds the FeedAdapter, adds a scroll listener and starts the post and
 * poll requests. Posts arrive through PostRepository callbacks and are merged into two parallel
 * section lists: sections, which also gets ads and polls, and baseSections, which the adapter is
 * given. Category feeds load further pages when scrolled to the end, while the home feed logs
 * analytics for the sections it shows. Ad cursors are kept across pages so spacing carries on from
 * one page to the next, and a refresh resets them.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.config.AdConfig;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.FeedSection;
import com.ralvotor.whitelabel.config.MainCategory;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.config.config.CategoryConfig;
import com.ralvotor.whitelabel.config.config.CategoryEntry;
import com.ralvotor.whitelabel.config.config.FeedSettings;
import com.ralvotor.whitelabel.config.config.FeedSource;
import com.ralvotor.whitelabel.config.config.PollConfig;
import com.ralvotor.whitelabel.mvp.FeedAdapter;
import com.ralvotor.whitelabel.mvp.PostRepository;
import com.ralvotor.whitelabel.other.ads.BannerAdManager;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.logging.DebugLog;
import com.ralvotor.whitelabel.other.network.RequestManager;
import com.ralvotor.whitelabel.other.utilities.AdLoader;
import com.ralvotor.whitelabel.polls.Poll;
import com.ralvotor.whitelabel.polls.VotedPoll;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PostRepository gets this instance as its progress callback in each fetchPosts call and reports
 * through setLoadingState. Fields are declared both here and further down, and all of them are
 * shared by the fetch callbacks, the scroll listener and the ad and poll helpers.
 */
public class FeedListView implements PostRepository.ProgressCallback {

    /**
     * Set once addTopAd has put a top banner at index 0; later calls then overwrite index 0
     * instead of inserting again. refreshFeed clears it so the next pass inserts anew.
     */
    private boolean topAdAdded;
    /**
     * pollsInserted is set when insertPolls placed at least one poll item; while it is false,
     * onFeedLoaded retries on each position-0 load. pollsAdded keeps insertPolls from handing the
     * poll list to the adapter a second time. refreshFeed clears both.
     */
    boolean pollsInserted,pollsAdded;
    /**
     * Read once in bindViews from the menu config. The lookup sits in a try, so it can stay null;
     * initSections, initNativeAds and loadAdsForSection check for that before use.
     */
    private FeedSettings feedConfig;
    /**
     * Banner settings taken from feedConfig.bannerAdConfig. While it is null, loadBannerAd returns
     * without an ad and the banner-only and interleaved placements in loadAdsForSection are
     * skipped.
     */
    private AdConfig adConfig;
    private Snackbar snackbar;
    /**
     * Created by initNativeAds only when native ads are enabled; while it is null, the refill
     * checks in loadAdsForSection and interleaveAds do nothing.
     */
    private AdLoader nativeAdLoader;
    /**
     * Scratch flag written by the voted-poll loops in requestPolls and insertPolls; each poll
     * reads it right after its own loop.
     */
    private boolean pollFound;

    /**
     * Views are looked up and configured on every call, but feedConfig and adConfig are read only
     * while still null. When loadOnlyWhenVisible is set and the page is not visible, setup stops
     * before initFeed, so no posts or polls are requested until initFeed is called.
     */
    public void bindViews(View view, Activity activity, Category category, boolean loadOnlyWhenVisible, boolean isVisibleToUser) {
        this.currentCategory = category;
        // initNativeAds shares this try, so a failing config lookup also skips the native ad
        // preload.
        if (feedConfig == null) {
            try {
                this.feedConfig = AppConfig.getInstance().menuConfig.feedSettings;
                initNativeAds(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If feedConfig stayed null, the dereference throws, the catch prints it and adConfig
        // stays null.
        if (adConfig == null) {
            try {
                this.adConfig = feedConfig.bannerAdConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.noInternetLayout = (RelativeLayout) view.findViewById(R.id.no_internet_goto_saved_article);
        // Starts hidden. The failure callback in fetchFeed shows it when a category feed's first
        // page comes back empty.
        this.noInternetLayout.setVisibility(View.INVISIBLE);
        this.inflatedLayout = (LinearLayout) view.findViewById(R.id.inflatedLL);
        this.swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.itemsRecyclerView);
        this.loadMoreLayout = (LinearLayout) view.findViewById(R.id.ll_load_more);
        this.loadFreshLayout = (LinearLayout) view.findViewById(R.id.ll_load_fresh);

        this.progressBar = (ProgressBar) view.findViewById(R.id.pw_spinner);
        this.shimmerLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);
        this.errorText = (TextView) view.findViewById(R.id.errorTV);
        // Both colours come from the design config and go through Color.parseColor, which throws
        // IllegalArgumentException on a string it cannot parse.
        recyclerView.setBackgroundColor(Color.parseColor(AppConfig.getInstance().design.listBackgroundColor));
        view.setBackgroundColor(Color.parseColor(AppConfig.getInstance().design.backgroundColor));
        // Two spans per row: spanSizeFor returns 2 for an item that fills the row and 1 for an
        // item that shares it.
        this.layoutManager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
        // Pull-to-refresh goes through refreshFromNetwork, which checks connectivity before it
        // reloads.
        this.swipeRefresh.setOnRefreshListener(() -> refreshFromNetwork(activity));


        // The lookup captures the activity and category of this call, so the spans follow the
        // category bound here.
        this.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return spanSizeFor(position, activity, category);
            }
        });


        recyclerView.setLayoutManager(layoutManager);

        // The home feed is the category whose id is "0". Every other category is treated as a
        // single-category feed.
        isMainFeed = isMainSection(category);

        if (isMainFeed) {

            // A home background colour overrides listBackgroundColor. A missing or unparsable
            // value leaves the list colour set above.
            try {
                recyclerView.setBackgroundColor(Color.parseColor(AppConfig.getInstance().design.homeLayout.backgroundColor));
            } catch (Exception e) {
            }


            // When sectionConfigs is non-empty, initSections turns each entry of
            // homeLayout.sections into a section and a category. Otherwise the home feed holds
            // just the bound category.
            if (AppConfig.getInstance().design.homeLayout.sectionConfigs != null && AppConfig.getInstance().design.homeLayout.sectionConfigs.size() > 0) {
                initSections(AppConfig.getInstance().design.homeLayout.sections, activity);
            } else {
                categories.add(category);
            }
        } else {

            // News, photos and videos categories take their source's background, matched ignoring
            // case, so "Photos" also picks photosSource. Other types get white. Any exception,
            // such as a null source or a bad colour, keeps the colour set above.
            try {
                String color = "#FFFFFF";
                FeedSource feedSource;
                if (category.type.equalsIgnoreCase("news")) {
                    feedSource = AppConfig.getInstance().design.defaultSource;
                    color = feedSource.backgroundColor;
                } else if (category.type.equalsIgnoreCase("photos")) {
                    feedSource = AppConfig.getInstance().design.photosSource;
                    color = feedSource.backgroundColor;
                } else if (category.type.equalsIgnoreCase("videos")) {
                    feedSource = AppConfig.getInstance().design.videosSource;
                    color = feedSource.backgroundColor;
                }
                recyclerView.setBackgroundColor(Color.parseColor(color));
            } catch (Exception e) {
            }

            // A category feed has exactly one category, and fetchFeed passes it to the repository.
            categories.add(category);
        }

        // Only category feeds use the shimmer placeholder. hideLoadingViews stops and hides it
        // when a fetch ends, whether it succeeds or fails.
        if (!isMainFeed) {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
        }

        // Deferred binding: the placeholder keeps running until a later initFeed call loads data.
        if (loadOnlyWhenVisible && !isVisibleToUser) {
            DebugLog.info("inload", "not visible- currentCategory Name- " + category.name);
            return;
        }

        initFeed(activity, category);
    }

    /**
     * Order matters here. initEmptySections must leave sections non-null before the adapter takes
     * it, and the adapter must exist before the voted ids and the scroll listener use it. The
     * first fetch starts before setAdapter attaches the adapter to the list.
     */
    void initFeed(Activity activity, Category category) {

        DebugLog.info("inload", " currentCategory Name- " + category.name);

        // A home feed built by initSections already has sections and keeps them. A category feed
        // gets a fresh pair of single empty sections.
        initEmptySections();

        // onLoadingChanged copies the adapter's loading state into isLoading, which the scroll
        // listener reads so it does not start a second page. openCategory casts the activity, so
        // it works only when the host is MainActivityNewDesign; any other activity type throws
        // ClassCastException.
        this.adapter = new FeedAdapter(sections, isMainFeed, categories, activity, true) {
            @Override
            public void onLoadingChanged(boolean loading) {
                isLoading = loading;
            }

            @Override
            public void openCategory(Category category) {
                ((MainActivityNewDesign) activity).openCategory(category, false, 0);
            }
        };

        adapter.setAdContainer(inflatedLayout);
        adapter.setWindowManager(activity.getWindowManager());


        // Must run after the adapter exists, since it passes the voted ids to it. A failure leaves
        // the adapter without them.
        loadVotedPollIds(activity);


        // Paging restarts at page 1, and the adapter is told the same number.
        pageNumber = 1;
        adapter.setPosition(pageNumber);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls page or track. A dy of 0 matches neither branch and does
                // nothing.
                if (dy > 0) {
                    super.onScrolled(recyclerView, dx, dy);
                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    // lastItem is one past the last visible index. For example, first visible 18
                    // with 4 children gives 22, and when the adapter holds 22 items the end is on
                    // screen.
                    int lastItem = firstVisiblePosition + visibleItemCount;

                    /// append new page
                    if (!isMainFeed) {

                        if (!isLoading && lastItem == totalItemCount) //we don't want to load More if its already loading
                            if (loadMoreLayout.getVisibility() != View.VISIBLE) {
                                if (lastScrollPosition != lastItem) {//this is to check if this method is not called 2 times
                                    lastScrollPosition = lastItem;
                                    // Offline, only a toast is shown. lastScrollPosition is
                                    // already set, so another try at this same end needs a scroll
                                    // up first.
                                    if (Helper.isNetworkAvailable(activity)) {
                                        // The loading flag, page increment and load-more bar are
                                        // all set at once, so further scroll events are ignored
                                        // while the fetch waits out its 500 ms delay. fetchFeed
                                        // reads the incremented pageNumber.
                                        adapter.onLoadingChanged(true);
                                        pageNumber++;
                                        adapter.setPosition(pageNumber);
                                        loadMoreLayout.setVisibility(View.VISIBLE);
                                        handler.postDelayed(() -> {
                                            fetchFeed(false, activity);
                                        }, 500);
                                    } else
                                        Toast.makeText(activity, AppConfig.networkUnavailableMessage, Toast.LENGTH_SHORT).show();
                                }
                            }
                    } else {
                        // The home feed does no paging and logs section views instead. It logs
                        // positions 0 to visibleItemCount - 2 and the last visible position, and
                        // sectionTracked limits each position to one event.
                        WeakReference<Activity> reference = new WeakReference<Activity>(activity);
                        for (int position = 0; position < visibleItemCount - 1; position++) {
                            trackSection(position, reference.get());
                        }

                        trackSection(lastItem - 1, reference.get());
                    }


                }

                if (dy < 0) {
                    // Scrolling upwards
                    lastScrollPosition = 0;
                }
            }


        });

        // The first fetch shows the progress state. Polls are requested alongside it, and both
        // answers arrive later through callbacks.
        fetchFeed(true, activity);
        fetchPolls(activity);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Queue of preloaded native ads. setNativeAds replaces it with the queue the loader delivers,
     * and onFeedLoaded and initNativeAds pass it to the adapter.
     */
    public Queue<UnifiedNativeAd> getNativeAds() {
        return nativeAds;
    }

    public void setNativeAds(Queue<UnifiedNativeAd> nativeAds) {
        this.nativeAds = nativeAds;
    }

    ShimmerFrameLayout shimmerLayout;
    public FeedAdapter adapter;
    /**
     * The list that ad, poll and top-ad items are inserted into. It stays parallel to baseSections
     * and categories by index.
     */
    ArrayList<FeedSection> sections;
    private boolean isLoading = false;
    public boolean isMainFeed = false;
    /**
     * One category per section, in section order. The position the repository reports indexes this
     * list and both section lists.
     */
    ArrayList<Category> categories = new ArrayList<>();
    /**
     * The section lists given to the adapter through setFilteredSections.
     */
    private ArrayList<FeedSection> baseSections;
    private LinearLayout loadMoreLayout;
    private int lastScrollPosition = 0;
    private int totalItemCount;
    private int visibleItemCount;
    private int firstVisiblePosition;
    /**
     * 1-based page number that fetchFeed requests. A failed page load steps it back by one.
     */
    private int pageNumber = 1;
    private LinearLayout loadFreshLayout;
    private GridLayoutManager layoutManager;
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates this object, and the delayed fetches and reloads run there.
     */
    private Handler handler = new Handler();
    private TextView errorText;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout noInternetLayout;
    private LinearLayout inflatedLayout;
    private Category currentCategory;
    private ArrayList<String> votedPollIds = new ArrayList<String>();
    /**
     * Ad placement cursors kept across pages. Step is the multiplier for the next gap, Position is
     * the index of the last ad placed, and Resume is where the loop starts on the next page.
     * insertAds uses the native set for both ad types, and refreshFeed resets all six.
     */
    private int nativeAdStep = 1, nativeAdPosition = 0, nativeAdResume = 0, bannerAdStep = 1, bannerAdPosition = 0, bannerAdResume = 0;
    private Queue<UnifiedNativeAd> nativeAds = new LinkedList<>();
    /**
     * Maps a list index to the poll item inserted there, so polls that share an index join one
     * item. It is cleared at the start of each insertPolls run.
     */
    private HashMap<Integer, Post> pollItemsByPosition = new HashMap<>();

    /**
     * Builds one category, one section and one base section for each home entry. The base section
     * gets its own copy of the item list, so later inserts into one list do not appear in the
     * other, though a banner Post created here sits in both.
     */
    private void initSections(ArrayList<CategoryEntry> mainSection, Activity activity) {

        sections = new ArrayList<>();
        baseSections = new ArrayList<>();

        for (int i = 0; i < mainSection.size(); i++) {

            CategoryEntry entry = mainSection.get(i);
            categories.add(entry.category);
            ArrayList<Post> items = new ArrayList<>();


            // Only MainCategory entries of the home feed get a leading banner slot, and only when
            // feed ads are enabled.
            if (isMainFeed && entry.category instanceof MainCategory) {

                if (feedConfig != null) {

                    if (feedConfig.adsEnabled) {
                        Post post = new Post();
                        post.postType = "bannerAds";

                        // The top ad config applies to the first entry only. Later entries, and a
                        // first entry whose top banner is missing or disabled, use the regular
                        // banner config.
                        boolean hasTopAdConfig = i == 0 & feedConfig.topAdConfig != null;
                        if (hasTopAdConfig && feedConfig.topAdConfig.banner != null && feedConfig.topAdConfig.banner.isEnabled()) {
                            loadTopBannerAd(activity, post, feedConfig.topAdConfig.banner);
                        } else
                            loadBannerAd(activity, post);


                        items.add(post);
                    }
                }
            }


            FeedSection feedSection = new FeedSection(entry.category, items, entry.category.title, entry.source);
            sections.add(feedSection);
            baseSections.add(new FeedSection(entry.category, new ArrayList<>(items), entry.category.title, entry.source));
        }
    }

    /**
     * Requests page pageNumber for every category. The success callback comes with a section
     * position and hands the page to loadSectionsAsync; the failure callback cleans up and picks
     * an empty-state view. This instance is passed as the progress callback, and the last argument
     * is false, where refreshFeed passes true.
     */
    private void fetchFeed(boolean showProgress, Activity activity) {


        PostRepository
                .getInstance(activity)
                .fetchPosts(showProgress, pageNumber, categories, new PostRepository.PostsCallback() {
                    @Override
                    public void onPostsLoaded(ArrayList<FeedSection> updateSections, int position, boolean isRefresh) {
                        // Each successful callback hides every loading view, queues the merge
                        // through loadSectionsAsync and removes any offline indicator left by an
                        // earlier failure.
                        hideLoadingViews();
                        loadSectionsAsync(position, activity, false, updateSections, isRefresh);
                        noInternetLayout.setVisibility(View.GONE);
                        if (snackbar != null)
                            snackbar.dismiss();
                    }
                }, () -> {
                    hideLoadingViews();
                    // showProgress is false only for pages started by scrolling, so only those
                    // undo the page increment and clear the loading flag.
                    if (!showProgress) {
                        adapter.onLoadingChanged(false);
                        // The failed page is asked for again by the next scroll to the end.
                        adapter.setPosition(--pageNumber);
                    }


                    // For an empty first page, a category feed shows the no-internet layout, with
                    // the no-data text when the network is up. The home feed shows an indefinite
                    // snackbar, and only when offline.
                    if (pageNumber == 1 && (sections.get(0) == null || sections.get(0).getPosts().size() <= 0)) {
                        if (!isMainFeed) {
                            noInternetLayout.setVisibility(View.VISIBLE);
                            if (Helper.isNetworkAvailable(activity)) {
                                errorText.setText(activity.getResources().getString(R.string.no_data_found));
                            }
                        } else {
                            if (!Helper.isNetworkAvailable(activity)) {
                                // Kept in the field so a later successful load can dismiss it. The
                                // empty OK action still closes the snackbar, because clicking an
                                // action dismisses it.
                                snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_INDEFINITE);
                                snackbar.setAction("OK", view -> {
                                });
                                snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
                                snackbar.show();
                            }
                        }
                    }
                }, this, isMainFeed, false);


        // Runs right after the request starts, not after it returns; the 200 ms delay is the only
        // wait.
        if (pageNumber == 1)
            scrollToTopDelayed();

    }

    /**
     * subscribeOn and observeOn both use the main thread, so loadSections and then onFeedLoaded
     * run on it in turn. The subscription is not kept, so it cannot be cancelled. There is no
     * error consumer, so an exception goes to RxJava's global error handler.
     */
    private void loadSectionsAsync(int position, Activity activity, boolean refresh, ArrayList<FeedSection> updateSections, boolean isRefresh) {
        Observable.fromCallable(() -> loadSections(refresh, updateSections, position, isRefresh, activity))
                // On the main thread: the lists it changes are the ones the adapter shows.
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onFeedLoaded(refresh, activity, position, result));
    }

    /**
     * Always returns true. On a refresh, refreshFeed has already replaced the posts, so the merge
     * is skipped. Because this runs on the main thread, runOnUiThread runs updateAdapter at once,
     * before the ads are placed.
     */
    private Boolean loadSections(boolean refresh, ArrayList<FeedSection> updateSections, int position, boolean isRefresh, Activity activity) throws Exception {

        if (!refresh) {
            setSections(updateSections, position, isRefresh);
        }

        activity.runOnUiThread(() -> updateAdapter(refresh));
        // Inline ads are added only for category feeds. The adapter update is posted to the UI
        // thread before the ads are inserted.
        loadAdsForSection(sections, position, isMainFeed, activity);


        return true;
    }

    /**
     * When isRefresh is true, the page replaces the section's posts instead of appending to them.
     * A section not yet present at position is created: the main feed fills it from its category
     * slice, and category feeds insert the fetched section into both lists.
     */
    private void setSections(ArrayList<FeedSection> updateSections, int position, boolean isRefresh) {
        if (isRefresh && sections.size() > position) {
            sections.get(position).posts.clear();
        }

        if (sections.size() > position && sections.get(position) != null) {
            // Only updateSections.get(0) is read; position tells which local section the page
            // belongs to.
            addSectionItems(updateSections.get(0).getPosts(), position);
        } else {
            if (isMainFeed) {
                fillSection(updateSections.get(0).getPosts(), position, baseSections, true);
                fillSection(updateSections.get(0).getPosts(), position, sections, false);
            } else {
                // The same FeedSection object goes into both lists here, so sections and
                // baseSections share one posts list at this position, unlike the separate objects
                // made by initEmptySections.
                sections.add(position, updateSections.get(0));
                baseSections.add(position, updateSections.get(0));
            }

        }

    }

    /**
     * When both the page and the section hold posts, posts are merged with duplicate checks.
     * Otherwise the home feed refills its slice and a category feed appends the page without
     * checks.
     */
    private void addSectionItems(ArrayList<Post> sectionPosts, int position) {
        if (sectionPosts != null && sectionPosts.size() > 0 && sections.get(position).getPosts().size() > 0) {
            if (isMainFeed) {
                Category sectionCategory = categories.get(position);
                // The visible section gets itemCount posts from startIndex, and the base section
                // gets the rest of the page. For example, startIndex 2, itemCount 4 and a 10-post
                // page add indexes 2 to 5 to the first and 2 to 9 to the second.
                addPageItems(sectionPosts, position, sectionCategory, sectionCategory.itemCount, sections);
                addPageItems(sectionPosts, position, sectionCategory, sectionPosts.size() - sectionCategory.startIndex, baseSections);
            } else {
                mergeItems(sectionPosts, position, sections);
                mergeItems(sectionPosts, position, baseSections);
            }

        } else {
            if (isMainFeed) {
                fillSection(sectionPosts, position, baseSections, true);
                fillSection(sectionPosts, position, sections, false);
            } else if (sectionPosts != null) {
                ArrayList<Post> posts = sections.get(position).getPosts();
                ArrayList<Post> basePosts = baseSections.get(position).getPosts();
                posts.addAll(sectionPosts);
                sections.get(position).setPosts(posts);
                basePosts.addAll(sectionPosts);
                baseSections.get(position).setPosts(basePosts);
            }

        }
    }

    /**
     * The sections parameter hides the field, so this writes into whichever list the caller
     * passes.
     */
    private void addPageItems(ArrayList<Post> sectionPosts, int position, Category sectionCategory, int itemCount, ArrayList<FeedSection> sections) {
        // Only indexes within sectionPosts are read, so a short page adds fewer posts. A post
        // counts as already present if any existing item matches its id or its url, ignoring case.
        for (int i = sectionCategory.startIndex; i < sectionCategory.startIndex + itemCount && i < sectionPosts.size(); i++) {
            Post post = sectionPosts.get(i);
            boolean exist = false;
            for (Post existItem : sections.get(position).getPosts()) {

                if (existItem != null) {
                    if (existItem.id != null && existItem.id.equalsIgnoreCase(post.id))
                        exist = true;
                    else {
                        if (existItem.url != null && existItem.url.equalsIgnoreCase(post.url))
                            exist = true;
                    }
                }
            }
            if (!exist)
                sections.get(position).getPosts().add(post);
        }
    }

    /**
     * Takes every post of the page and stops scanning the existing items at the first match.
     * Unlike addPageItems, an empty existing id is not compared, so such items match on url alone.
     */
    private void mergeItems(ArrayList<Post> sectionPosts, int position, ArrayList<FeedSection> sections) {
        for (Post post : sectionPosts) {
            boolean exist = false;
            for (int i = 0; i < sections.get(position).getPosts().size(); i++) {

                Post existItem = sections.get(position).getPosts().get(i);
                if (existItem != null) {
                    if (existItem.id != null && !existItem.id.equalsIgnoreCase("") && existItem.id.equalsIgnoreCase(post.id))
                        exist = true;
                    else {
                        if (existItem.url != null && existItem.url.equalsIgnoreCase(post.url))
                            exist = true;
                    }
                }

                if (exist)
                    break;

            }
            if (!exist) {
                sections.get(position).getPosts().add(post);
            }


            // These logs read the first section of the two fields, not the list passed in.
            DebugLog.debug("value-stories", " " + this.sections.get(0).getPosts().size());
            DebugLog.debug("value-stories", "" + baseSections.get(0).getPosts().size());

        }
    }

    /**
     * Native ads are preloaded in batches of 3 whenever fewer than 3 are queued. Which ads go
     * inline then depends on the two toggles: native only (needs nativeAdConfig), banner only
     * (needs the banner config), both interleaved (needs both), or neither (top ad only).
     */
    private void loadAdsForSection(ArrayList<FeedSection> updateSections, int position, boolean mainFeed, Activity activity) {

        // Nothing is placed when feedConfig is null. Every inline branch below needs mainFeed
        // false, so the home feed gets only the native refill.
        if (feedConfig != null) {
            if (feedConfig.nativeAdsEnabled) {
                if (nativeAdLoader != null && !nativeAdLoader.isLoading() && (getNativeAds() == null || getNativeAds().size() < 3)) {
                    nativeAdLoader.loadAds(activity, 3, new AdLoader.AdLoadCallback() {
                        @Override
                        public void onAdsLoaded(Queue<UnifiedNativeAd> nativeAdLists) {
                            setNativeAds(nativeAdLists);
                        }
                    }, false, false);
                }
            }

            // separationCount is the ad interval. For example, an interval of 4 with fresh cursors
            // puts ads at 4, then 4 + 4 × 2 = 12, then 12 + 4 × 3 = 24, because each gap is the
            // interval times the running step.
            int separationCount = 0;
            String adType = "";
            if (feedConfig.nativeAdsEnabled && !feedConfig.bannerAdsEnabled && !mainFeed && feedConfig.nativeAdConfig != null) {
                separationCount = feedConfig.nativeAdConfig.getInterval();
                adType = "nativeAds";
                insertAds(position, activity, separationCount, updateSections, adType);
            } else if (!feedConfig.nativeAdsEnabled && feedConfig.bannerAdsEnabled && !mainFeed && adConfig != null) {
                separationCount = adConfig.interval;
                adType = "bannerAds";
                insertAds(position, activity, separationCount, updateSections, adType);
            } else if (feedConfig.nativeAdsEnabled && feedConfig.bannerAdsEnabled && !mainFeed) {
                if (feedConfig.nativeAdConfig != null && adConfig != null) {
                    interleaveAds(position, activity, feedConfig.nativeAdConfig.getInterval(), adConfig.interval, updateSections);
                }
            } else if (!feedConfig.nativeAdsEnabled && !feedConfig.bannerAdsEnabled && !mainFeed) {
                if (feedConfig.topAdConfig != null && feedConfig.topAdConfig.banner != null && feedConfig.topAdConfig.banner.isEnabled()) {
                    // updateSections is the sections field here, so after the clear, add accepts
                    // only position 0. The re-added section wraps the same posts list, with the
                    // top ad at index 0.
                    ArrayList<Post> posts = updateSections.get(position).getPosts();
                    posts = addTopAd(activity, posts);
                    FeedSection section = new FeedSection(currentCategory, posts, currentCategory.title, null);
                    sections.clear();
                    sections.add(position, section);
                }
            }

        }
    }

    /**
     * Places native and banner ads together, each with its own cursors and interval, and the
     * smaller interval drives the loop. When the next driving index falls past the end, the top ad
     * is added and the section becomes the only one. The resume point is set to the list size and
     * the unused step is undone, so the next page keeps the same spacing.
     */
    private void interleaveAds(int position, Activity activity, int nativeCount, int bannerCount, ArrayList<FeedSection> updateSections) {
        ArrayList<Post> sectionPosts = updateSections.get(position).getPosts();


        if (nativeAdLoader != null && !nativeAdLoader.isLoading() && (getNativeAds() == null || getNativeAds().size() < 3)) {
            nativeAdLoader.loadAds(activity, 3, new AdLoader.AdLoadCallback() {
                @Override
                public void onAdsLoaded(Queue<UnifiedNativeAd> nativeAdLists) {
                    setNativeAds(nativeAdLists);
                }
            }, false, false);
        }

        // For example, a native interval of 3 and a banner interval of 5 with fresh cursors put a
        // native item at 3, then a banner at 5, counted in the list that already holds the native
        // item.
        if (nativeCount <= bannerCount) {
            // event native before banner
            for (int i = nativeAdResume; i < sectionPosts.size(); i++) {
                int adIndex = (nativeAdPosition + (nativeCount * nativeAdStep++));
                if (adIndex < sectionPosts.size()) {
                    nativeAdPosition = adIndex;
                    Post nativeAdPost = new Post(activity);
                    nativeAdPost.postType = "nativeAds";

                    // insert native only if banner not already exist
                    if (!sectionPosts.get(nativeAdPosition).postType.equalsIgnoreCase("bannerAds"))
                        sectionPosts.add(nativeAdPosition, nativeAdPost);

                    int resumePosition = bannerAdPosition + (bannerCount * bannerAdStep++);
                    // Past the end, the banner step is undone so the same multiplier is tried
                    // again on the next page.
                    if (resumePosition < updateSections.get(position).getPosts().size()) {


                        bannerAdPosition = resumePosition;
                        Post adPost = new Post(activity);
                        adPost.postType = "bannerAds";
                        loadBannerAd(activity, adPost);
                        sectionPosts.add(bannerAdPosition, adPost);
                    } else {
                        bannerAdStep--;
                    }
                } else {
                    sections.clear();
                    sectionPosts = addTopAd(activity, sectionPosts);
                    FeedSection section = new FeedSection(currentCategory, sectionPosts, currentCategory.title, null);
                    sections.add(position, section);
                    nativeAdResume = sectionPosts.size();
                    nativeAdStep--;
                    break;
                }
            }
        } else {

            // event bannerAds before native

            for (int i = bannerAdResume; i < updateSections.get(position).getPosts().size(); i++) {

                int resumePosition = (bannerAdPosition + (bannerCount * bannerAdStep++));
                if (resumePosition < updateSections.get(position).getPosts().size()) {
                    bannerAdPosition = resumePosition;
                    Post adPost = new Post(activity);
                    adPost.postType = "bannerAds";
                    loadBannerAd(activity, adPost);


                    // A banner that lands on a native item replaces it instead of sitting beside
                    // it.
                    if (sectionPosts.get(bannerAdPosition).postType.equalsIgnoreCase("nativeAds")) {
                        sectionPosts.set(bannerAdPosition, adPost);
                    } else {
                        sectionPosts.add(bannerAdPosition, adPost);
                    }

                    int adIndex = (nativeAdPosition + (nativeCount * nativeAdStep++));
                    if (adIndex < updateSections.get(position).getPosts().size()) {

                        nativeAdPosition = adIndex;
                        Post nativeAdPost = new Post(activity);
                        nativeAdPost.postType = "nativeAds";

                        sectionPosts.add(nativeAdPosition, nativeAdPost);
                    } else {
                        nativeAdStep--;
                    }
                } else {
                    sections.clear();
                    sectionPosts = addTopAd(activity, sectionPosts);
                    FeedSection section = new FeedSection(currentCategory, sectionPosts, currentCategory.title, null);
                    sections.add(position, section);
                    bannerAdResume = sectionPosts.size();
                    bannerAdStep--;
                    break;
                }


            }

        }


    }

    /**
     * Places one ad type at growing intervals, using the native cursors whatever adType is. Banner
     * posts get their AdView now, while native posts only get their type. When the next index
     * passes the end, the top ad is added, the section becomes the only one and the cursors are
     * set so the next page continues.
     */
    private void insertAds(int position, Activity activity, int adCount, ArrayList<FeedSection> updateSections, String adType) {
        ArrayList<Post> sectionPosts = updateSections.get(position).getPosts();

        for (int i = nativeAdResume; i < updateSections.get(position).getPosts().size(); i++) {
            int adIndex = (nativeAdPosition + (adCount * nativeAdStep++));
            if (adIndex < updateSections.get(position).getPosts().size()) {

                nativeAdPosition = adIndex;
                Post adPost = new Post(activity);
                if (adType.equalsIgnoreCase("bannerAds")) {
                    loadBannerAd(activity, adPost);
                }
                adPost.postType = adType;
                sectionPosts.add(nativeAdPosition, adPost);
            } else {
                sections.clear();
                sectionPosts = addTopAd(activity, sectionPosts);
                FeedSection section = new FeedSection(currentCategory, sectionPosts, currentCategory.title, null);
                sections.add(position, section);
                nativeAdResume = sectionPosts.size();
                nativeAdStep--;
                break;
            }
        }
    }

    /**
     * Called on every fetch outcome. The adapter call also clears isLoading through the override
     * in initFeed, which lets scrolling page again. The adapter must already exist.
     */
    private void hideLoadingViews() {
        if (!isMainFeed) {
            if (shimmerLayout != null) {
                shimmerLayout.setVisibility(View.GONE);
                if (shimmerLayout.isShimmerStarted())
                    shimmerLayout.stopShimmer();
            }
        }

        progressBar.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        adapter.onLoadingChanged(false);
        loadMoreLayout.setVisibility(View.GONE);
        loadFreshLayout.setVisibility(View.GONE);


    }

    /**
     * Runs after loadSections. The listener passed with the native queue reloads native ads
     * through initNativeAds when the adapter reports completion. Polls are tried only on the
     * callback for position 0, and only until one insert succeeds.
     */
    private void onFeedLoaded(boolean refresh, Activity activity, int position, Boolean result) throws Exception {

        if (refresh) {
            adapter.getSectionItems().clear();
        }

        adapter.setNativeAds(nativeAds, new FeedAdapter.OnDataChangedListener() {
            @Override
            public void onComplete() {
                initNativeAds(activity);
            }
        });
        // The adapter is always handed baseSections, while ads and polls are inserted into
        // sections. initSections and initEmptySections give each list its own FeedSection objects.
        adapter.setFilteredSections(baseSections);


        if (!pollsInserted && position == 0) {
            insertPolls(activity, sections, false);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Does the same first steps as onFeedLoaded, but runs before ads are inserted, so the adapter
     * already has the new base sections.
     */
    private void updateAdapter(boolean refresh) {
        if (refresh) {
            adapter.getSectionItems().clear();
        }
        adapter.setFilteredSections(baseSections);

    }

    /**
     * equalsIgnoreCase is called on category.id, so a null id throws here.
     */
    private boolean isMainSection(Category category) {
        if (category.id.equalsIgnoreCase("0")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies posts from startIndex onward: all fetched posts when takeAllPosts is true, otherwise
     * the category's itemCount. For example, startIndex 3 and itemCount 4 copy indexes 3 to 6.
     * Indexes past the end are swallowed by the catch, so the section can end up shorter.
     */
    private void fillSection(ArrayList<Post> sectionPosts, int position, ArrayList<FeedSection> sections, boolean takeAllPosts) {

        // Clears the list first, so a repeated call replaces the slice instead of adding to it.
        sections.get(position).getPosts().clear();

        Category sectionCategory = categories.get(position);
        int start = sectionCategory.startIndex;
        int count = takeAllPosts ? sectionPosts.size() : sectionCategory.itemCount;

        for (int i = start; i < start + count; i++) {
            try {
                sections.get(position).getPosts().add(sectionPosts.get(i));
            } catch (Exception ex) {

            }
        }
    }

    /**
     * reloadFeed calls this for category feeds. It asks for page 1 again. On success it replaces
     * the posts in both lists and resets every ad cursor and the poll and top-ad flags, so ads and
     * polls are placed from scratch. It then runs the merge path with refresh true and no new
     * sections.
     */
    private void refreshFeed(Activity activity) {
        PostRepository
                .getInstance(activity)
                .fetchPosts(false, 1, categories, new PostRepository.PostsCallback() {
                    @Override
                    public void onPostsLoaded(ArrayList<FeedSection> updateSections, int position, boolean isRefresh) {
                        hideLoadingViews();

                        // If no section exists yet at position, nothing is replaced and the
                        // adapter is not updated.
                        if (sections.size() > position && sections.get(position) != null) {
                            replaceSectionItems(updateSections, position, sections, false);
                            if (baseSections.size() > position && baseSections.get(position) != null) {
                                replaceSectionItems(updateSections, position, baseSections, true);
                            }


                            nativeAdStep = 1;
                            nativeAdPosition = 0;
                            nativeAdResume = 0;
                            bannerAdStep = 1;
                            bannerAdPosition = 0;
                            bannerAdResume = 0;
                            pollsInserted = false;
                            pollsAdded = false;
                            topAdAdded = false;


                            loadSectionsAsync(position, activity, true, null, isRefresh);
                        }
                        noInternetLayout.setVisibility(View.GONE);
                        if (snackbar != null)
                            snackbar.dismiss();
                    }
                }, () -> {
                    // A failure shows a toast only when offline; otherwise the loading views are
                    // hidden without a message.
                    if (!Helper.isNetworkAvailable(activity)) {
                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                    hideLoadingViews();
                }, this, isMainFeed, true);
    }


    /**
     * Empties the section first. The home feed then refills its category slice, and a category
     * feed takes the whole page.
     */
    private void replaceSectionItems(ArrayList<FeedSection> updateSections, int position, ArrayList<FeedSection> sections, boolean takeAllPosts) {

        // clear previous items
        if (sections.get(position).getPosts().size() > 0) {
            sections.get(position).getPosts().clear();
        }

        if (isMainFeed) {
            fillSection(updateSections.get(0).getPosts(), position, sections, takeAllPosts);
        } else {
            ArrayList<Post> posts = sections.get(position).getPosts();
            posts.addAll(updateSections.get(0).getPosts());
            sections.get(position).setPosts(posts);
        }

    }

    private void initEmptySections() {
        // A main feed without section configs gets the single section of its category here too.
        if (!isMainFeed || sections == null) {
            // Each initFeed on a category feed throws away earlier sections and starts both lists
            // over with one empty section for the current category.
            sections = new ArrayList<>();
            baseSections = new ArrayList<>();
            FeedSection feedSection = new FeedSection(currentCategory, new ArrayList<Post>(), currentCategory.title, null);
            FeedSection basefeedSection = new FeedSection(currentCategory, new ArrayList<Post>(), currentCategory.title, null);
            sections.add(feedSection);
            baseSections.add(basefeedSection);
        }
    }

    private void loadVotedPollIds(Activity activity) {
        try {
            // The store is opened once and reused. votedPollIds is replaced by the store's list
            // rather than filled.
            if (pollStore == null)
                pollStore = FeedDatabaseHelper.getInstance(activity);
            votedPollIds.clear();
            votedPollIds = pollStore.getVotedPollIds(activity);
            adapter.setVotedPollIds(votedPollIds);
        } catch (Exception ex) {
        }
    }

    /**
     * A new Handler on the calling thread posts scrollToTop after 200 ms.
     */
    private void scrollToTopDelayed() {
        new Handler().postDelayed(() -> scrollToTop(), 200);
    }

    /**
     * Each call creates a new loader, so its loading check sees only loads started by this call.
     * When the loader delivers its queue, the queue replaces nativeAds, and an existing adapter
     * gets it and redraws; on the first bind the adapter is still null.
     */
    private void initNativeAds(Activity activity) {
        if (feedConfig != null) {
            if (feedConfig.nativeAdsEnabled) {
                nativeAdLoader = new AdLoader();
                if (!nativeAdLoader.isLoading() && (getNativeAds() == null || getNativeAds().size() < 3)) {
                    nativeAdLoader.loadAds(activity, 3, new AdLoader.AdLoadCallback() {
                        @Override
                        public void onAdsLoaded(Queue<UnifiedNativeAd> nativeAdLists) {
                            setNativeAds(nativeAdLists);
                            if (adapter != null) {
                                adapter.setNativeAds(getNativeAds(), null);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }, false, false);
                }
            }
        }
    }

    private void scrollToTop() {
        if (recyclerView != null)
            recyclerView.scrollToPosition(0);

    }

    /**
     * The swipe spinner is hidden at once and the load-fresh bar is shown instead; the reload runs
     * 500 ms later. Offline, every loading view is hidden and a toast is shown.
     */
    private void refreshFromNetwork(Activity activity) {
        if (Helper.isNetworkAvailable(activity)) {
            pageNumber = 1;
            adapter.setPosition(pageNumber);
            swipeRefresh.setRefreshing(false);
            loadFreshLayout.setVisibility(View.VISIBLE);
            handler.postDelayed(() -> {
                reloadFeed(activity);
            }, 500);
        } else {
            hideLoadingViews();
            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * For the home feed this marks the adapter as loading, clears its items and the tracked
     * sections, and redraws; it starts no post request here. Category feeds fetch page 1 again
     * through refreshFeed. Polls are requested again in both cases.
     */
    private void reloadFeed(Activity activity) {

        if (isMainFeed) {
            adapter.setLoadingMore(true);
            adapter.clearSectionItems();
            if (sectionTracked != null) {
                sectionTracked.clear();
            }
            adapter.notifyDataSetChanged();
            loadFreshLayout.setVisibility(View.GONE);
        } else {
            refreshFeed(activity);
        }

        fetchPolls(activity);

    }

    /**
     * CLEAR_TOP brings an existing MainActivityNewDesign to the front, and finishAffinity then
     * finishes this activity and the activities below it that share its affinity.
     */
    void restartMainActivity(Activity activity) {
        Intent intent = new Intent(activity, com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finishAffinity();
    }

    /**
     * Runs for every position on each layout pass and repeats the config lookup each time. The
     * source is chosen by category type, or, for other types, by the index of the category id in
     * categoryConfig.categoryIds, whose categoryLayouts entry must line up. Any exception falls
     * back to defaultSource, and only the source's adStyle is used.
     */
    private int spanSizeFor(int position, Activity activity, Category category) {

        FeedSource feedSource = null;
        if (category.type.equalsIgnoreCase("videos")) {
            feedSource = AppConfig.init(activity).design.videosSource;
        } else if (category.type.equalsIgnoreCase("photos")) {
            feedSource = AppConfig.init(activity).design.photosSource;
        } else if (category.type.equalsIgnoreCase("audio")) {
            feedSource = AppConfig.init(activity).design.audioSource;
        } else if (category.type.equalsIgnoreCase("review")) {
            feedSource = AppConfig.init(activity).design.reviewSource;
        } else {
            try {
                CategoryConfig categoryConfig = AppConfig.init(activity).design.categoryConfig;
                ArrayList<String> categoryIds = categoryConfig.categoryIds;
                if (categoryConfig.enabled) {
                    if (categoryIds.size() > 0 && categoryIds.contains(category.id)) {
                        int index = categoryIds.indexOf(category.id);
                        feedSource = categoryConfig.categoryLayouts.get(index).feedSource;
                    } else {
                        feedSource = AppConfig.init(activity).design.defaultSource;
                    }
                } else {
                    feedSource = AppConfig.init(activity).design.defaultSource;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                feedSource = AppConfig.init(activity).design.defaultSource;
            }
        }


        if (!isMainFeed) {
            // the two items after the optional top ad take half the row each
            int firstHalfWidth, secondHalfWidth;

            // With a top banner at index 0, positions 2 and 3 share a row; without it, positions 1
            // and 2 do. For example, position 2 without a top ad returns 1 only when the source
            // sets adStyle, otherwise 2.
            if (feedConfig.topAdConfig != null && feedConfig.topAdConfig.banner != null && feedConfig.topAdConfig.banner.isEnabled()) {
                firstHalfWidth = 2;
                secondHalfWidth = 3;
            } else {
                firstHalfWidth = 1;
                secondHalfWidth = 2;
            }

            if (feedSource != null && feedSource.adStyle != null) {
                if (position == firstHalfWidth || position == secondHalfWidth) {
                    return 1;
                } else {
                    return 2;
                }
            } else
                return 2;
        } else {
            return 2;
        }
    }

    /**
     * Runs off the main thread on AsyncTask's serial executor. A position is logged once until
     * reloadFeed clears sectionTracked. The name falls back to the title when it is not valid, and
     * positions past the category list log a null name.
     */
    private void trackSection(int currentPosition, Activity activity) {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {


                int sectionIndex = currentPosition;

                if (sectionTracked.get(sectionIndex) == null || !sectionTracked.get(sectionIndex)) {
                    sectionTracked.put(sectionIndex, true);

                    String itemName = null;

                    if (sectionIndex< categories.size()) {
                        Category currentSection = categories.get(sectionIndex);

                        itemName = currentSection.name;
                        if (!Helper.isValid(itemName))
                            itemName = currentSection.title;
                    }
                    AnalyticsHelper.getInstance(activity).logSectionView("section_track", itemName, sectionIndex, "");
                    DebugLog.debug("events", "org position- " + currentPosition + " sectionNumber- " + sectionIndex + " nameSection- " + itemName);
                }
            }
        });
    }

    /**
     * PostRepository calls this because the instance passes itself to fetchPosts. The adapter's
     * cached section items are cleared on both show and hide.
     */
    @Override
    public void setLoadingState(boolean show) {
        // Any exception, such as views that are not bound yet, is printed and ignored.
        try {
            loadFreshLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            if (adapter != null) {
                if (show)
                    adapter.setLoadingMore(true);
                else
                    adapter.setLoadingMore(false);

                adapter.getSectionItems().clear();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // for polls manage
    private FeedDatabaseHelper pollStore;
    /**
     * Active polls the user has not voted on. requestPolls rebuilds the list and insertPolls
     * filters it again.
     */
    private ArrayList<Poll> polls = new ArrayList<Poll>();
    /**
     * Reloaded from the database by loadVotedPolls before each filter.
     */
    private ArrayList<VotedPoll> votedPolls = new ArrayList<>();
    /**
     * Maps a position to its logged flag for home-feed section tracking. trackSection's background
     * task writes it, and reloadFeed clears it.
     */
    HashMap<Integer, Boolean> sectionTracked = new HashMap<>();

    /**
     * The home feed asks for all active polls when polls are enabled. A category feed asks for its
     * own category's polls only when category polls are enabled too, with the url ending in
     * "/cid/" and the category id. Otherwise nothing is requested.
     */
    private void fetchPolls(Context context) {

        PollConfig pollConfig = AppConfig.getInstance().menuConfig.pollConfig;
        if (pollConfig != null) {
            String requestURL = "";
            if (isMainFeed && pollConfig.isEnabled()) {
                requestURL = AppConfig.activePollsUrl + AppConfig.init(context).feedKey;
            } else if (!isMainFeed && pollConfig.isEnabled() && pollConfig.isCategoryEnabled()) {
                requestURL = AppConfig.pollsByCategoryUrl + AppConfig.init(context).feedKey + "/cid/" + currentCategory.id;
            } else
                return;

            requestPolls(context, requestURL);
        }

    }

    /**
     * A response counts only when status is true and data is a non-empty array, and then the poll
     * list is rebuilt from scratch. An item that fails to parse is skipped on its own, and polls
     * already voted on are left out. Request errors are ignored.
     */
    private void requestPolls(Context context, final String requestURL) {
        RequestManager.getInstance(context).addRequest(requestURL, new Response.Listener<JSONObject>() {

            public void handleResponse(JSONObject response) {
                boolean status = response.optBoolean("status");

                if (status) {
                    JSONArray items = response.optJSONArray("data");

                    if (items != null && items.length() > 0) {
                        polls.clear();

                        loadVotedPolls(context);


                        for (int i = 0; i < items.length(); i++) {
                            try {
                                Poll poll = new Poll(items.getJSONObject(i));
                                for (int j = 0; j < votedPolls.size(); j++) {
                                    if (votedPolls.get(j).getPollId().equalsIgnoreCase(poll.getId())) {
                                        pollFound = true;
                                        break;
                                    } else
                                        pollFound = false;
                                }

                                if (!pollFound)
                                    polls.add(poll);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // A category feed with sections gets the polls inserted as list items.
                        // Otherwise, as on the home feed, the adapter gets the whole list when
                        // there are polls.
                        if (sections != null && sections.size() > 0 && !isMainFeed) {
                            // manage to add top position item as polls
                            insertPolls((Activity) context, sections, false);
                        } else if (polls != null && polls.size() > 0) {
                            adapter.setPolls(polls);
                            adapter.notifyDataSetChanged();
                            pollsAdded = true;
                        }

                    }
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }

        }, false);
    }

    /**
     * Acts only for category feeds whose first section has posts and whose poll config enables
     * both polls and category polls. Polls are sorted in reverse natural order, voted ones are
     * dropped, and each one is inserted at its own index when that index lies inside the current
     * list.
     */
    void insertPolls(Activity activity, ArrayList<FeedSection> sections, boolean firstTime) {
        PollConfig pollConfig = AppConfig.getInstance().menuConfig.pollConfig;
        if (pollConfig != null && pollConfig.isEnabled() && pollConfig.isCategoryEnabled()) {
            FeedSection firstSection = sections.get(0);
            ArrayList<Post> posts = firstSection.posts;
            if (posts != null && posts.size() > 0 && !isMainFeed) {

                // firstTime removes earlier poll items first: on API 24 and up from the whole
                // list, and below that only among the first 25 posts.
                if (firstTime) {
                    int maxSize = posts.size() > 25 ? 25 : posts.size();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        posts.removeIf(post -> isPollItem(post));

                    } else {
                        List<Post> pollItems = new ArrayList<>();
                        for (int i = 0; i < maxSize; i++) {
                            Post post = posts.get(i);
                            if (post.getPostType().equals("post_type_polls")) {
                                pollItems.add(post);
                            }
                        }

                        posts.removeAll(pollItems);
                    }
                }

                pollItemsByPosition.clear();

                Collections.sort(polls, Collections.<Poll>reverseOrder());

                loadVotedPolls(activity);


                for (int i = 0; i < polls.size(); i++) {
                    try {
                        for (int j = 0; j < votedPolls.size(); j++) {
                            if (votedPolls.get(j).getPollId().equalsIgnoreCase(polls.get(i).getId())) {
                                pollFound = true;
                                break;
                            } else
                                pollFound = false;

                        }

                        // Removing at i and stepping back keeps the loop on the element that moved
                        // into slot i.
                        if (pollFound) {
                            polls.remove(i);
                            i--;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }


                for (int i = 0; i < polls.size(); i++) {
                    int position = polls.get(i).getPosition();

                    // Indexes refer to the list as it grows with earlier poll items. A poll whose
                    // index is not yet inside the list is skipped this time.
                    if (position < sections.get(0).posts.size()) {

                        Post post = new Post(activity);

                        // For example, with two polls both at index 4, the first creates a poll
                        // item there, and the second joins that item, which takes its title.
                        if (pollItemsByPosition.size() > 0 && pollItemsByPosition.containsKey(position)) {
                            post = pollItemsByPosition.get(position);
                            if (post != null) {
                                ArrayList<Poll> sectionPolls = post.getPolls();
                                sectionPolls.add(polls.get(i));
                                post.setPolls(sectionPolls);
                                post.setTitle(polls.get(i).getTitle());
                            }

                        } else {
                            post.postType = "post_type_polls";
                            ArrayList<Poll> sectionPolls = new ArrayList<>();
                            sectionPolls.add(polls.get(i));
                            post.setPolls(sectionPolls);
                            post.setTitle(polls.get(i).getTitle());
                            posts.add(position, post);
                        }


                        pollItemsByPosition.put(position, post);


                    }
                }

                // The first section, now holding the poll items, becomes the only entry of the
                // sections field.
                if (pollItemsByPosition.size() > 0) {
                    this.sections.clear();
                    this.sections.add(0, firstSection);
                    pollsInserted=true;
                }


                // The adapter gets the poll list once per load cycle; refreshFeed clears the flag.
                if (!pollsAdded && (polls != null && polls.size() > 0)) {
                    adapter.setPolls(polls);
                    adapter.notifyDataSetChanged();
                    pollsAdded=true;
                }
            }


        }
    }

    private static boolean isPollItem(Post item) {
        return item.getPostType().equals("post_type_polls");
    }

    /**
     * Creates a banner only when an activity is given, feed ads are enabled, and adConfig exists
     * with an ad unit id. Disabled ads and a missing id are logged to analytics. Width and height
     * are config strings parsed with Integer.parseInt, which throws on a non-number. The ad is
     * attached to the post before its load is posted to the UI thread.
     */
    private void loadBannerAd(Activity activity, Post post) {
        if (activity != null && AppConfig.getInstance().menuConfig.feedSettings.adsEnabled) {

            if (adConfig == null) {
                return;
            }

            if (TextUtils.isEmpty(adConfig.getAdUnitId())) {
                AnalyticsHelper.getInstance(activity).logBannerAdFailure("banner", getClass().getName(), "listing", "ad_unit_id_empty");

                return;

            }


            AdView adView = new AdView(activity);
            adView.setAdSize(new AdSize(Integer.parseInt(adConfig.getWidth()), Integer.parseInt(adConfig.getHeight())));
            adView.setAdUnitId(adConfig.getAdUnitId());

            post.setAdView(adView);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    BannerAdManager adManager = new BannerAdManager(activity);

                    String logEntry = adManager.loadCustomSizeBanner(adView, "listing", 2);

                    DebugLog.debug(logEntry + " " + adView.getAdSize().toString());
                }
            });


        } else
            AnalyticsHelper.getInstance(activity).logBannerAdFailure("banner", getClass().getName(), "listing", "feed_config_disable");


    }

    /**
     * Same steps as loadBannerAd, but with the given top config, the "Banner-top" placement label,
     * and 1 instead of 2 as the last load argument.
     */
    private void loadTopBannerAd(Activity activity, Post post, AdConfig bannerConfig) {
        if (activity != null && AppConfig.getInstance().menuConfig.feedSettings.adsEnabled) {

            if (TextUtils.isEmpty(bannerConfig.getAdUnitId())) {
                AnalyticsHelper.getInstance(activity).logBannerAdFailure("banner", getClass().getName(), "Banner-top", "ad_unit_id_empty");
                return;
            }

            AdView adView = new AdView(activity);
            adView.setAdSize(new AdSize(Integer.parseInt(bannerConfig.getWidth()), Integer.parseInt(bannerConfig.getHeight())));
            adView.setAdUnitId(bannerConfig.getAdUnitId());

            post.setAdView(adView);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new BannerAdManager(activity).loadCustomSizeBanner(adView, "Banner-top", 1);
                }
            });


        } else
            AnalyticsHelper.getInstance(activity).logBannerAdFailure("banner", getClass().getName(), "Banner-top", "feed_config_disable");


    }

    /**
     * Clears earlier content, then loads category.url with JavaScript enabled. The page stays
     * invisible and the progress bar shows from page start to page finish. mailto links go out
     * through openUrl, and every other link loads inside this WebView.
     */
    void setupWebView(View view, Category category, Activity activity) {
        WebView webView = (WebView) view.findViewById(R.id.web_view);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.clearView();
        } else {
            webView.loadUrl("about:blank");
        }
        ProgressBar pageProgress = (ProgressBar) view.findViewById(R.id.progress_bar);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("mailto")) {
                    openUrl(url, activity);
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageProgress.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageProgress.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(category.url);
    }

    /**
     * startActivity throws ActivityNotFoundException when no installed app handles the url.
     */
    private void openUrl(String url, Activity activity) {
        if (url == null || TextUtils.isEmpty(url))
            return;

        Intent openWebPage = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        activity.startActivity(openWebPage);
    }

    /**
     * Acts only for category feeds with an enabled top banner. The first call inserts at index 0;
     * later calls overwrite index 0 with a new banner post, relying on the earlier top ad still
     * being there. Returns the same list it was given.
     */
    private ArrayList<Post> addTopAd(Activity activity, ArrayList<Post> sectionPosts) {
        boolean hasTopAdConfig = feedConfig.topAdConfig != null && feedConfig.topAdConfig.banner != null && feedConfig.topAdConfig.banner.isEnabled();
        if (hasTopAdConfig && !isMainFeed) {

            if (!topAdAdded) {
                Post topBannerPost = new Post(activity);
                topBannerPost.postType = "topAds";
                loadTopBannerAd(activity, topBannerPost, feedConfig.topAdConfig.banner);
                sectionPosts.add(0, topBannerPost);
                topAdAdded = true;
            } else {
                Post topBannerPost = new Post(activity);
                topBannerPost.postType = "topAds";
                loadTopBannerAd(activity, topBannerPost, feedConfig.topAdConfig.banner);
                sectionPosts.set(0, topBannerPost);
            }
        }
        return sectionPosts;
    }

    /**
     * Replaces votedPolls with the database's list, read between a begin and end transaction call.
     * requestPolls and insertPolls call it right before they filter.
     */
    private void loadVotedPolls(Context context) {
        votedPolls.clear();
        FeedDatabaseHelper database = FeedDatabaseHelper.getInstance(context);
        database.beginTransaction();
        votedPolls = database.getVotedPolls("VotedPolls");
        database.endTransaction();
    }

}
