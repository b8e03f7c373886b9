/*
 * Shows the posts of one category as a full-screen pager that swipes vertically or horizontally,
 * following the ad layout style, and fetches pages from PostRepository, loading more as the reader
 * nears the end. onCreateView puts the category in storyItems. bindViews then finds the views,
 * builds one empty FeedSection per category and reads the native-ad settings. After that, one of
 * the two pagers is set up and page 1 is fetched as a refresh. Each result is merged into its
 * section, ad placeholders are inserted, and the adapter is rebuilt or notified. An error rolls
 * pageNumber back and shows an empty state or a connection message.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.AdConfig;
import com.ralvotor.whitelabel.config.AdSettings;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.FeedSection;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.config.config.AdLayoutStyle;
import com.ralvotor.whitelabel.config.config.FeedSettings;
import com.ralvotor.whitelabel.FeedActivities.adapter.FeedRecyclerAdapter;
import com.ralvotor.whitelabel.mvp.PostRepository;
import com.ralvotor.whitelabel.other.logging.DebugLog;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.CustomVerticalViewPager;
import com.ralvotor.whitelabel.other.utilities.VerticalPageTransformer;
import com.ralvotor.whitelabel.other.utilities.VerticalViewPager;

import java.util.ArrayList;

public class BriefNewsFragment extends Fragment implements PostRepository.ProgressCallback {

    /**
     * One FeedSection per entry of storyItems, in the same order; only the section at index 0 is
     * bound to the adapter and passed on when a story is opened.
     */
    ArrayList<FeedSection> groups;
    private FragmentActivity activity;
    private VerticalViewPager verticalPager;
    private View rootView;
    private FeedRecyclerAdapter adapter;
    private LinearLayout loadingLayout;
    private ProgressBar progressBar;
    private RelativeLayout noInternetLayout;
    private TextView errorText;
    /**
     * Picked in bindViews from the ad style; isVertical chooses which of the two pagers is shown,
     * and backgroundColor tints both.
     */
    private AdLayoutStyle pagerStyle;
    private CustomVerticalViewPager horizontalPager;
    /**
     * Only newInstance assigns this; bindViews and the adapter read the layout style from it.
     */
    private AdConfig settings;
    private boolean nativeAdsEnabled;
    /**
     * Number of posts between ad placeholders; it stays 0 when there is no native ad config, and
     * insertAds does nothing at 0.
     */
    private int adInterval;
    public Category story;
    private ArrayList<Category> storyList;


    ArrayList<Category> storyItems = new ArrayList<>();
    /**
     * Page to ask the repository for next: raised on a near-end swipe, lowered again on error,
     * reset to 1 for each new view.
     */
    private int pageNumber = 1;
    /**
     * Fixed at 1, so ad slots step by adInterval alone.
     */
    private int pageSize = 1;
    /**
     * Index of the latest ad placeholder, or 0 before any is placed.
     */
    private int adStart = 0;
    /**
     * Post count already scanned for ad slots; insertAds starts its loop here after each page.
     */
    private int adCursor = 0;

    public BriefNewsFragment() {

    }

    /**
     * Fields are set directly on the instance rather than through an arguments Bundle.
     */
    public static BriefNewsFragment newInstance(Category story,ArrayList<Category> storyList,AdConfig adConfig) {
        BriefNewsFragment fragment = new BriefNewsFragment();
        fragment.story=story;
        fragment.storyList=storyList;
        fragment.settings=adConfig;
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    // Inserts native ad placeholders into the posts of the given section at the configured interval
    private void insertAds(int position) {
        // Ads are placed only when they are enabled and the interval is positive.
        if (!nativeAdsEnabled || adInterval <= 0) return;
        ArrayList<Post> items = groups.get(position).getPosts();
        for (int i = adCursor; i < items.size(); i++) {
            // With adInterval 5, the first slot is 1*5+0 = 5; after an ad at 5 the next slot is
            // 5+5+1 = 11, where the +1 below steps past the ad just added, so five posts separate
            // each pair of ads.
            int nextAdSlot = pageSize * adInterval + adStart;
            if (adStart > 0) nextAdSlot++;
            if (nextAdSlot < groups.get(position).getPosts().size()) {
                adStart = nextAdSlot;
                Post adPost = new Post(activity);
                adPost.postType = "nativeAds";
                // Adding here grows items, so the loop bound and the later slot checks count the
                // ad too.
                items.add(adStart, adPost);
            } else {
                // Once the next slot is at or beyond the end, the section list is replaced by one
                // section for story wrapping items, and adCursor records the size. For 12 posts
                // and interval 5, ads go in at 5 (size 13) and at 11 (size 14), and then slot 17
                // ends the loop.
                groups.clear();
                FeedSection group = new FeedSection(story, items, story.id, null);
                groups.add(position, group);
                adCursor = items.size();
                break;
            }

        }
        // Writes the list back to the section now stored at position.
        groups.get(position).posts = items;
    }


    @Override
    public void setLoadingState(boolean isVisible) {

    }

    private void bindViews(View view) {
        this.verticalPager = view.findViewById(R.id.vPager);
        this.horizontalPager = view.findViewById(R.id.viewPager);
        // Translucent black, used unless the ad style supplies a color.
        String color = "#99000000";
        try {
            // primaryStyle is preferred over defaultStyle; any exception on the way, such as a
            // missing style, keeps the default color.
            pagerStyle = settings.style.primaryStyle != null ? settings.style.primaryStyle : settings.style.defaultStyle;
            color = pagerStyle.backgroundColor;

        } catch (Exception e) {
            e.printStackTrace();
        }
        this.verticalPager.setBackgroundColor(Color.parseColor(color));
        this.horizontalPager.setBackgroundColor(Color.parseColor(color));
        this.loadingLayout = (LinearLayout) view.findViewById(R.id.ll_load_fresh);
        this.progressBar = (ProgressBar) view.findViewById(R.id.pb);
        this.noInternetLayout = (RelativeLayout) view.findViewById(R.id.no_internet_goto_saved_article);
        this.noInternetLayout.setVisibility(View.GONE);
        this.errorText = (TextView) view.findViewById(R.id.errorTV);
        // Sections must exist before setupAdapter, which binds the first section's list; at this
        // point that list holds no posts yet.
        buildGroups();
        setupAdapter();
        try {
            // Ad settings can be read after the adapter is bound because only insertAds uses them,
            // once a page arrives. On any exception, ads stay off and the interval stays 0.
            FeedSettings feedSettings = AppConfig.init(activity).menuConfig.feedSettings;
            nativeAdsEnabled = feedSettings.nativeAdsEnabled;
            AdSettings nativeAdConfig = feedSettings.nativeAdConfig;
            if (nativeAdConfig != null) this.adInterval = nativeAdConfig.getInterval();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Adds the new posts whose guid or url is not already present in the section
    private void mergeItems(ArrayList<Post> items, int position) {
        // A new post is dropped when its guid or url matches an existing post, ignoring case.
        // Accepted posts join the scanned list, so repeats within one batch are dropped as well.
        if (items != null && items.size() > 0 && groups.get(position).getPosts().size() > 0) {
            for (Post newPost : items) {
                boolean needToAdd = true;
                for (int i = 0; i < groups.get(position).getPosts().size(); i++) {
                    Post old = groups.get(position).getPosts().get(i);
                    if (old != null
                            && ((old.guid != null && old.guid.equalsIgnoreCase(newPost.guid)) ||
                            (old.url != null && old.url.equalsIgnoreCase(newPost.url)))
                    ) {
                        needToAdd = false;
                    }
                }
                if (needToAdd) groups.get(position).getPosts().add(newPost);
            }
        } else {
            // When the section has no posts yet, the whole batch is appended without the duplicate
            // check.
            groups.get(position).getPosts().addAll(items);
        }
    }

    private void openStory(int position) {

        // The list passed on includes the ad placeholders, so position lines up with the pager's
        // pages.
        Helper.openStoryDetail(activity, groups.get(0).getPosts(), position, 2, story, 1,"Brief News");
    }

    private void setupVerticalPager() {
        this.verticalPager.setVisibility(View.VISIBLE);
        this.horizontalPager.setVisibility(View.GONE);
        this.verticalPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.verticalPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                DebugLog.info("position of swipe- " + position);

                // Fetches the next page once the selected page is one of the last three of the
                // first section, and never for page 0. With 20 posts, selecting 17, 18 or 19 each
                // triggers a fetch.
                if (groups != null && groups.size() > 0 && groups.get(0) != null && groups.get(0).getPosts().size() > 0 && position > 0 && position >= groups.get(0).getPosts().size() - 3) {
                    pageNumber++;
                    setLoaderVisible(true);
                    loadPage(false);
                    // This runs before the fetch completes; the new posts reach the pager through
                    // refreshPages.
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        this.verticalPager.setOnItemClickListener(position -> openStory(position));
    }

    private void loadPage(boolean refreshingPages) {
        // The callback keeps refreshingPages, and refreshPages uses it to decide whether the
        // adapter is rebuilt; the repository reports its own refresh flag as isRefresh.
        PostRepository.getInstance(activity).fetchPosts(refreshingPages, pageNumber, storyItems, new PostRepository.PostsCallback() {
            @Override
            public void onPostsLoaded(ArrayList<FeedSection> items, int position, boolean isRefresh) {
                progressBar.setVisibility(View.GONE);
                setLoaderVisible(false);
                if (noInternetLayout != null)
                    noInternetLayout.setVisibility(View.GONE);

                // On a refresh the section's old posts are cleared first, so the merge below
                // appends the whole new batch.
                if (isRefresh) {
                    if (groups.size() > position) {
                        groups.get(position).getPosts().clear();
                    }
                }
                // Only the first returned section is used: an existing section gets a merge,
                // otherwise the returned section is inserted at position.
                if (groups.size() > position && groups.get(position) != null)
                    mergeItems(items.get(0).getPosts(), position);
                else groups.add(position, items.get(0));
                insertAds(position);
                refreshPages(refreshingPages);
            }
        }, new PostRepository.ErrorCallback() {
            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
                setLoaderVisible(false);
                // The empty-state layout is shown only when nothing has been loaded yet; posts
                // already on screen stay as they are.
                if (groups == null || groups.size() < 1 || groups.get(0) == null || groups.get(0).getPosts().size() <= 0) {
                    noInternetLayout.setVisibility(View.VISIBLE);
                    errorText.setText(activity.getResources().getString(R.string.no_data_found));
                }
                // Undoes the increment from onPageSelected so the next near-end swipe asks for the
                // same page again, while keeping the number at least 1.
                if (pageNumber > 1) pageNumber--;
                else pageNumber = 1;
                if (!Helper.isNetworkAvailable(activity)) {
                    try {
                        // Shows a Snackbar on the activity's content view, or a Toast if that view
                        // is missing; exceptions here are only logged.
                        View view = getActivity().findViewById(android.R.id.content);
                        if (view != null) {
                            Snackbar.make(view, "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, this, false, false);
    }

    /**
     * Reset position of horizontal and vertical story pager
     */
    public void resetPosition() {
        try {
            // Both pagers are reset, whichever one is visible; a null pager is skipped.
            if (this.verticalPager != null) this.verticalPager.setCurrentItem(0);
            if (this.horizontalPager != null) this.horizontalPager.setCurrentItem(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLoaderVisible(boolean visible) {
        try {
            // Exceptions, such as loadingLayout still being null before the views are bound, are
            // logged and ignored.
            this.loadingLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting up Horizontal pager for stories
     */
    private void setupHorizontalPager() {
        this.verticalPager.setVisibility(View.GONE);
        this.horizontalPager.setVisibility(View.VISIBLE);
        // Pages of this pager are animated by VerticalPageTransformer.
        this.horizontalPager.applyPageTransformer(true, new VerticalPageTransformer());
        this.horizontalPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                DebugLog.info("position of swipe- " + position);

                // Same near-end rule as the vertical pager: a fetch starts when the selection is
                // among the last three posts of the first section.
                if (groups != null && groups.size() > 0 && groups.get(0) != null && groups.get(0).getPosts().size() > 0 && position > 0 && position >= groups.get(0).getPosts().size() - 3) {
                    pageNumber++;
                    setLoaderVisible(true);
                    loadPage(false);
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        this.horizontalPager.setOnItemClickListener(new CustomVerticalViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the tapped story with the same arguments as openStory.
                Helper.openStoryDetail(activity, groups.get(0).getPosts(), position, 2, story, 1,"Brief News");
            }
        });
    }

    private void refreshPages(boolean isRefreshingPages) {
        // A refresh builds a new adapter now and again 100 ms later through a Handler; later pages
        // only notify the current adapter.
        if (isRefreshingPages) {
            setupAdapter();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupAdapter();
                }
            }, 100);

        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void setupAdapter() {
        // Skips when the fragment is detached, because getChildFragmentManager needs it attached.
        if (getActivity() == null || !isAdded()) return;
        if (this.groups != null && this.groups.size() > 0) {
            // A new adapter is built over the first section's posts and set on whichever pager
            // pagerStyle selects.
            this.adapter = new FeedRecyclerAdapter(this.activity, getChildFragmentManager(), this.groups.get(0).getPosts(), this.settings, this);
            if (this.pagerStyle.isVertical) this.verticalPager.setAdapter(this.adapter);
            else this.horizontalPager.setAdapter(this.adapter);
        }
    }

    private void buildGroups() {
        groups = new ArrayList<>();
        int size = this.storyItems.size();
        for (int i = 0; i < size; i++) {
            // Each section starts empty and takes its key from the category id.
            FeedSection group = new FeedSection(this.storyItems.get(i), new ArrayList<Post>(), this.storyItems.get(i).id, null);
            groups.add(group);
        }
    }

    public void refreshAdapter() {
        // Requires setupAdapter to have created the adapter; turns ads on and redraws every page.
        adapter.setAdsEnabled(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.brief_layout, container, false);
        // Captured here and used by later callbacks for resources, config and opening stories.
        activity = getActivity();
        // storyItems has to be filled before bindViews, because buildGroups reads it there. A view
        // made again (from the back stack) finds story already in it.
        if (story != null && storyItems.isEmpty()) this.storyItems.add(story);
        bindViews(rootView);
        // An exception here, such as a missing pagerStyle, is logged, and the fetch below still
        // runs.
        try {
            // Process view for a vertical or horizontal pager
            if (this.pagerStyle.isVertical) {
                setupVerticalPager();
            } else {
                setupHorizontalPager();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every new view starts again from page 1, with no ads placed yet. loadPage(true) also
        // clears the section before merging.
        pageNumber = 1;
        adStart = 0;
        adCursor = 0;
        loadPage(true);
        return rootView;
    }


}
