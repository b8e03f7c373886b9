/*
 * Turns configured feed sections into RecyclerView rows, in one of two modes. In single-section
 * mode each adapter position is one FeedSection with its Category: a carousel, list, header,
 * widget or banner. Otherwise every position is a post of sections.get(0). getItemViewType maps
 * category types and source layouts through the AppConfig home-layout maps, then through
 * resolveViewType and getAdStyle, to integer view types. onCreateViewHolder inflates one layout
 * per type, and onBindViewHolder sends each type to a bind helper or an outside binder. Setters
 * such as setHomeSection, setSearchMode, setReadIds, setFilteredSections and setNativeAds fill
 * shared state that later binds and click handlers read.
 */
package com.ralvotor.whitelabel.mvp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.Cricket.CricketBinder;
import com.ralvotor.whitelabel.FeedActivities.FeedDatabaseHelper;
import com.ralvotor.whitelabel.FeedActivities.CustomCategoryActivity;
import com.ralvotor.whitelabel.FeedActivities.NotificationHubActivity;
import com.ralvotor.whitelabel.FeedActivities.PhotoGalleryCache;
import com.ralvotor.whitelabel.FeedActivities.PopularNewsActivity;
import com.ralvotor.whitelabel.FeedActivities.viewholder.FeedViewHolder;
import com.ralvotor.whitelabel.FeedActivities.viewholder.NativeAdViewHolder;
import com.ralvotor.whitelabel.Horoscope.HoroscopeBinder;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.config.AdConfig;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.FeedSection;
import com.ralvotor.whitelabel.config.ImageBannerCategory;
import com.ralvotor.whitelabel.config.MainCategory;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.config.config.AdLayoutStyle;
import com.ralvotor.whitelabel.config.design.BannerCategory;
import com.ralvotor.whitelabel.config.config.CategoryConfig;
import com.ralvotor.whitelabel.config.design.CustomCategory;
import com.ralvotor.whitelabel.config.design.DoubleBannerCategory;
import com.ralvotor.whitelabel.config.config.FeedSource;
import com.ralvotor.whitelabel.config.config.GradientStyle;
import com.ralvotor.whitelabel.config.config.HeaderStyle;
import com.ralvotor.whitelabel.config.design.ImageCategory;
import com.ralvotor.whitelabel.config.design.SectionConfig;
import com.ralvotor.whitelabel.epaper.EpaperBinder;
import com.ralvotor.whitelabel.misc.MiscellaneousBinder;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.logging.DebugLog;
import com.ralvotor.whitelabel.other.utilities.AdLayoutFactory;
import com.ralvotor.whitelabel.other.utilities.AdLoader;
import com.ralvotor.whitelabel.other.utilities.BlurTransformation;
import com.ralvotor.whitelabel.other.utilities.PlaceholderTransformation;
import com.ralvotor.whitelabel.polls.Poll;
import com.ralvotor.whitelabel.polls.PollBinder;
import com.ralvotor.whitelabel.weather.WeatherBinder;
import com.ralvotor.whitelabel.holders.BannerHolder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.Random;

/**
 * Subclasses supply openCategory, which header buttons and section lists call, and
 * onLoadingChanged. The adapter keeps no position mapping of its own beyond toSectionIndex and
 * getSectionStartPosition, so every bind helper must use those to reach the right section.
 */
abstract public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Passed to the zoom carousel on its next bind, then reset to false there, so one
     * setLoadingMore(true) reaches only one zoom carousel bind.
     */
    private boolean loadingMore;
    /**
     * Poll data for poll rows in single-section mode; in the other mode each poll row takes its
     * polls from its own post instead.
     */
    private ArrayList<Poll> polls;
    /**
     * The adapter's own position among its owner's pages or tabs, set through setPosition and
     * passed to Helper.openStoryDetail; it is not a row position.
     */
    public int position;
    /**
     * When set, a native-ad row that finds the queue empty calls onComplete instead of fetching an
     * ad itself.
     */
    OnDataChangedListener listener;
    /**
     * When non-null, getSectionFor returns it for every category, and getAdStyle stops shifting
     * the first item down for a top ad.
     */
    private FeedSource homeSection;
    private boolean paginated;
    /**
     * Set only by enableAds; bindCaption shows the source label only while it is true.
     */
    private boolean adsEnabled;
    /**
     * When non-empty, story-detail opens read posts from these sections, and toFilteredIndex maps
     * the tapped index into them.
     */
    private ArrayList<FeedSection> filteredSections;
    private WindowManager windowManager;
    /**
     * Filled from preferences on the first weather bind if nothing was set, then reused by later
     * binds.
     */
    private String cityName;
    private boolean showBanners;
    /**
     * Handed to Helper.setupActions and Helper.sharePost when post actions are set up or a post is
     * shared.
     */
    private LinearLayout adContainer;
    /**
     * Each native-ad row that binds takes one ad from it with poll(). setNativeAds or the AdLoader
     * callback replaces it.
     */
    private Queue<UnifiedNativeAd> nativeAdQueue;
    private AdLoader adLoader;
    public boolean searchMode = false;
    /**
     * Loaded posts per section, keyed by adapter position. An absent or empty entry makes the
     * section view show its loading state. The map itself, not a copy, is passed to section views
     * and returned by getSectionItems.
     */
    HashMap<Integer, ArrayList<Post>> sectionItems = new HashMap<>();
    HashMap<Integer, Boolean> sectionStates = new HashMap<>();
    /**
     * Only rows at a greater position are animated, so scrolling back up does not replay the
     * scale-in.
     */
    int lastAnimatedPosition = -1;
    /**
     * Ids of posts already read, used by the read section view and by Helper.applyReadState;
     * setReadIds replaces the list, it does not merge.
     */
    private ArrayList<String> readIds = new ArrayList<>();
    private ArrayList<String> votedPollIds;
    /**
     * In single-section mode indexed by adapter position; in the other mode only index 0 is read.
     */
    private ArrayList<FeedSection> sections;
    private boolean singleSection;
    /**
     * A shallow copy of the caller's categories, so adding or removing items in the caller's list
     * later does not change the rows. It is read with the same index as sections.
     */
    private ArrayList<Category> feedItems;
    private Activity activity;
    /**
     * Set only by the five-argument constructor; it turns on the native-ad slots in getAdStyle and
     * the top-ad shift of the first item.
     */
    private boolean useNativeAds;
    /**
     * Bookmark store read and written by the bookmark action row; only the five-argument
     * constructor sets it.
     */
    private FeedDatabaseHelper bookmarks;
    /**
     * Top banner config. Stays null when any link of the AppConfig path is missing, which turns
     * off both the top-ad shift and type 28 footer ads.
     */
    private AdConfig adConfig;
    /**
     * Config for type 31 banner-ad rows; null turns those rows into empty containers.
     */
    private AdConfig bannerConfig;

    /**
     * Leaves bookmarks, both ad configs and useNativeAds at their defaults, so this adapter lays
     * out no native-ad slots, no shifted first item and no banner-ad content.
     */
    public FeedAdapter(ArrayList<FeedSection> sections,
                       boolean singleSection, ArrayList<Category> displayFeedItems, Activity activity) {
        this.sections = sections;
        this.singleSection = singleSection;
        // ArrayList.clone copies the list but not the Category objects, so the two lists still
        // share their items.
        feedItems = (ArrayList<Category>) displayFeedItems.clone();
        this.activity = activity;
    }

    public FeedAdapter(ArrayList<FeedSection> sections,
                       boolean singleSection, ArrayList<Category> displayFeedItems, Activity activity, boolean useNativeAds) {
        this.sections = sections;
        this.singleSection = singleSection;
        this.useNativeAds = useNativeAds;
        feedItems = (ArrayList<Category>) displayFeedItems.clone();
        this.activity = activity;
        // The bookmark helper is fetched once here and reused by every bookmark button this
        // adapter binds.
        bookmarks = FeedDatabaseHelper.getInstance(activity);
        if (adConfig == null) {
            // A null anywhere in the menuConfig chain throws here; the exception is caught and
            // printed, leaving adConfig null instead of failing construction.
            try {
                adConfig = AppConfig.getInstance().menuConfig.feedSettings.topAdConfig.banner;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (bannerConfig == null) {
            // Same guarded read as above: a missing link leaves bannerConfig null, so banner-ad
            // rows stay empty.
            try {
                bannerConfig = AppConfig.getInstance().menuConfig.feedSettings.bannerAdConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the Post at this index in the full section, then returns its index in the same
     * filtered section. Example: full posts [A, B, C], filtered [A, C], position 2 gives C, which
     * gives 1. A post missing from the filter gives -1 from indexOf. With no filter, or when a
     * lookup throws, the unchanged position comes back.
     */
    private int toFilteredIndex(int position, int section) {
        try {
            Post p = sections.get(section).getPosts().get(position);
            if (filteredSections != null && filteredSections.size() > 0) {
                return filteredSections.get(section).getPosts().indexOf(p);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return position;
    }


    /**
     * An explicit view type from the layout map wins outright. Otherwise the post's postType picks
     * the ad, poll, banner or top-ad type, and only plain posts fall through to the layout name of
     * their slot style. Example: a plain post whose slot style is "titleOnImageGrad" gives 11; an
     * unknown layout name gives 6, the banner card.
     */
    private int resolveViewType(int section, FeedSource source, int position, Integer layoutViewType) {
        if (layoutViewType != null) return layoutViewType;

        // The slot style is worked out before postType is read because native-ad rows pick their
        // ad layout from the same slot style as an ordinary post there.
        AdLayoutStyle style = getAdStyle(position, source, false);

        String postType = null;
        // An index past the end throws here, which leaves postType null and sends the row to the
        // layout-name checks.
        try {
            postType = sections.get(section).getPosts().get(position).postType;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Helper.isNotEmpty(postType) && postType.equalsIgnoreCase("nativeAds")) {
            return nativeAdViewType(style);
        } else if (Helper.isNotEmpty(postType) && postType.equalsIgnoreCase("post_type_polls")) {
            return 34;
        } else if (Helper.isNotEmpty(postType) && postType.equalsIgnoreCase("bannerAds")) {
            return 31;
        } else if (Helper.isNotEmpty(postType) && postType.equalsIgnoreCase("topAds")) {
            return 28;
        }

        if (style.layout.equalsIgnoreCase("imageThenTitle"))
            return 3;
        if (style.layout.equalsIgnoreCase("titleThenImage"))
            return 4;
        if (style.layout.equalsIgnoreCase("titleOnImageGrad"))
            return 11;
        if (style.layout.equalsIgnoreCase("titleOnImage"))
            return 5;
        if (style.layout.equalsIgnoreCase("banner") || style.layout.equalsIgnoreCase("leftImageBanner"))
            return 6;
        if (style.layout.equalsIgnoreCase("rightImageBanner"))
            return 7;
        if (style.layout.equalsIgnoreCase("movieReview"))
            return 36;

        return 6;
    }

    /**
     * Native ads have four layouts, 38 to 41. Any layout name without its own ad layout,
     * "titleOnImage" for one, uses the image-then-title ad card, 38.
     */
    private int nativeAdViewType(AdLayoutStyle style) {

        if (style.layout.equalsIgnoreCase("imageThenTitle"))
            return 38;
        if (style.layout.equalsIgnoreCase("titleThenImage"))
            return 41;
        if (style.layout.equalsIgnoreCase("banner") || style.layout.equalsIgnoreCase("leftImageBanner"))
            return 39;
        if (style.layout.equalsIgnoreCase("rightImageBanner"))
            return 40;

        return 38;
    }

    /**
     * Picks firstItemStyle, adStyle or defaultStyle by slot. With a top ad in use (no homeSection,
     * adConfig enabled, not searching, not single-section, native ads on), the first item sits at
     * 1 and the ad slots at 2 and 3; otherwise they are 0, then 1 and 2. Example with the top ad:
     * position 1 gives firstItemStyle if it is enabled, and 3 gives adStyle. Movie reviews pass
     * true so they never take adStyle.
     */
    private AdLayoutStyle getAdStyle(int position, FeedSource source, boolean isMovieReview) {
        // A section without a config of its own is drawn with the default source.
        if (source == null) source = AppConfig.getInstance().design.defaultSource;
        int firstItemPosition;
        // Starts at 2 for the top-ad layout; the else branch moves all three slots one place
        // earlier.
        int secondAdSlot = 2;
        int thirdAdSlot;

        if (homeSection == null
                && adConfig != null
                && adConfig.isEnabled()
                && !searchMode
                && !singleSection
                && useNativeAds) {

            firstItemPosition = 1;
            thirdAdSlot = 3;

        } else {

            firstItemPosition = 0;
            secondAdSlot = 1;
            thirdAdSlot = 2;
        }

        // The first-item check runs first, so an enabled firstItemStyle wins even where that
        // position is also an ad slot.
        if (source.firstItemStyle != null && source.firstItemStyle.enabled && position == firstItemPosition) {
            return source.firstItemStyle;
        } else if (source != null && source.adStyle != null && useNativeAds && (position == secondAdSlot || position == thirdAdSlot) && !isMovieReview) {
            return source.adStyle;
        } else return source.defaultStyle;

    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final int type = getItemViewType(position);
        // a main-feed category's row opens with its section's head banner
        if (singleSection && feedItems.get(position) instanceof MainCategory) {
            ((FeedViewHolder) holder).bannerAdContainer.removeAllViews();
            // A null size and section type 0 mean only an AdView the section's first post already
            // holds is moved into the container; nothing new is created.
            bindBannerAd(position, ((FeedViewHolder) holder).bannerAdContainer, null, 0);
        }

        if (type == 0) {
            bindSectionHeader(position, (FeedViewHolder) holder);
        } else if (type == 1) {
            bindFeaturedSection(position, (FeedViewHolder) holder);
        } else if (type == 42) {
            bindZoomSection(position, (FeedViewHolder) holder);
        } else if (type == 2) {
            bindReadSection(position, (FeedViewHolder) holder);
        } else if (type == 35 || type == 43) {
            bindSectionView(position, (FeedViewHolder) holder, type);
        } else if (type == 3 || type == 4 || type == 5 || type == 11 || type == 6 || type == 7) {
            bindPostItem((FeedViewHolder) holder, position, type);
        } else if (type == 22) {
            bindFullWidthBanner(position, (FeedViewHolder) holder);
        } else if (type == 23) {
            bindDoubleBanner(position, (FeedViewHolder) holder);
        } else if (type == 38 || type == 39 || type == 40 || type == 41) {

            getCategory(position);

            // A slot index for getAdStyle, not this row's index. Traced through getAdStyle, in the
            // multi-post mode neither 4 nor 2 reaches the ad-style branch (2 is used only when
            // adStyle is null), so the style there is the source's defaultStyle. In single-section
            // mode 0 gives firstItemStyle when enabled, else defaultStyle.
            int adPosition = 2;
            FeedSource adSource;

            if (singleSection) {
                adSource = getSectionFor(position);
                adPosition = 0;
            } else {
                adSource = getSectionFor(0);
                if (adSource.adStyle != null)
                    adPosition = 4;
            }
            // Without a source the default source's firstItemStyle is used.
            AdLayoutStyle style = adSource != null ? getAdStyle(adPosition, adSource, false) : AppConfig.getInstance().design.defaultSource.firstItemStyle;

            try {
                Queue<UnifiedNativeAd> adQueue = nativeAdQueue;
                // A fresh AdLoader is made on each bind; the callback below writes its ads back
                // into the shared queue.
                adLoader = new AdLoader();

                // With an ad waiting, the row is restored to full width and wrap height (it may
                // have been collapsed while empty), then one ad is taken from the queue and bound.
                if (adLoader != null && adQueue != null && adQueue.size() > 0) {

                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    animateItem(holder.itemView, position);
                    adLoader.bindNativeAd(activity, ((NativeAdViewHolder) holder).getAdLayout(), adQueue.poll(), false, style, false);

                } else {

                    // With no ad, the row shrinks to 0 by 0 and is hidden so the list shows no
                    // gap. Then either the listener is told, or a single ad is requested.
                    holder.itemView.setVisibility(View.GONE);
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                    if (listener != null)
                        listener.onComplete();
                    else if (adLoader != null)
                        adLoader.loadAds(activity, 1, new AdLoader.AdLoadCallback() {
                            @Override
                            public void onAdsLoaded(Queue<UnifiedNativeAd> adQueue) {
                                nativeAdQueue = adQueue;
                                // Only this row is bound again: rebinding all would drain the queue.
                                notifyItemChanged(position);
                            }
                        }, false, false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (type == 31) {

            if (bannerConfig != null && ((FeedViewHolder) holder).bannerAdContainer != null) {
                FeedViewHolder viewHolder = (FeedViewHolder) holder;
                // Width and height come from config as strings and are parsed here; a non-numeric
                // value throws out of the bind.
                AdSize adSize = new AdSize(Integer.parseInt(bannerConfig.getWidth()), Integer.parseInt(bannerConfig.getHeight()));
                viewHolder.bannerAdContainer.removeAllViews();
                // A fresh ad layout is added first. bindBannerAd swaps it for the post's own
                // AdView when the post has one, and leaves it in place otherwise.
                viewHolder.bannerAdContainer.addView(AdLayoutFactory.Companion.create(adSize, activity));

                bindBannerAd(position, viewHolder.bannerAdContainer, adSize, 0);

            } else if (((FeedViewHolder) holder).bannerAdContainer == null) {
                // Only a missing container is logged; a null bannerConfig with a container present
                // leaves the row empty without a log entry.
                AnalyticsHelper.getInstance(activity).logBannerAdFailure("banner", getClass().getName(), "", "ui is null, check code");
            }

        } else if (type == 28) {

            // Footer top ads show only while adConfig exists and is enabled, and they use the
            // footer container instead of the banner container.
            if (adConfig != null && adConfig.isEnabled() && ((FeedViewHolder) holder).footerAdContainer != null) {
                FeedViewHolder viewHolder = (FeedViewHolder) holder;
                AdSize adSize = new AdSize(Integer.parseInt(adConfig.getWidth()), Integer.parseInt(adConfig.getHeight()));
                viewHolder.footerAdContainer.removeAllViews();
                viewHolder.footerAdContainer.addView(AdLayoutFactory.Companion.create(adSize, activity));

                bindBannerAd(position, viewHolder.footerAdContainer, adSize, 0);

            } else if (((FeedViewHolder) holder).footerAdContainer == null) {
                AnalyticsHelper.getInstance(activity).logBannerAdFailure("banner", getClass().getName(), "", "ui is null, check code");
            }

        } else if (type == 25) {
            try {
                // The saved city is read from preferences under the WeatherBinder class name, only
                // while no city has been set.
                if (cityName == null || TextUtils.isEmpty(cityName))
                    cityName = Helper.getPreference(activity, WeatherBinder.class.getName(), "CITY");
                Category category = feedItems.get(toSectionIndex(position));
                new WeatherBinder(activity).bind(holder.itemView, cityName, category);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (type == 26) {

            // Reads sections by raw adapter position, as in single-section mode, and hands the
            // section's source to the horoscope binder.
            FeedSection section = sections.get(position);
            section.getCategory();
            FeedSource source = section.getSource();

            new HoroscopeBinder(activity).bind(holder.itemView, source);

        } else if (type == 34) {

            Category category = feedItems.get(toSectionIndex(position));

            ArrayList<Poll> pollData;

            // In the multi-post mode each poll row holds its own polls on its post. In
            // single-section mode the list given to setPolls is used.
            if (!singleSection) {
                Post postData = sections.get(0).getPosts().get(position);
                pollData = postData.getPolls();
                DebugLog.error("poll_list", "position- " + position + " title-" + postData.title);
            } else {
                pollData = polls;
            }

            if (pollData != null) {
                DebugLog.error("poll_list", "position- " + position + " polllist-" + pollData.toString());
            }

            new PollBinder(activity).bind(holder.itemView, category, pollData);
        } else if (type == 44) {

            // The next widget rows each build a fresh binder per bind and pass the category found
            // by toSectionIndex, which is section 0's category in the multi-post mode.
            Category category = feedItems.get(toSectionIndex(position));
            new FabricationBinder(activity).bind(holder.itemView, category);
        } else if (type == 29) {

            Category category = feedItems.get(toSectionIndex(position));
            new CricketBinder(activity).bind(holder.itemView, category);
        } else if (type == 32) {

            Category category = feedItems.get(toSectionIndex(position));
            new EpaperBinder(activity).bind(holder.itemView, category);
        } else if (type == 30) {

            Category category = feedItems.get(toSectionIndex(position));
            new MiscellaneousBinder(activity).bind(holder.itemView, category);
        } else if (type == 24) {
            // The banner holder receives the whole category list plus an index and picks its own
            // item.
            new BannerHolder(activity).bind(holder.itemView, toSectionIndex(position), feedItems);
        } else if (type == 36) {
            bindMovieReview((FeedViewHolder) holder, position);
        } else if (type == 37) {
            bindSectionList((FeedViewHolder) holder, position);
        }
    }

    /**
     * Binds a section drawn as a plain list; a tapped item goes to the subclass through
     * openCategory.
     */
    private void bindSectionList(FeedViewHolder holder, int position) {

        final ArrayList<Post> posts = sectionItems.get(position);
        // Loading is true when no entry exists yet or it is empty; the null check comes first so
        // posts.size() is never called on null.
        boolean isLoading = sectionItems.get(position) == null || posts.size() < 1;
        FeedSource section = sections.get(position).getSource();

        new SectionListBinder() {
            @Override
            public void onItemClicked(Category item) {
                openCategory(item);
            }
        }.bind(holder.itemView, activity, feedItems.get(position), section, sectionItems, position, isLoading, paginated);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        switch (viewType) {
            // Type -1 is the bottom progress bar used for a position past the end and for an empty
            // section 0.
            case -1:
                holder = new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_bottom_progressbar, parent, false), viewType);
                break;
            case 0:
                holder = new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.section_header, parent, false), viewType);
                break;
            case 1:
                holder = new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.section_carousal_layout, parent, false), viewType);
                break;
            case 2:
                holder = new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.section_horizontal_scroll_layout, parent, false), viewType);
                break;
            case 3:
                holder = new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.image_then_title_card_item, parent, false), viewType);
                break;
            case 4:
                holder = new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.title_then_image, parent, false), viewType);
                break;
            case 5:
                holder = new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.title_on_image_grad, parent, false), viewType);
                break;
            case 6:
                holder = new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_card, parent, false), viewType);
                break;
            case 7:
                holder = new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.rightimage_banner_card, parent, false), viewType);
                break;
            case 11:
                holder = new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.title_on_image_grad, parent, false), viewType);
                break;
            case 22:
                holder = new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false), viewType);
                break;
            case 23:
                holder = new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_double_layout, parent, false), viewType);
                break;
            case 24:
                holder = new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.webview_card, parent, false), viewType);
                break;
            case 25:
                holder = new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_weather, parent, false), viewType);
                break;
            case 26:
                holder = new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_horoscope, parent, false), viewType);
                break;
            case 28:
                holder = new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, parent, false), viewType);
                break;
            case 29:
                holder = new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_cricket, parent, false), viewType);
                break;
            case 30:
                holder = new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_miscellaneous_layout, parent, false), viewType);
                break;
            case 31:
                holder = new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, parent, false), viewType);
                break;
            case 32:
                holder = new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_epaper_collection, parent, false), viewType);
                break;
            case 34:
                holder = new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_polls, parent, false), viewType);
                break;
            case 35:
                holder = new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.section_zoom_in_carousal, parent, false), viewType);
                break;
            case 36:
                holder = new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_review_card, parent, false), viewType);
                break;
            case 37:
                holder = new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.feedfragmentview_for_adapter, parent, false), viewType);
                break;
            case 38:
                holder = new NativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_image_then_title_card_item, parent, false));
                break;
            case 39:
                holder = new NativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_banner_card, parent, false));
                break;
            case 40:
                holder = new NativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_rightimage_banner_card, parent, false));
                break;
            case 41:
                holder = new NativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_title_then_image, parent, false));
                break;
            case 42:
                holder = new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.section_carousal_layout_my_feed, parent, false), viewType);
                break;
            case 43:
                holder = new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.section_zoom_in_carousal, parent, false), viewType);
                break;
            case 44:
                holder = new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_fabrication_layout, parent, false), viewType);
                break;
            default:
                holder = null;
                DebugLog.error("mainadapter-", "viewa type- " + viewType);
                break;
        }
        return holder;

    }

    /**
     * Only a category_detail section in single-section mode gets its header styled from its
     * section config. Every header row then hides its divider and sets its spacer to the app's
     * header height.
     */
    private void bindSectionHeader(int position, FeedViewHolder h) {
        int section = toSectionIndex(position);

        Category category = feedItems.get(section);
        if (singleSection && category.type.equalsIgnoreCase("category_detail")) {
            SectionConfig config = getSectionConfig(section);
            if (config != null) {
                bindHeader(h, category, config.source.header, section);
            }
        }
        h.headerDivider.setVisibility(View.GONE);
        h.headerSpace.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Helper.getHeaderHeight(activity)));
    }

    /**
     * In single-section mode the row position is the section index. Otherwise every row belongs to
     * section 0: row 7 gives section 7 in the first case and 0 in the second.
     */
    private int toSectionIndex(int position) {
        return singleSection ? position : 0;
    }

    /**
     * Returns the live map, so changes by the caller are seen by the next bind.
     */
    public HashMap<Integer, ArrayList<Post>> getSectionItems() {
        return sectionItems;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setWindowManager(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    public void setAdContainer(LinearLayout adContainer) {
        this.adContainer = adContainer;
    }

    /**
     * Sizes and loads the card image. An aspect ratio "w,h" sets the image height to screen width
     * × h/w, and for banner layouts the width to style.height × w/h. Example with "16,9": a 1080
     * px wide screen gives a height of 607 px; style.height 90 gives a width of 160 px. A ratio
     * turns on MATRIX scaling, no ratio gives FIT_CENTER.
     */
    public void bindCardImage(FeedViewHolder vh, Post post, AdLayoutStyle style) {
        ImageView iv = vh.imageView;
        ImageView bgImage = vh.backgroundImageView;
        int widthPixels = Helper.getDisplayMetrics(activity).widthPixels;

        ImageView.ScaleType scaleType;
        String aspectRatio = "";
        if (Helper.isNotEmpty(style.aspectRatio)) {
            aspectRatio = style.aspectRatio;
            scaleType = ImageView.ScaleType.MATRIX;
        } else {
            scaleType = ImageView.ScaleType.FIT_CENTER;
        }
        String[] ratio = aspectRatio.split(",");
        double imageHeight = 0.0;
        double imageWidth = 0.0;
        // without an aspect ratio the sizes stay 0 and the image fills its parent
        if (ratio.length > 1) {
            double imageAspectHeight = Helper.dpToPx(activity, Float.parseFloat(ratio[1]));
            double imageAspectWidth = Helper.dpToPx(activity, Float.parseFloat(ratio[0]));
            imageHeight = widthPixels * (imageAspectHeight / imageAspectWidth);
            imageWidth = style.height * (imageAspectWidth / imageAspectHeight);
        }

        // Thumbnail is preferred over the full image, but non-banner layouts below replace this
        // with featuredImage.
        String url = Helper.isNotEmpty(post.thumbnail) ? post.thumbnail : post.image;
        int defaultImage;
        boolean isBanner;
        if (!style.layout.equalsIgnoreCase("banner") && !style.layout.equalsIgnoreCase("leftImageBanner") && !style.layout.equalsIgnoreCase("rightImageBanner")) {
            url = post.featuredImage;
            defaultImage = R.drawable.placeholder_default_image;
            // Non-banner layouts without an aspect ratio count as "banner" here, which sends them
            // through the blurred-background path in loadCardImage.
            isBanner = !Helper.isNotEmpty(style.aspectRatio);

            if (imageHeight != 0.0) {
                // The computed height is stored in the image's params and reused for the
                // background image so both layers match.
                int height = iv.getLayoutParams().height = (int) imageHeight;
                if (bgImage != null && isBanner)
                    bgImage.getLayoutParams().height = height;

                // The card wraps its content so it grows or shrinks with the computed image
                // height.
                vh.cardView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                vh.cardView.requestLayout();
            } else {
                iv.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                if (bgImage != null && isBanner)
                    bgImage.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            iv.requestLayout();
        } else {
            if (imageWidth != 0.0) {
                iv.getLayoutParams().width = (int) imageWidth;
            }
            iv.requestLayout();
            isBanner = false;
            defaultImage = R.drawable.placeholder_default_image_square;
        }

        if (url.equalsIgnoreCase("")) {
            // With no image URL, a post with a video URL gets a thumbnail URL built from it; other
            // posts get placeholders in both image views.
            if (Helper.isNotEmpty(post.videoUrl)) {
                String thumbUrl = "" + post.videoUrl.substring(post.videoUrl.indexOf("") + 3) + "/default.jpg";
                if (Helper.isNotEmpty(thumbUrl))
                    loadCardImage(iv, bgImage, scaleType, isBanner, defaultImage, thumbUrl, vh, style.showsCircleImage());
                else
                    loadIconImage(vh.circleImageView, iv, defaultImage, style.showsCircleImage());

                iv.setVisibility(View.VISIBLE);
            } else {
                loadIconImage(vh.circleImageView, iv, defaultImage, style.showsCircleImage());
                loadIconImage(vh.circleImageView, bgImage, defaultImage, style.showsCircleImage());
            }
        } else {
            // The placeholder is set at once so a recycled view does not show the previous post's
            // image while the new one loads.
            iv.setImageResource(defaultImage);
            iv.setVisibility(View.VISIBLE);
            loadCardImage(iv, bgImage, scaleType, isBanner, defaultImage, url, vh, style.showsCircleImage());
        }
    }

    public void setHomeSection(FeedSource homeSection) {
        this.homeSection = homeSection;
    }

    public abstract void openCategory(Category category);

    /**
     * Edits section 0 only and notifies the same index, which matches the multi-post mode where
     * row index equals post index.
     */
    public void insertPost(Post post, int pos) {
        sections.get(0).getPosts().add(pos, post);
        notifyItemInserted(pos);
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setFilteredSections(ArrayList<FeedSection> filteredSections) {
        this.filteredSections = filteredSections;
    }

    /**
     * The listener and queue are set together; with a listener present, empty ad rows report to it
     * instead of loading ads.
     */
    public void setNativeAds(Queue<UnifiedNativeAd> nativeAds, OnDataChangedListener listener) {
        this.listener = listener;
        this.nativeAdQueue = nativeAds;
    }

    public abstract void onLoadingChanged(boolean loadingMore);

    public ArrayList<Poll> getPolls() {
        return polls;
    }

    /**
     * The removal mirrors insertPost: section 0 only, row index equals post index.
     */
    public void removePost(int pos) {
        sections.get(0).getPosts().remove(pos);
        notifyItemRemoved(pos);
    }

    public void setVotedPollIds(ArrayList<String> votedPollIds) {
        this.votedPollIds = votedPollIds;
    }

    public void setReadIds(ArrayList<String> readIds) {
        this.readIds = readIds;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    public void clearSectionItems() {
        sectionItems.clear();
    }

    public void setPolls(ArrayList<Poll> polls) {
        this.polls = polls;
    }

    public void setShowBanners(boolean showBanners) {
        this.showBanners = showBanners;
    }

    public void enableAds() {
        this.adsEnabled = true;
    }

    public void setPaginated(boolean paginated) {
        this.paginated = paginated;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    @Override
    public int getItemCount() {
        return getItemTotalInternal();
    }

    @Override
    public int getItemViewType(int position) {
        // an empty view for loading
        if (position == getItemTotalInternal()) {
            return -1;
        }

        int section = toSectionIndex(position);

        // A home section set by the owner replaces the per-category source lookup for every row.
        FeedSource sourceSection = homeSection == null ? getSectionFor(section) : homeSection;

        String type = feedItems.get(section).type;
        String sourceName = sourceSection != null ? sourceSection.layoutType : null;

        // Both maps come from AppConfig.init on every call, so a config change is seen at the next
        // layout pass.
        HashMap<String, Integer> map = AppConfig.init(activity)
                .design.homeLayout.getViewTypeMap();
        HashMap<String, Integer> adsMap = AppConfig.init(activity)
                .design.homeLayout.getLayoutViewTypeMap();

        if (singleSection) {
            FeedSection s = sections.get(position);
            Category cat = s.getCategory();
            String sourceSectionType = null;
            FeedSource source = s.getSource();
            if (source != null) sourceSectionType = source.layoutType;
            if (cat != null) type = cat.type;

            if (type.equalsIgnoreCase("category_detail")) {
                if (sourceSectionType != null && sourceSectionType.equalsIgnoreCase("blocklist")) {
                    Integer viewHolder = map.get(type);
                    return viewHolder != null ? viewHolder : 0;
                } else {
                    Integer viewHolder = adsMap.get(sourceSectionType);
                    return viewHolder != null ? viewHolder : 0;
                }

            } else if (type.equalsIgnoreCase("nativead")) {

                AdLayoutStyle style = getAdStyle(0, sourceSection, false);

                return nativeAdViewType(style);

            } else {
                Integer viewHolder = map.get(type);
                return viewHolder != null ? viewHolder : 0;
            }
        } else {

            // With no posts in section 0 the row becomes the progress bar.
            if (sections.get(section).getPosts() == null || sections.get(section).getPosts().size() < 1)
                return -1;

            if (singleSection) {
                position = position - getSectionStartPosition(section) - 1;

                if (type.equalsIgnoreCase("category_detail")) {

                    Integer val = adsMap != null ? adsMap.get(sourceName) : null;

                    return resolveViewType(section, sourceSection, position, val);
                } else {
                    Integer viewHolder = map.get(type);
                    return viewHolder != null ? viewHolder : 0;
                }

            } else {
                // A layout-map entry for the source's layout fixes one view type for every post;
                // without one, each post is resolved by its postType and slot.
                Integer val = adsMap != null ? adsMap.get(sourceName) : null;
                return resolveViewType(section, sourceSection, position, val);
            }
        }
    }

    /**
     * Counts the rows before a section. Blocklist and movieReview sections add their post count
     * plus 1, other sections with a source add 2, and sections without a source add 1. Example: a
     * blocklist of 3 posts then a carousel gives 4 for section 1 and 6 for section 2. Callers
     * subtract this and 1 to get an index inside the section.
     */
    private int getSectionStartPosition(int section) {
        int total = 0;

        for (int index = 0; index < feedItems.size(); index++) {

            if (section == index) {
                return total;
            }

            FeedSource sourceSection = getSectionFor(index);

            // if loaded count the section's items, else 1
            if (sourceSection != null) {

                if (sourceSection.layoutType.equalsIgnoreCase("blocklist") || sourceSection.layoutType.equalsIgnoreCase("movieReview")) {
                    // The size check skips sections that are not loaded yet, so an empty blocklist
                    // still adds only the trailing 1.
                    if (sections.size() > index && sections.get(index).getPosts().size() > 0) {
                        total += sections.get(index).getPosts().size();
                    }
                } else
                    total += 1;
            }

            total++;
        }

        return total;
    }

    /**
     * Single-section mode has one row per section. The other mode has one row per post of section
     * 0, and 0 rows when there is no section 0.
     */
    private int getItemTotalInternal() {
        int total = 0;

        if (singleSection)
            return sections.size();

        if (sections.size() <= 0 || sections.get(0) == null)
            return total;

        return sections.get(0).getPosts().size();
    }


    private SectionConfig getSectionConfig(int position) {
        // Returns the config at index position only if its type is category_detail, nativead or
        // my_feed. Any other type, or an index past the end, gives null.
        ArrayList<SectionConfig> list = AppConfig.init(activity).design.homeLayout.sectionConfigs;
        for (int i = 0; i < list.size(); i++) {
            if (position == i && (list.get(i).type.equalsIgnoreCase("category_detail") || list.get(i).type.equalsIgnoreCase("nativead") || list.get(i).type.equalsIgnoreCase("my_feed")))
                return list.get(i);
        }

        return null;
    }

    /**
     * homeSection wins when set. In single-section mode only category_detail, nativead and my_feed
     * sections get a source, from their section config, and all others get null. In the other mode
     * videos, photos, audio and review have fixed sources, a category id listed in categoryConfig
     * gets its own layout, and the rest fall back to the default source.
     */
    private FeedSource getSectionFor(int position) {
        if (homeSection != null) return homeSection;

        Category category = feedItems.get(position);
        FeedSource sourceSection = null;

        if (singleSection) {
            if (category.type.equalsIgnoreCase("category_detail") || category.type.equalsIgnoreCase("nativead") || category.type.equalsIgnoreCase("my_feed")) {
                SectionConfig config = getSectionConfig(position);
                if (config != null)
                    sourceSection = config.source;
            }

        } else if (category.type.equalsIgnoreCase("videos")) {
            sourceSection = AppConfig.init(activity).design.videosSource;
        } else if (category.type.equalsIgnoreCase("photos")) {
            sourceSection = AppConfig.init(activity).design.photosSource;
        } else if (category.type.equalsIgnoreCase("audio")) {
            sourceSection = AppConfig.init(activity).design.audioSource;
        } else if (category.type.equalsIgnoreCase("review")) {
            sourceSection = AppConfig.init(activity).design.reviewSource;
        } else {

            try {
                CategoryConfig cc = AppConfig.init(activity).design.categoryConfig;

                final ArrayList<String> list = cc.categoryIds;

                if (cc.enabled && list.size() > 0 && list.contains(category.id)) {

                    // categoryIds and categoryLayouts are parallel lists: the id at index i owns
                    // the layout at index i.
                    sourceSection = cc.categoryLayouts.get(list.indexOf(category.id)).feedSource;

                } else {
                    sourceSection = AppConfig.init(activity).design.defaultSource;
                }

            } catch (Exception e) {
                e.printStackTrace();
                sourceSection = AppConfig.init(activity).design.defaultSource;
            }
        }

        return sourceSection;
    }

    /**
     * The view type is passed on so the shared section view can draw the zoom-carousel variant
     * that was asked for.
     */
    private void bindSectionView(int position, FeedViewHolder holder, int type) {
        final ArrayList<Post> posts = sectionItems.get(position);
        boolean isLoading = sectionItems.get(position) == null || posts.size() < 1;

        holder.otherSectionView.bind(sections.get(position).getPosts(), activity, showBanners, feedItems.get(position), sectionItems, position, isLoading, paginated, getSectionFor(position), type);
    }

    /**
     * Shows the header only in single-section mode, when the style is visible, a home header
     * config exists and the section has posts. Height is the larger of the layout's minimum and
     * the style height (minimum 48, style 40 gives 48). Margins are read as left, top, right,
     * bottom. The hidden branch also clears the texts so a recycled row shows no stale title.
     */
    private void bindHeader(FeedViewHolder holder, final Category category, HeaderStyle headerStyle, int position) {

        if (singleSection && headerStyle != null && headerStyle.visible && AppConfig.init(activity).design.homeLayout.headerConfig != null && sections.size() > 0 && sections.get(position).getPosts().size() > 0) {

            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.headerTitle.setText(category.title);
            holder.headerTitle.setTextSize(headerStyle.titleSize);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.headerLayout.getLayoutParams();
            int height = holder.headerLayout.getMinimumHeight();
            height = (int) headerStyle.height > height ? (int) headerStyle.height : height;
            params.height = height;
            params.setMargins((int) headerStyle.margins[0], (int) headerStyle.margins[1], (int) headerStyle.margins[2], (int) headerStyle.margins[3]);

            // Only one of the two "more" controls is shown: a text label or a button, each sized
            // and labelled from the same config.
            if (headerStyle.moreButton.showAsText) {
                holder.moreText.setVisibility(View.VISIBLE);
                holder.moreText.setTextSize(headerStyle.moreButton.textSize);
                holder.moreButton.setVisibility(View.GONE);
                holder.moreText.setText(activity.getPackageName().equalsIgnoreCase("com.example.newsreader") ? "" : headerStyle.moreButton.text);

            } else {
                holder.moreText.setVisibility(View.GONE);
                holder.moreButton.setVisibility(View.VISIBLE);
                holder.moreButton.setTextSize(headerStyle.moreButton.textSize);
                holder.moreButton.setText(activity.getPackageName().equalsIgnoreCase("com.example.newsreader") ? "" : headerStyle.moreButton.text);

            }

            holder.headerTitle.setTextColor(Color.parseColor(headerStyle.titleColor));
            // An enabled gradient replaces the plain color; backgroundColor is also passed as the
            // fallback for gradients with fewer than three colors.
            if (headerStyle.gradient != null && headerStyle.gradient.enabled) {
                int backgroundColor = Color.parseColor(headerStyle.backgroundColor);
                applyGradientBackground(headerStyle.gradient, holder.headerLayout, backgroundColor);
            } else holder.headerLayout.setBackgroundColor(Color.parseColor(headerStyle.backgroundColor));

            // Both "more" controls open the category through openCategory, whichever form is
            // shown.
            holder.moreButton.setOnClickListener(view -> onMoreButtonClick(category, view));
            holder.moreText.setOnClickListener(view -> onCategoryClick(category, view));
            holder.moreButton.setTextColor(Color.parseColor(headerStyle.moreButton.textColor));
            holder.moreText.setTextColor(Color.parseColor(headerStyle.moreButton.textColor));

        } else {
            holder.headerLayout.setVisibility(View.GONE);
            holder.headerTitle.setText("");
            holder.moreButton.setText("");
            holder.moreButton.setVisibility(View.GONE);

        }
        holder.headerSpace.setVisibility(View.GONE);
        holder.headerShadow.setVisibility(View.GONE);
    }

    /**
     * Hands the section's posts and the loading flag to the zoom carousel, then clears the flag so
     * only this bind sees it.
     */
    private void bindZoomSection(int position, final FeedViewHolder holder) {
        final ArrayList<Post> posts = sectionItems.get(position);
        boolean isLoading = sectionItems.get(position) == null || posts.size() < 1;
        holder.zoomCarouselView.bind(sections.get(position).getPosts(), getSectionFor(position), activity, showBanners, feedItems.get(position), sectionItems, position, isLoading, paginated, loadingMore);
        setLoadingMore(false);
    }

    private void bindReadSection(int position, final FeedViewHolder holder) {
        // Read ids are passed before the posts load so the view can mark read items as it draws
        // them.
        if (holder.readSectionView != null)
            holder.readSectionView.setAllReadIds(readIds);

        final ArrayList<Post> posts = sectionItems.get(position);
        boolean isLoading = sectionItems.get(position) == null || posts.size() < 1;
        holder.readSectionView.loadPosts(sections.get(position).getPosts(), getSectionFor(position), activity, feedItems.get(position), sectionItems, position, isLoading, paginated);
    }

    /**
     * The featured carousel gets the section's posts plus the shared sectionItems map, so it can
     * update its own entry.
     */
    private void bindFeaturedSection(int position, final FeedViewHolder holder) {
        final ArrayList<Post> posts = sectionItems.get(position);
        boolean isLoading = sectionItems.get(position) == null || posts.size() < 1;
        holder.carouselView.bind(sections.get(position).getPosts(), getSectionFor(position), activity, showBanners, feedItems.get(position), sectionItems, position, isLoading, paginated);
    }

    /**
     * Needs at least two items. Item 0 fills the left banner and item 1 the right, but both take
     * their margins and height from item 0.
     */
    private void bindDoubleBanner(int position, FeedViewHolder holder) {

        int section = singleSection ? toSectionIndex(position) : position;

        Category category = feedItems.get(section);

        ArrayList<DoubleBannerCategory.Item> items = (category instanceof DoubleBannerCategory ? (DoubleBannerCategory) category : null).items;
        if (items == null || items.size() < 2) return;

        // banner pair holding the epaper and livetv entries
        Picasso.with(activity)
                .load(items.get(0).getImageUrl())
                .into(holder.leftBanner);

        Picasso.with(activity)
                .load(items.get(1).getImageUrl())
                .into(holder.rightBanner);

        applyBannerLayout(holder.leftBanner, items);
        applyBannerLayout(holder.rightBanner, items);

        // The left banner opens the e-paper if any item is typed epaper, and the right opens live
        // TV if any item is typed livetv. Neither checks which item was tapped.
        holder.leftBanner.setOnClickListener(view -> onEpaperClick(items, view));
        holder.rightBanner.setOnClickListener(view -> onLiveTvClick(items, view));
    }

    private void onLiveTvClick(ArrayList<DoubleBannerCategory.Item> items, View view) {

        for (int i = 0; i < items.size(); i++) {
            String type = items.get(i).getType();
            if (type != null && type.equalsIgnoreCase("livetv")) {
                Helper.openLiveTv(activity);
                break;
            }
        }
    }

    private void onEpaperClick(ArrayList<DoubleBannerCategory.Item> items, View view) {

        for (int i = 0; i < items.size(); i++) {
            String type = items.get(i).getType();
            if (type != null && type.equalsIgnoreCase("epaper")) {
                showEpaper();
                break;
            }
        }
    }

    /**
     * Margins and height come from the first item for both banners, and the height never drops
     * below the view's minimum height.
     */
    private void applyBannerLayout(ImageView iv, ArrayList<DoubleBannerCategory.Item> items) {

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
        params.setMargins((int) items.get(0).margins[0], (int) items.get(0).margins[1], (int) items.get(0).margins[2], (int) items.get(0).margins[3]);
        int height = iv.getMinimumHeight();
        height = items.get(0).height > height ? items.get(0).height : height;
        params.height = height;
    }

    /**
     * The click listener is set before the null check, so a category that is not a banner still
     * gets type-based routing in onBannerClicked. The height follows the aspect ratio, "16,9" by
     * default, over the width left after the side margins: 1080 px with 16 px margins gives 1048 ×
     * 9/16 = 589 px, never below the card's minimum height.
     */
    private void bindFullWidthBanner(final int position, final FeedViewHolder holder) {

        int section = singleSection ? toSectionIndex(position) : position;
        ImageBannerCategory banner = null;
        Category cat = feedItems.get(section);

        if (cat instanceof ImageCategory || cat instanceof CustomCategory || cat instanceof BannerCategory)
            banner = (ImageBannerCategory) cat;

        final ImageBannerCategory theBanner = banner;

        holder.cardView.setOnClickListener(view -> FeedAdapter.this.onBannerClicked(cat, theBanner, view));

        if (banner == null) return;
        int width = Helper.getDisplayMetrics(activity).widthPixels;

        String aspectRatio = Helper.isNotEmpty(banner.aspectRatio) ? banner.aspectRatio : "16,9";

        String[] ratio = aspectRatio.split(",");

        double height = Helper.dpToPx(activity, Float.parseFloat(ratio[1]));
        double aspectWidth = Helper.dpToPx(activity, Float.parseFloat(ratio[0]));

        height = ((width - (banner.margins[0] + banner.margins[2])) * (height / aspectWidth));

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.cardView.getLayoutParams();
        params.setMargins((int) banner.margins[0], (int) banner.margins[1], (int) banner.margins[2], (int) banner.margins[3]);

        int minHeight = holder.cardView.getMinimumHeight();

        params.height = height > minHeight ? (int) height : minHeight;

        // An image is loaded only for a non-empty URL; otherwise the image view keeps whatever it
        // last showed.
        if (banner.imageUrl != null && !TextUtils.isEmpty(banner.imageUrl)) {

            Picasso.with(activity)
                    .load(banner.imageUrl)
                    .into(holder.imageView);
        }
    }

    /**
     * Moves a post's ready AdView into the given container. Single-section mode uses the first
     * post of the section, the other mode the post at this row. Rows without a post, an AdView or
     * a container are left as they are.
     */
    private void bindBannerAd(int position, LinearLayout uiContainer, final AdSize smallBannerSize, int sectionType) {
        DebugLog.debug("MyBannerAd-RecylerView", "in on bind - position- " + position);

        Post item = null;
        if (singleSection) {
            int section = toSectionIndex(position);
            ArrayList<Post> posts = sections.get(section).getPosts();
            if (posts.size() > 0)
                item = posts.get(0);
        } else {
            ArrayList<Post> posts = sections.get(0).getPosts();
            if (posts.size() > 0)
                item = posts.get(position);
        }

        if (item == null || item.getAdView() == null || uiContainer == null) {
            DebugLog.debug("MyBannerAd-RecylerView", "" + position);
            return;
        }

        AdView banner = item.getAdView();

        // A View can have only one parent, so the ad is detached from the row that last showed it
        // before it is added here.
        if (banner.getParent() != null)
            ((ViewGroup) banner.getParent()).removeView(banner);

        // Section type 1 swaps in a fresh ad layout when the container is empty or the ad is not
        // visible; every caller in this adapter passes 0.
        if (sectionType == 1 && (uiContainer.getChildCount() <= 0 || banner.getVisibility() != View.VISIBLE)) {
            DebugLog.debug("MyBannerAd-RecylerView", "adFailed for " + position);
            uiContainer.removeAllViews();
            uiContainer.addView(AdLayoutFactory.Companion.create(smallBannerSize, activity));
            return;
        }

        DebugLog.debug("MyBannerAd-RecylerView", "adLoaded for " + position);
        uiContainer.removeAllViews();
        uiContainer.addView(banner);
    }

    /**
     * Scales the view in from its center, with a random duration from 0 to 500 ms.
     */
    private void animateItem(View view, int position) {
        if (position > lastAnimatedPosition) {
            ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            scale.setDuration(new Random().nextInt(500 + 1));
            view.startAnimation(scale);
            lastAnimatedPosition = position;
        }
    }

    /**
     * In single-section mode the post index is the row minus the section start minus 1; in the
     * other mode it is the row itself. Image layouts wrap their height, banner layouts use the
     * larger of style.height and the card's minimum (style 120, minimum 100 gives 120). Styling,
     * texts, image, click handling, read state and actions are then applied in that order.
     */
    private void bindPostItem(FeedViewHolder holder, int position, final int type) {
        int section;
        int index;
        final Post item;
        if (singleSection) {
            section = toSectionIndex(position);
            index = position - getSectionStartPosition(section) - 1;
            item = sections.get(section).getPosts().get(index);
        } else {
            item = sections.get(0).getPosts().get(position);
            index = position;
            section = 0;
        }

        AdLayoutStyle style = getAdStyle(index, getSectionFor(section), false);

        int cardViewHeight;
        boolean isVideo;
        if (!style.layout.equalsIgnoreCase("banner") && !style.layout.equalsIgnoreCase("leftImageBanner") && !style.layout.equalsIgnoreCase("rightImageBanner")) {
            // Only non-banner layouts check whether the category is a video category; banner
            // layouts never show the video form of the play icon.
            Category category = getCategory(position);
            isVideo = category != null && Helper.isNotEmpty(category.type) && category.type.equalsIgnoreCase("videos");
            cardViewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            int height = holder.cardView.getMinimumHeight();
            cardViewHeight = (int) style.height > height ? (int) style.height : height;
            isVideo = false;
        }

        holder.cardView.setCardBackgroundColor(Color.parseColor(style.backgroundColor));

        // A radius of 0 leaves the card with whatever radius it already has.
        if (style.cornerRadius != 0)
            holder.cardView.setRadius(style.cornerRadius);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.cardView.getLayoutParams();
        params.setMargins((int) style.margins[0], (int) style.margins[1], (int) style.margins[2], (int) style.margins[3]);
        params.height = cardViewHeight;
        holder.cardView.setLayoutParams(params);

        Helper.applyCardShadow(activity, holder.cardView);

        if (style.separator != null && style.separator.visible) {

            holder.separator.setVisibility(View.VISIBLE);
            holder.separator.setBackgroundColor(Color.parseColor(style.separator.color));
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder.separator.getLayoutParams();
            p.setMargins((int) style.separator.margins[0], (int) style.separator.margins[1], (int) style.separator.margins[2], (int) style.separator.margins[3]);
            // The separator is always 1 dp tall; only its color and margins come from the style.
            p.height = (int) Helper.dpToPx(activity, 1.0f);
            holder.separator.setLayoutParams(p);
        } else
            holder.separator.setVisibility(View.GONE);

        // Only banner cards, type 6, have a list marker; with no list style the marker is hidden.
        if (type == 6) {
            if (Helper.isNotEmpty(style.listStyle)) {
                holder.listMarker.setVisibility(View.VISIBLE);

                holder.listMarker.setTextColor(Color.parseColor(AppConfig.getInstance().design.colors.accentColor.equalsIgnoreCase("") ? "" : AppConfig.getInstance().design.colors.accentColor));

                if (style.listStyle.equalsIgnoreCase("bullet")) {
                    holder.listMarker.setTextSize(24f);
                    holder.listMarker.setText("");

                } else if (style.listStyle.equalsIgnoreCase("number")) {
                    holder.listMarker.setTextSize(14f);
                    // Numbers are 1-based: the post at index 0 shows "1.".
                    holder.listMarker.setText((index + 1) + ".");
                }
            } else
                holder.listMarker.setVisibility(View.GONE);
        }

        holder.title.setText(item.title);

        setTextGravity(holder.title, style.titleAlignment);
        holder.title.setTextColor(Color.parseColor(style.titleColor));
        holder.title.setTextSize(style.titleSize);

        // A titleMaxLines of 0 means unset: image-then-title and title-then-image cards allow 10
        // lines, the others 4.
        if (style.titleMaxLines != 0)
            holder.title.setMaxLines(style.titleMaxLines);
        else {
            if (style.layout.equalsIgnoreCase("imageThenTitle") || style.layout.equalsIgnoreCase("titleThenImage"))
                holder.title.setMaxLines(10);
            else
                holder.title.setMaxLines(4);
        }

        holder.meta.setText(Helper.getMetaText(item, style, activity));
        holder.meta.setTextSize(style.metaSize);

        setTextGravity(holder.meta, style.metaAlignment);

        // Meta is hidden when Helper.getMetaText returns nothing, so empty meta takes no space.
        if (holder.meta.getText().length() == 0)
            holder.meta.setVisibility(View.GONE);
        else
            holder.meta.setVisibility(View.VISIBLE);

        holder.imageView.setVisibility(View.VISIBLE);

        // The live animation starts only when the holder has an indicator; otherwise the badge is
        // hidden if the layout has one.
        if (holder.liveIndicator != null && item.isLive()) {
            holder.liveIndicator.start();
            holder.liveBadge.setVisibility(View.VISIBLE);
        } else if (holder.liveBadge != null)
            holder.liveBadge.setVisibility(View.GONE);

        Helper.setupPlayIcon(item, holder.playIcon, isVideo, activity, style.playIconColor, style.playIconSize);

        // Layouts that hide the image skip bindCardImage completely, so no image request is made
        // for them.
        if (style.hidesImage()) {
            if (holder.imageContainer != null)
                holder.imageContainer.setVisibility(View.GONE);

        } else {
            if (holder.imageContainer != null)
                holder.imageContainer.setVisibility(View.VISIBLE);
            bindCardImage(holder, item, style);
        }

        if (style.isFlat())
            holder.cardView.setCardElevation(0.0f);
        else
            holder.cardView.setCardElevation(Helper.dpToPx(activity, (float) style.getElevation()));

        Helper.setPostTime(item, holder.timeView);

        if (Helper.isNotEmpty(item.categoryName) && style.showCategory) {
            holder.category.setText(item.categoryName);
            holder.category.setVisibility(View.VISIBLE);
            setTextGravity(holder.category, style.categoryAlignment);
            holder.category.setTextColor(Color.parseColor(style.categoryColor));
            holder.category.setTextSize(style.categorySize);
        } else
            holder.category.setVisibility(View.GONE);

        if (holder.byline != null) {

            // Source name is preferred over author name. It is shown only when the style asks for
            // it, in the accent color at the category size.
            String source = Helper.isNotEmpty(item.sourceName) ? item.sourceName : item.authorName;

            if (Helper.isNotEmpty(source) && style.showSource) {
                holder.byline.setText(source);
                holder.byline.setVisibility(View.VISIBLE);
                holder.byline.setTextColor(Color.parseColor(AppConfig.getInstance().design.colors.accentColor));
                holder.byline.setTextSize(style.categorySize);
            } else
                holder.byline.setVisibility(View.GONE);
        }

        bindCaption(holder, item);
        // The click listener receives the section and the index inside it, not the row position.
        setPostClickListener(holder.itemView, item, section, index);
        Helper.applyReadState(holder.imageView, holder.backgroundImageView, holder.title, holder.meta, item, activity, readIds);

        // A failure setting up actions is caught so the bookmark row below is still bound.
        try {
            Helper.setupActions(holder.actionsLayout, item, style, activity, searchMode, adContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The bookmark and share row belongs to image-then-title cards only, and is hidden while
        // searching.
        if (Helper.isNotEmpty(style.layout) && type == 3) {
            if (style.showActions && !searchMode)
                bindBookmarkActions(holder, item);
            else
                holder.actionBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the source or author name in red. The empty click listener makes the label clickable,
     * so taps on it do not reach the row's click listener. The label is visible only after
     * enableAds.
     */
    private void bindCaption(FeedViewHolder holder, Post item) {
        if (holder.sourceLabel != null) {
            String caption = Helper.isNotEmpty(item.sourceName) ? item.sourceName : item.authorName;
            holder.sourceLabel.setText(caption);
            holder.sourceLabel.setTextColor(Color.RED);
            holder.sourceLabel.setAllCaps(false);
            holder.sourceLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            if (adsEnabled)
                holder.sourceLabel.setVisibility(View.VISIBLE);
            else
                holder.sourceLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves gravity unchanged when align is null, empty or matches none of the checks; otherwise
     * sets start, center or end.
     */
    private void setTextGravity(TextView tv, String align) {
        if (Helper.isNotEmpty(align)) {

            if (align.equalsIgnoreCase("")) {
                tv.setGravity(Gravity.START);
            } else if (align.equalsIgnoreCase("")) {
                tv.setGravity(Gravity.CENTER);
            } else if (align.equalsIgnoreCase("")) {
                tv.setGravity(Gravity.END);
            }
        }
    }

    /**
     * In single-section mode the card shows the first post of the section that is not a banner ad
     * and returns early when none remains; the other mode uses the post at this row. The title is
     * reviewTitle when present, else the post title. The poster is style.height × 47 / 70 wide:
     * 140 gives 94.
     */
    private void bindMovieReview(FeedViewHolder holder, int position) {
        int section;
        final Post item;
        if (singleSection) {
            section = toSectionIndex(position);
            position = position - getSectionStartPosition(section) - 1;
            // Works on a copy so removing banner posts does not change the section's own list.
            ArrayList<Post> reviews = new ArrayList<>(sections.get(section).getPosts());
            reviews.removeIf(post -> post.postType.equals("bannerAds")); // the section's head banner
            if (reviews.isEmpty()) return;
            item = reviews.get(0);
        } else {
            section = 0;
            item = sections.get(section).getPosts().get(position);
        }

        FeedSource source = homeSection == null ? getSectionFor(section) : homeSection;

        AdLayoutStyle style = getAdStyle(position, source, true);

        String title;
        if (Helper.isNotEmpty(item.reviewTitle))
            title = item.reviewTitle;
        else
            title = item.title;
        holder.movieTitle.setText(title);
        holder.movieTitle.setTextColor(Color.parseColor(style.titleColor));
        holder.movieTitle.setTextSize(style.titleSize);

        if (Helper.isNotEmpty(item.tagline)) {
            holder.movieSubtitle.setVisibility(View.VISIBLE);
            holder.movieSubtitle.setText(item.tagline);
            holder.movieSubtitle.setTextColor(Color.parseColor(style.categoryColor));
            holder.movieSubtitle.setTextSize(style.categorySize);
        } else
            holder.movieSubtitle.setVisibility(View.GONE);

        if (Helper.isNotEmpty(item.director)) {
            holder.director.setVisibility(View.VISIBLE);
            holder.director.setText("Director" + " : " + item.director);
            holder.director.setTextColor(Color.parseColor(style.categoryColor));
            holder.director.setTextSize(style.categorySize);
        } else
            holder.director.setVisibility(View.GONE);

        if (Helper.isNotEmpty(item.cast)) {
            holder.cast.setVisibility(View.VISIBLE);
            holder.cast.setText("Cast" + " : " + item.cast);
            holder.cast.setTextColor(Color.parseColor(style.categoryColor));
            holder.cast.setTextSize(style.categorySize);
        } else
            holder.cast.setVisibility(View.GONE);

        if (Helper.isNotEmpty(item.rating) && Helper.isNotEmpty(item.maxRating)) {
            holder.rating.setVisibility(View.VISIBLE);
            holder.rating.setText(item.rating + "/" + item.maxRating);
            holder.rating.setTextColor(Color.parseColor(style.ratingColor));
            holder.rating.setTextSize(style.metaSize);
        } else
            holder.rating.setVisibility(View.GONE);

        if (Helper.isNotEmpty(item.publishDate)) {
            holder.releaseDate.setVisibility(View.VISIBLE);
            holder.releaseDate.setText(Helper.formatDate(item.publishDate, "dd-MM-yyyy"));
            holder.releaseDate.setTextColor(Color.parseColor(style.dateColor));
            holder.releaseDate.setTextSize(style.dateSize);
        } else
            holder.releaseDate.setVisibility(View.GONE);

        holder.reviewBackground.setBackgroundColor(Color.parseColor(style.backgroundColor));

        ViewGroup.LayoutParams params = holder.reviewContainer.getLayoutParams();
        params.height = (int) style.height;
        holder.reviewContainer.setLayoutParams(params);

        params = holder.posterCard.getLayoutParams();
        params.width = (int) (style.height * 47.0f) / 70;
        holder.posterCard.setLayoutParams(params);

        holder.posterCard.setShadowRadius(style.shadowRadius);
        holder.infoCard.setShadowRadius(style.shadowRadius);

        holder.posterCard.setShadowPadding(style.posterPadding[0], style.posterPadding[1], style.posterPadding[2], style.posterPadding[3]);
        holder.infoCard.setShadowPadding(style.infoPadding[0], style.infoPadding[1], style.infoPadding[2], style.infoPadding[3]);

        // The poster card takes the left margin and the info card the right one, with 0 on the
        // edges where they meet.
        holder.posterCard.setContentMargins((int) style.margins[0], (int) style.margins[1], 0, (int) style.margins[3]);
        holder.infoCard.setContentMargins(0, (int) style.margins[1], (int) style.margins[2], (int) style.margins[3]);

        String url = Helper.isNotEmpty(item.thumbnail) ? item.thumbnail : item.image;

        // A square placeholder is used both while loading and when the post has no image.
        if (Helper.isNotEmpty(url))
            Picasso.with(activity).load(url).placeholder(R.drawable.placeholder_default_image_square).into(holder.poster);
        else
            holder.poster.setImageDrawable(activity.getResources().getDrawable(R.drawable.placeholder_default_image_square));

        setPostClickListener(holder.itemView, item, section, position);
    }

    /**
     * Routes a tap by the post's mediaType. Videos show a toast when offline but still open. In
     * the multi-post mode without a home section they open story detail with a referrer built from
     * the activity's simple name; otherwise the referrer is "Home". Photos open the gallery, and
     * any other type goes to openItemList.
     */
    private void setPostClickListener(View view, Post post, int section, int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (post.mediaType.equalsIgnoreCase("videos")) {
                    if (!Helper.isNetworkAvailable(activity))
                        Helper.showToast(activity, "Network not available.");

                    if (!singleSection) {

                        if (homeSection == null) {
                            DebugLog.debug("MainAdapter", "not home");

                            String className = activity.getClass().getSimpleName();
                            DebugLog.debug("StoryDetail-refer", "className- " + className);

                            className = "Category_Listing".concat("-".concat(className));

                            Helper.openStoryDetail(activity, sections.get(section).getPosts(), position, 2, feedItems.get(section), FeedAdapter.this.position, className);
                            return;
                        } else {
                            DebugLog.debug("MainAdapter", "home");
                        }
                    }
                    Helper.openStoryDetail(activity, sections.get(section).getPosts(), position, 2, feedItems.get(section), FeedAdapter.this.position, "Home");
                } else if (post.mediaType.equalsIgnoreCase("photos")) {
                    Intent intent = new Intent(activity, PhotoGalleryActivity.class);
                    intent.putExtra("post", post);

                    int pos = 0;
                    // With photo grouping on, the section is split into photo and non-photo posts.
                    // A tapped photo opens the gallery at its index among the photos, which are
                    // cached for the gallery. A tapped non-photo opens story detail over the other
                    // posts. Without grouping the gallery opens at 0.
                    if (AppConfig.getInstance().menuConfig.galleryConfig.groupPhotos) {

                        ArrayList<Post> photos = new ArrayList<>(), others = new ArrayList<>();

                        ArrayList<Post> selectedSectionItems = sections.get(section).getPosts();

                        for (int index = 0; index < selectedSectionItems.size(); index++) {
                            final Post currentPost = selectedSectionItems.get(index);
                            if (currentPost.postType.equalsIgnoreCase("photos")) {
                                photos.add(currentPost);
                            } else {
                                others.add(currentPost);
                            }
                        }

                        if (post.postType.equalsIgnoreCase("photos")) {

                            pos = findPostIndex(photos);

                            PhotoGalleryCache.setPosts(photos);
                        } else {

                            pos = findPostIndex(others);

                            Helper.openStoryDetail(activity, others, pos, 2, feedItems.get(section), FeedAdapter.this.position, "Home");
                            return;
                        }
                    }
                    intent.putExtra("pos", pos);
                    intent.putExtra("title", post.title);
                    activity.startActivity(intent);
                } else {

                    openItemList();
                }
            }

            // Index of the tapped post in the given list, or -1 if it is not there; the row index
            // is used only if post is null.
            private int findPostIndex(ArrayList<Post> items) {
                int pos = position;

                if (post != null)
                    pos = items.indexOf(post);

                return pos;
            }

            // Uses the filtered sections and maps the index into them when a filter is set. In the
            // multi-post mode without a home section it opens section 0's posts with a referrer
            // built from the activity name; otherwise it opens the tapped section's posts.
            private void openItemList() {
                ArrayList<FeedSection> shownSections = sections;

                int pos = position;

                if (filteredSections != null && filteredSections.size() > 0) {
                    shownSections = filteredSections;
                    int sectionIndex = !singleSection ? 0 : section;
                    pos = toFilteredIndex(position, sectionIndex);
                }

                if (!singleSection) {

                    if (homeSection == null) {
                        DebugLog.debug("MainAdapter", "not home");

                        String className = activity.getClass().getSimpleName();
                        DebugLog.debug("StoryDetail-refer", "className- " + className);

                        className = "".concat("-".concat(className));

                        Helper.openStoryDetail(activity, shownSections.get(0).getPosts(), pos, 2, feedItems.get(section), FeedAdapter.this.position, className);
                        return;
                    } else {
                        DebugLog.debug("MainAdapter", "home");
                    }
                }

                Helper.openStoryDetail(activity, shownSections.get(section).getPosts(), pos, 2, feedItems.get(section), FeedAdapter.this.position, "");
            }
        });
    }

    /**
     * Category of the row's section, or null when the index is out of range.
     */
    private Category getCategory(int position) {

        try {
            position = toSectionIndex(position);

            return feedItems.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The bookmark icon starts filled or outlined from the database state. Both icons are built
     * here and captured by the click handler, which swaps them. Any failure, such as a layout
     * without these views, is caught and leaves the row as it is.
     */
    private void bindBookmarkActions(FeedViewHolder holder, Post item) {

        try {
            holder.actionBar.setVisibility(View.VISIBLE);
            final IconDrawable filledBookmarkIcon = new IconDrawable(activity, Iconify.IconValue.fa_bookmark)
                    .colorRes(R.color.black).sizeDp(20);
            final IconDrawable outlineBookmarkIcon = new IconDrawable(activity, Iconify.IconValue.fa_bookmark_o)
                    .colorRes(R.color.black).sizeDp(20);

            if (bookmarks.isBookmarked(item.id)) {
                holder.bookmarkIcon.setImageDrawable(filledBookmarkIcon);
            } else {
                holder.bookmarkIcon.setImageDrawable(outlineBookmarkIcon);
            }

            IconDrawable shareIcon = new IconDrawable(activity, Iconify.IconValue.fa_share_square_o)
                    .colorRes(R.color.black).sizeDp(20);

            holder.shareIcon.setImageDrawable(shareIcon);

            holder.bookmarkButton.setOnClickListener(view -> toggleBookmark(item, holder, outlineBookmarkIcon, filledBookmarkIcon, view));
            holder.shareButton.setOnClickListener(view -> sharePost(item, view));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sharePost(Post item, View view) {
        Helper.sharePost(item, activity, adContainer);
    }

    /**
     * The database is read again at tap time, so the toggle stays right even if the bookmark
     * changed elsewhere after the row was bound.
     */
    private void toggleBookmark(Post item, FeedViewHolder holder, IconDrawable outlineBookmarkIcon, IconDrawable filledBookmarkIcon, View view) {
        if (bookmarks.isBookmarked(item.id)) {
            holder.bookmarkIcon.setImageDrawable(outlineBookmarkIcon);
            bookmarks.removeBookmark(item.id);
        } else {
            holder.bookmarkIcon.setImageDrawable(filledBookmarkIcon);
            bookmarks.insertBookmark(item);
        }
    }

    /**
     * The scale type is applied after the load starts; the placeholder shows until Picasso
     * delivers the image.
     */
    private void loadImage(ImageView.ScaleType scaleType, int defaultImage, String url, ImageView iv) {
        Picasso.with(activity).load(url)
                .placeholder(defaultImage)
                .into(iv);
        if (scaleType != null)
            iv.setScaleType(scaleType);
    }

    /**
     * Banner-style images load a blurred copy behind the sharp one. Other images hide the
     * background view and go either into the circular image, when the style shows one and the
     * layout has it, or into the main image view.
     */
    private void loadCardImage(ImageView iv, ImageView bgImage, ImageView.ScaleType scaleType, boolean isBanner, int defaultImage, String url, FeedViewHolder vh, boolean isUserImageShown) {

        if (isBanner) {
            loadBlurredImage(iv, bgImage, url, defaultImage);
            if (scaleType != null && bgImage != null)
                bgImage.setScaleType(scaleType);
        } else {
            if (bgImage != null)
                bgImage.setVisibility(View.GONE);

            if (isUserImageShown && vh.circleImageView != null) {
                vh.circleImageView.setVisibility(View.VISIBLE);
                iv.setVisibility(View.GONE);
                Picasso.with(activity).load(url)
                        .placeholder(defaultImage)
                        .into(vh.circleImageView);
            } else {
                iv.setVisibility(View.VISIBLE);
                loadImage(scaleType, defaultImage, url, iv);
            }
        }
    }

    /**
     * Does nothing for a null or empty URL. With a background view, the foreground gets a blurred
     * copy (radius 25) over the default placeholder and the background gets the plain image;
     * without one, the plain image goes into the foreground view.
     */
    private void loadBlurredImage(ImageView ivBlurred, ImageView bgImage, String url, int defaultImage) {

        if (url != null && TextUtils.isEmpty(url) == false) {

            if (bgImage != null) {
                bgImage.setVisibility(View.VISIBLE);

                try {
                    List<Transformation> list = new ArrayList<>();
                    list.add(new PlaceholderTransformation(Picasso.with(activity), R.drawable.placeholder_default_image));
                    list.add(new BlurTransformation(activity, 25));
                    boolean isValid = TextUtils.isEmpty(url) == false;
                    if (isValid)
                        Picasso.with(activity).load(url).transform(list).placeholder(R.drawable.placeholder_default_image).into(ivBlurred);
                    else {
                        ivBlurred.setImageResource(R.drawable.bg_shadow_s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ivBlurred.setImageResource(R.drawable.bg_shadow_s);
                }

                Picasso.with(activity).load(url).placeholder(defaultImage).into(bgImage);
            } else
                Picasso.with(activity).load(url).placeholder(defaultImage).into(ivBlurred);
        }
    }

    private void loadIconImage(CircleImageView circleImageView, ImageView iv, int defaultImage, boolean isUserImageShown) {
        if (isUserImageShown && circleImageView != null) {
            circleImageView.setVisibility(View.VISIBLE);
            circleImageView.setImageResource(defaultImage);
            if (iv != null)
                iv.setVisibility(View.GONE);
        } else if (iv != null) {
            iv.setImageResource(defaultImage);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs at least three colors, uses the first three at stops 0, 0.5 and 1, and otherwise
     * paints the fallback color. "diagonal" runs corner to corner, "vertical" top to bottom, and
     * anything else left to right. The shader is built when the drawable is resized, from the
     * view's size at that moment: a 300 px wide view gets a horizontal gradient from x 0 to 300.
     */
    public static void applyGradientBackground(GradientStyle gradient, View view, int fallbackColor) {
        List<String> colors = gradient.colors;
        if (colors != null && colors.size() > 2) {
            int startColor = Color.parseColor(colors.get(0));
            int centerColor = Color.parseColor(colors.get(1));
            int endColor = Color.parseColor(colors.get(2));
            ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int w, int h) {
                    int width;
                    int height;
                    if (Helper.isNotEmpty(gradient.direction)) {
                        if (gradient.direction.equalsIgnoreCase("diagonal")) {
                            width = view.getWidth();
                            height = view.getHeight();
                        } else if (gradient.direction.equalsIgnoreCase("vertical")) {
                            height = view.getHeight();
                            width = 0;
                        } else {
                            width = view.getWidth();
                            height = 0;
                        }
                    } else {
                        width = view.getWidth();
                        height = 0;
                    }
                    return new LinearGradient(0, 0, width, height, new int[]{startColor, centerColor, endColor},
                            new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);
                }
            };
            PaintDrawable paintDrawable = new PaintDrawable();
            paintDrawable.setShape(new RectShape());
            paintDrawable.setShaderFactory(sf);
            view.setBackground(paintDrawable);
        } else {
            view.setBackgroundColor(fallbackColor);
        }
    }

    private void onCategoryClick(Category category, View view) {
        openCategory(category);
    }

    /**
     * Routes a banner tap by category type; types not listed here do nothing. Horoscope opens for
     * a result with request code 103 and a slide-up animation. Web links open in an outside app
     * when Helper.isExternalLink says so, otherwise in WebViewActivity. A custom category needs an
     * inner category, or a Snackbar (a Toast if that fails) reports an error.
     */
    private void onBannerClicked(Category category, ImageBannerCategory theBanner, View view) {
        if (category.type.equalsIgnoreCase("epaper"))
            showEpaper();
        else if (category.type.equalsIgnoreCase("livetv"))
            Helper.openLiveTv(activity);
        else if (category.type.equalsIgnoreCase("notification_hub")) {
            Intent i = new Intent(activity, NotificationHubActivity.class);
            activity.startActivity(i);
        } else if (category.type.equalsIgnoreCase("horoscope_banner")) {
            Intent i = new Intent(activity, HoroscopeDetailsActivity.class);
            activity.startActivityForResult(i, 103);
            activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.bottom_up);
        } else if (category.type.equalsIgnoreCase("popularPost")) {
            Intent i = new Intent(activity, PopularNewsActivity.class);
            activity.startActivity(i);
        } else if (category.type.equalsIgnoreCase("web_link_banner")) {
            if (theBanner == null) return;

            if (Helper.isExternalLink(theBanner.link))
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(theBanner.link)));
            else
                activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("url", theBanner.link));
        } else if (category.type.equalsIgnoreCase("custom_cat")) {
            CustomCategory customCategory = null;
            if (category instanceof CustomCategory)
                customCategory = (CustomCategory) category;
            if (customCategory == null)
                return;
            Category customItem = customCategory.innerCategory;
            if (customItem == null) {
                try {
                    Snackbar.make(activity.findViewById(android.R.id.content), "Some thing went wrong", Snackbar.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(activity, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                return;
            }

            activity.startActivity(new Intent(activity, CustomCategoryActivity.class)
                    .putExtra("custom_cat_object", customItem));
        }
    }

    private void showEpaper() {
        Helper.openEpaper(activity);
    }

    private void onMoreButtonClick(Category category, View view) {
        openCategory(category);
    }

    /**
     * Called when a native-ad row finds the ad queue empty, so the owner can load ads and call
     * setNativeAds.
     */
    public interface OnDataChangedListener {
        void onComplete();
    }

}
