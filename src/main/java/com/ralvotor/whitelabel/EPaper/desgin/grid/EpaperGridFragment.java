/*
 * Shows e-paper titles from an EpaperData in a two-column grid and mixes ad cells into the same
 * list. onCreateView builds the flat items list: a header per collection followed by its titles,
 * or only titles when there are no collections. When the fragment is user-visible it sets up the
 * adapter and native ad loading, then inserts a top banner, native ad slots and listing banners.
 * The adapter turns each entry's type string into a view type, and the grid gives headers and ads
 * both columns. Native ads are polled from a shared queue as cells bind, and banner AdViews stored
 * on entries follow the fragment's pause, resume and destroy. It may also subscribe a first-time
 * user to a push topic when the first issue is free.
 */
package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.EPaper.TitleDescriptionActivity;
import com.ralvotor.whitelabel.EPaper.coreClasses.EpaperData;
import com.ralvotor.whitelabel.EPaper.coreClasses.TitleItem;
import com.ralvotor.whitelabel.FeedActivities.viewholder.NativeAdViewHolder;
import com.ralvotor.whitelabel.awsPush.manager.AwsPushManager;
import com.ralvotor.whitelabel.awsPush.manager.Channel;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.AdConfig;
import com.ralvotor.whitelabel.config.config.EpaperAdConfig;
import com.ralvotor.whitelabel.config.config.AdLayoutStyle;
import com.ralvotor.whitelabel.config.config.ConfigState;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.RequestManager;
import com.ralvotor.whitelabel.other.utilities.AdLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONObject;

public class EpaperGridFragment extends Fragment {
    /**
     * Running state of the native-slot formula in addNativeAds: the counter multiplies the
     * interval and the last position is added to it. onCreateView resets both.
     */
    int nativeAdCounter=1;
    int nativeAdLastPosition=0;

    /**
     * Same slot state for listing banners in addBannerAds, also reset in onCreateView.
     */
    int bannerAdCounter=1;
    int bannerAdLastPosition=0;


    /**
     * Overwritten with the title of each title cell as it binds.
     */
    private TitleItem selectedItem;
    private String TAG=EpaperGridFragment.class.getSimpleName();
    /**
     * Flat list behind the grid. Entry types are "header", "value", "nativeADs", "bannerADs" and
     * "topAD". The adapter holds this same list object, so later insertions change what it counts.
     */
    ArrayList<EpaperItem> items = new ArrayList<>();
    /**
     * Reassigned on every title bind, so it holds the cover URL of the most recently bound cell.
     */
    private String imageUrl;
    Typeface titleFont;
    private FragmentActivity activity;
    private RecyclerView recyclerView;
    private DisplayMetrics displayMetrics;
    /**
     * Computed in onCreate as half the screen width minus 30 px. Static, so it is shared by all
     * instances.
     */
    private static int cardWidth;
    /**
     * Set to 20 in onCreate and used as the cover image's top padding.
     */
    private static int headerTopPadding;
    /**
     * Cover size in pixels, derived in onCreate from cardWidth with a 1.5 height ratio.
     */
    private int imageWidth;
    private int imageHeight;
    private EpaperAdapter adapter;
    private EpaperData epaperData;
    private SharedPreferences prefs;
    /**
     * Ad settings, fetched once in initViews from AppConfig. They stay null if that lookup throws.
     */
    private ConfigState configState=null;
    /**
     * Listing banner config, taken from configState in initViews. If configState is null the call
     * throws, the exception is printed, and this stays null.
     */
    private AdConfig adConfig=null;
    /**
     * Filled by setupAds. bindItem shows the top banner only when this is non-null and enabled.
     */
    private AdConfig topAdConfig = null;
    /**
     * Created by loadAdQueue only when native ads are enabled.
     */
    private AdLoader nativeAdLoader;
    /**
     * Loaded native ads waiting to be shown. Each native cell that binds polls one, and a finished
     * load replaces the whole queue.
     */
    private Queue<UnifiedNativeAd> adQueue = new LinkedList<>();



    /*
     * ###################################################### <p>** Public Methods **</p>
     * ######################################################
     */

    public static EpaperGridFragment newInstance(EpaperData epaperData) {
        // The data is also set on the field directly. onCreate reads the arguments only when this
        // field is still null, so the first creation skips deserialising.
        EpaperGridFragment fragment = new EpaperGridFragment();
        Bundle args = new Bundle();
        // The arguments keep the data too, so an instance the framework recreates reads it back
        // in onCreate.
        args.putSerializable("epaperData", epaperData);
        fragment.setArguments(args);
        fragment.epaperData = epaperData;
        return fragment;
    }

    /**
     * Maps entry types to view types: 1 header, 2 title, 3 native ad, 4 listing banner and 5 top
     * banner. Type 3 uses NativeAdViewHolder, and every other type uses EpaperViewHolder.
     */
    public class EpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Highest position already animated. Only native ad cells animate, and only the first time
         * scrolling passes a position beyond this.
         */
        int lastAnimatedPosition = -1;
        private String TAG = EpaperAdapter.class.getSimpleName();
        private FragmentActivity activity = null;
        private ArrayList<EpaperItem> items = null;
        private Queue<UnifiedNativeAd> adQueue;
        /**
         * Moves the entry's AdView into the holder. A view can have only one parent, so it is
         * first detached from any earlier container, or addView would throw IllegalStateException.
         * When the entry has no AdView, the holder keeps the placeholder bindItem just added.
         */
        private void bindBannerAd(int position, LinearLayout bannerAdHolder) {
            com.ralvotor.whitelabel.other.logging.DebugLog.debug("MyBannerAd-RecylerView", "in on bind" + " - position- " + position);
            EpaperItem currentObject = items.get(position);
            if (currentObject != null && currentObject.getAdView() != null) {
                if (bannerAdHolder.getChildCount()>0){
                    bannerAdHolder.removeAllViews();
                }
                AdView adView = currentObject.getAdView();
                ViewParent viewParent = adView.getParent();
                if (viewParent != null) {
                    ((ViewGroup) viewParent).removeView(adView);
                }
                bannerAdHolder.addView(adView);
            }else {
                com.ralvotor.whitelabel.other.logging.DebugLog.debug("MyBannerAd-RecylerView", "in on bind error" + " - position- " + position);
            }


        }

        public EpaperAdapter(FragmentActivity activity, ArrayList<EpaperItem> items, Queue<UnifiedNativeAd> adQueue) {
            this.activity = activity;
            this.items = items;
            this.adQueue = adQueue;
        }

        /**
         * Only the queue is stored; the second argument is not read.
         */
        public void updateQueue(Queue<UnifiedNativeAd> queue, Object o) {
            this.adQueue = queue;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Matching is case-insensitive. Any other type, including "value", falls through to 2.
            if (items != null && items.size() > 0 && items.get(position).getType().equalsIgnoreCase("header")) {
                return 1;
            }else if (items != null && items.size() > 0 && items.get(position).getType().equalsIgnoreCase("nativeADs")) {
                return 3;
            }else if (items != null && items.size() > 0 && items.get(position).getType().equalsIgnoreCase("bannerADs")) {
                return 4;
            }else if (items != null && items.size() > 0 && items.get(position).getType().equalsIgnoreCase("topAD")) {
                return 5;
            } else {
                return 2;
            }


        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Native ads are handled here because their holder is not an EpaperViewHolder, which
            // bindItem expects.
            int itemType = getItemViewType(position);
            if (itemType == 3) {
                AdLayoutStyle adLayoutStyle = AppConfig.getInstance().design.defaultSource.adStyle;
                try {
                        // Each bind consumes one ad through poll. With five loaded, a sixth native
                        // cell to bind finds the queue empty and takes the else branch.
                        if (nativeAdLoader != null && adQueue != null && adQueue.size() > 0) {
                            com.ralvotor.whitelabel.other.logging.DebugLog.debug(getAdQueue().size() + " size");

                            holder.itemView.setVisibility(View.VISIBLE);

                            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                            animateItem(holder.itemView, position);
                            nativeAdLoader.bindNativeAd(EpaperGridFragment.this.activity,
                                    ((NativeAdViewHolder) holder).getAdLayout()
                                    , adQueue.poll()
                                    , false
                                    , adLayoutStyle
                                    ,false);

                        } else {
                            // Zero layout params and GONE collapse the cell. A new load of five
                            // ads then replaces the queue, and refreshAdapter rebinds every cell
                            // so this slot can show one.
                            holder.itemView.setVisibility(View.GONE);

                            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                            nativeAdLoader.loadAds(EpaperGridFragment.this.activity, 5, new AdLoader.AdLoadCallback() {
                                @Override
                                public void onAdsLoaded(Queue<UnifiedNativeAd> ad_Queue) {
                                    setAdQueue(ad_Queue);
                                    try {
                                        refreshAdapter(getAdQueue());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, false,true);

                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                bindItem(((EpaperViewHolder) holder), this.items, itemType, position);

            }

        }

        /**
         * Scales the view from nothing to full size about its centre.
         */
        private void animateItem(View itemView, int position) {

            if (position > lastAnimatedPosition) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                // nextInt(501) gives a duration from 0 to 500 ms inclusive, so some cells appear
                // instantly.
                int durationTime = new Random().nextInt((500 - 0) + 1);
                scaleAnimation.setDuration(durationTime);

                itemView.startAnimation(scaleAnimation);

                lastAnimatedPosition = position;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;


            if (viewType == 1) {
                v = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.list_subsription_epaper_header, parent, false);
            } else {
                if (viewType == 3) {
                    return new NativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.ads_image_then_title_card_item, parent, false));

                }else if (viewType == 4 || viewType == 5) {
                    v = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.footer, parent, false);
                }else{
                    v = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.half_image_view, parent, false);
                }
            }


            EpaperViewHolder epaperViewHolder = new EpaperViewHolder(v, viewType);
            return epaperViewHolder;
        }

        /**
         * Fills an EpaperViewHolder according to type. Type 3 is a no-op here because native cells
         * bind in onBindViewHolder.
         */
        public void bindItem(final EpaperViewHolder holder, final ArrayList<EpaperItem> items, int type, int position) {



            if (type == 2) {

                // Padding is in raw pixels, not dp.
                holder.root.setPadding(15, 0, 15, 50);
                holder.coverImage.setPadding(0, headerTopPadding, 0, 0);
                TitleItem epaper = items.get(position).getItem();
                // Every occurrence of the configured prefix and suffix strings is removed, not
                // only at the ends.
                String epaperTitle = epaper.getTitleName().replace(AppConfig.init(EpaperGridFragment.this.getActivity()).prefixTitleToRemove, "").replace(AppConfig.init(EpaperGridFragment.this.getActivity()).suffixTitleToRemove, "");
                holder.titleText.setText(epaperTitle);

                holder.dateText.setText(Helper.formatDate(epaper.getLatestDate()));

                imageUrl = epaper.getCoverUrl();
                holder.coverImage.getLayoutParams().width = imageWidth;
                holder.coverImage.getLayoutParams().height = imageHeight;
                holder.coverImage.requestLayout();
                // The literal string "false" counts as no cover. In that case Picasso is not
                // called and the ImageView is left as it was.
                if (!"false".equals(imageUrl) && imageUrl != null && !TextUtils.isEmpty(imageUrl)) {

                    Picasso.with(getActivity()).load(imageUrl).error(R.drawable.place_holder_epaper_listing)
                            .placeholder(R.drawable.place_holder_epaper_listing).
                            into(holder.coverImage);


                }

                // The holder hides this button when it is created, so this styling and listener
                // take effect only if it is shown again.
                holder.readButton.setBackgroundColor(Color.WHITE);
                holder.readButton.setRadius(4);
                holder.readButton.setBorderWidth(1);
                holder.readButton.setBorderColor(Color.BLACK);
                holder.readButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));
                holder.readButton.setTextColor(Color.BLACK);

                selectedItem=epaper;
                holder.readButton.setOnClickListener(v -> openEpaper(epaper));

            // Tapping anywhere on the cell opens the title's details, separate from the read
            // button's openEpaper path.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Helper.openTitleDetails(epaper, activity);
                }
            });
            } else if (type == 1) {
                holder.headerText.setTextSize(16);
                // Hides the header layout's divider view.
                holder.root.findViewById(R.id.view).setVisibility(View.GONE);
                holder.headerText.setText(items.get(position).getTitle());
            }else if(type==3){
                //ignore view
            }  else if (type==4) {
                // With no listing config the cell is left untouched. The sizes are parsed from
                // config strings, so a non-numeric width or height throws NumberFormatException.
                if (adConfig==null){
                    return;
                }
                holder.bannerContainer.setVisibility(View.VISIBLE);
                AdSize adSize = new AdSize(Integer.parseInt(adConfig.getWidth()), Integer.parseInt(adConfig.getHeight()));
                holder.bannerContainer.removeAllViews();
                // A freshly built layout sized to the ad goes in first. bindBannerAd then swaps it
                // for the entry's AdView when one exists.
                holder.bannerContainer.addView(com.ralvotor.whitelabel.other.utilities.AdLayoutFactory.Companion.create(adSize, EpaperGridFragment.this.activity));
                bindBannerAd(position, holder.bannerContainer);

            }else if (type==5) {
                // The top banner also needs its enabled flag, unlike the listing banner, which is
                // only filtered by setupAds.
                if (topAdConfig==null || !topAdConfig.isEnabled()){
                    return;
                }
                holder.bannerContainer.setVisibility(View.VISIBLE);
                AdSize adSize = new AdSize(Integer.parseInt(topAdConfig.getWidth()), Integer.parseInt(topAdConfig.getHeight()));
                holder.bannerContainer.removeAllViews();
                holder.bannerContainer.addView(com.ralvotor.whitelabel.other.utilities.AdLayoutFactory.Companion.create(adSize, EpaperGridFragment.this.activity));
                bindBannerAd(position, holder.bannerContainer);
            } else {
                //ignore view
            }

        }


        /**
         * Only the views for its own type are looked up; fields for other types stay null.
         */
        public class EpaperViewHolder extends RecyclerView.ViewHolder {
            public View root;
            private TextView dateText;
            private FancyButton readButton;
            private TextView titleText;
            private TextView headerText;
            private ImageView coverImage;
            private FrameLayout adPlaceholder;
            private LinearLayout bannerContainer;


            public EpaperViewHolder(View view, int viewType) {
                super(view);
                root = view;
                if (viewType == 2) {
                    dateText = (TextView) root.findViewById(R.id.date);
                    readButton = (FancyButton) root.findViewById(R.id.readButton);
                    readButton.setVisibility(View.GONE);
                    titleText = (TextView) root.findViewById(R.id.title);
                    coverImage = (ImageView) root.findViewById(R.id.iv_latest_vol_image);
                } else if (viewType == 1) {
                    headerText = (TextView) root.findViewById(R.id.collectionTV);
                }  else if (viewType == 3) {
                    adPlaceholder = (FrameLayout) root.findViewById(R.id.fl_adplaceholder);
                }else if (viewType == 4 || viewType==5) {
                    bannerContainer = (LinearLayout) root.findViewById(R.id.linearLayout);
                }


            }
        }
    }

    /*
     * ###########################################################################
     * <p>** Private Methods **</p>
     * ###########################################################################
     */
    private void createBannerAd(Activity activity, EpaperItem item) {
        // Builds a listing AdView sized from adConfig, stores it on the entry so the lifecycle
        // loops can reach it, and starts its load on the UI thread with placement
        // "listing-epaper". Nothing is created when adConfig is null.
        if (adConfig==null)return;
        AdView adView = new AdView(activity);
        AdSize adSize = new AdSize(Integer.parseInt(adConfig.getWidth()), Integer.parseInt(adConfig.getHeight()));
        adView.setAdSize(adSize);
        adView.setAdUnitId(adConfig.getAdUnitId());
        item.setAdView(adView);
        activity.runOnUiThread(() -> loadListingAd(activity, adView));
    }
    private static void loadListingAd(Activity activity, AdView adView) {

        new com.ralvotor.whitelabel.other.ads.BannerAdManager(activity).loadCustomSizeBanner(adView, "listing-epaper", 2);
    }

    /**
     * Two-column vertical grid with swipe-to-refresh turned off.
     */
    private void initViews(View v) {
        activity = getActivity();
        prefs=activity.getSharedPreferences(AwsPushManager.class.getName(), Context.MODE_PRIVATE);
        recyclerView = v.findViewById(R.id.homeEpaperRV);

        SwipeRefreshLayout mSwipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setEnabled(false);
        GridLayoutManager llm = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
        llm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the adapter field, which setupAdapter assigns later. The lookup is
                // consulted only while the grid lays out items, and that needs an adapter. Headers
                // and all ad types span both columns, and title cells take one.
                return (adapter.getItemViewType(position) == 1 || adapter.getItemViewType(position) == 3 || adapter.getItemViewType(position) == 4 || adapter.getItemViewType(position) == 5) ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(llm);


        // Both lookups run only while the fields are still null, so a recreated view keeps the
        // values from the first run.
        if (configState==null)
            try {
                configState=AppConfig.getInstance().menuConfig.adSettings;
            } catch (Exception e) {
                e.printStackTrace();
            }

        if (adConfig==null)
            try {
                adConfig=configState.getListingAdConfig();
            } catch (Exception e) {
                e.printStackTrace();
            }

    }

    /**
     * Initialises the viewer library if it has no application context, gives it the viewer config,
     * and opens the title's volume as "pdf". Initialisation errors are printed and the open is
     * still attempted.
     */
    private void openEpaper(TitleItem eItem) {

        try {
            com.android.viewerlib.ViewerManager.getInstance();
            if (com.android.viewerlib.ViewerManager.getAppContext() == null) {
                Helper.initViewerLib(getActivity().getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        com.android.viewerlib.ViewerManager.getInstance().setViewerConfig(AppConfig.init(getContext()).menuConfig.viewerConfig);
        com.android.viewerlib.ViewerManager.getInstance().openIssue(getContext(), "pdf", eItem.getVolumeId(), false);

    }
    /*
     * ###########################################################################
     * <p>** Inner Classes / Interfaces **</p>
     * ###########################################################################
     */
    private class EpaperItem {
        /**
         * One grid entry. type chooses the view, item is set only on "value" entries, and adView
         * only on banner entries that got an ad created.
         */
        AdView adView;

        public String getTitle() {
            return title;
        }

        String title;

        String type;

        public void setAdView(AdView adView) {
            this.adView = adView;
        }

        public void setItem(TitleItem item) {
            this.item = item;
        }

        TitleItem item;

        public void setTitle(String s) {
            this.title=s;
        }

        public String getType() {
            return type;
        }

        public void setType(String s) {
            this.type=s;
        }

        public TitleItem getItem() {
            return item;
        }

        public AdView getAdView() {
            return adView;
        }


    }
    /**
     * Same loader as loadListingAd but with placement "top-epaper".
     */
    private static void loadTopAd(Activity activity, AdView adView) {

        new com.ralvotor.whitelabel.other.ads.BannerAdManager(activity).loadCustomSizeBanner(adView, "top-epaper", 1);
    }

    private void createConfiguredBannerAd(Activity activity, EpaperItem item, AdConfig bannerConfig) {
        // An empty ad unit id is reported to AnalyticsHelper and leaves the item without an AdView.
        // addTopBannerAd still inserts the item.
        String adCode = bannerConfig.getAdUnitId();

        if (TextUtils.isEmpty(adCode)) {
            AnalyticsHelper.getInstance(activity).logBannerAdFailure("banner", getClass().getName(), "top-epaper", "ad_unit_id_empty");
            return;
        }
        AdView adView = new AdView(activity);

        // As for listing banners, width and height must be numeric strings or parsing throws.
        AdSize adSize = new AdSize(Integer.parseInt(bannerConfig.getWidth()), Integer.parseInt(bannerConfig.getHeight()));
        adView.setAdSize(adSize);
        adView.setAdUnitId(adCode);
        item.setAdView(adView);
        activity.runOnUiThread(() -> loadTopAd(activity, adView));
    }
    /*
     * ###########################################################################
     * <p>** Life cycle **</p>
     * ###########################################################################
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the field is empty and the data comes back from the arguments newInstance
        // stored.
        if (epaperData == null && getArguments() != null)
            epaperData = (EpaperData) getArguments().getSerializable("epaperData");
        headerTopPadding = 20;
        displayMetrics = Helper.getDisplayMetrics(getActivity());
        // Sizes depend only on the screen width. At 1080 px the card is 540−30=510, the image is
        // 510−30=480, and the height is 720. At 240 px the card is 90, and 60 is not above 100, so
        // the image width goes back to 90 with height 135.
        cardWidth = (displayMetrics.widthPixels / 2) - (2 * 15);
        imageWidth = cardWidth - 30;
        imageWidth = imageWidth > 100 ? imageWidth : imageWidth + 30;
        double imageHeightD = (double) imageWidth * 1.5;
        imageHeight = (int) imageHeightD;


        // Loaded from assets; createFromAsset throws if the file is missing.
        titleFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/epapertitlefont.ttf");


    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_home_epaper, container, false);
        // Must run first: it sets activity, recyclerView and the ad configs that setupAds and
        // loadAdQueue read.
        initViews(v);
        // Initialises config before its static topicArnUrl is read.
        AppConfig.init(getActivity());
        String topicARN=AppConfig.topicArnUrl;
        if (epaperData != null) {
            // Cleared so that a recreated view does not duplicate entries, with the ad counters and
            // last positions back at their start so its ads take the same slots.
            items.clear();
            nativeAdCounter = 1;
            nativeAdLastPosition = 0;
            bannerAdCounter = 1;
            bannerAdLastPosition = 0;
            // Every collection adds a header, even one with no titles. Only the first collection's
            // titles decide the free-issue subscription.
            if (epaperData.getCollections() != null) {
                if (epaperData.getCollections().size() > 0) {
                    int dataSetSize = epaperData.getCollections().size();
                    ArrayList<TitleItem> firstItems=null;
                    try {
                        firstItems = epaperData.getCollections().get(0).getTitles();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    subscribeFreeFirstIssue(topicARN,firstItems);
                    for (int i = 0; i < dataSetSize; i++) {
                        ArrayList<TitleItem> data = epaperData.getCollections().get(i).getTitles();
                        String title = epaperData.getCollections().get(i).getName();

                        EpaperItem epaperItem = new EpaperItem();
                        epaperItem.setTitle(title);
                        epaperItem.setType("header");
                        epaperItem.setItem(null);
                        items.add(epaperItem);
                        int noOfItemsInSet = data.size();
                        if (data.size() > 0)
                            addItems(data, noOfItemsInSet);

                    }
                }
            } else {

                // Without collections there are no headers, only title cells.
                ArrayList<TitleItem> data = epaperData.getTitles();
                if (data.size() > 0) {
                    subscribeFreeFirstIssue(topicARN,data);
                    int noOfItemsInSet = data.size();
                    addItems(data, noOfItemsInSet);
                }


            }
            // Nothing is bound unless the fragment is user-visible. The order matters: the adapter
            // first, then loadAdQueue creates nativeAdLoader before native cells bind, then
            // setupAds inserts ad entries into the shared list.
            if (getUserVisibleHint()) {
                try {
                    setupAdapter();
                    loadAdQueue();
                    setupAds();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return v;

    }

    /**
     * A price that is not numeric stays 0.0 and counts as free. The first-time flag defaults to
     * true when the preference has never been written.
     */
    private void subscribeFreeFirstIssue(String topicArnUrl,ArrayList<TitleItem> firstItems) {
        try {
        if (firstItems!=null && firstItems.size()>0) {
            String firstIssuePrice = firstItems.get(0).getPrice();
            double currentPrice = 0.0;
            if (Helper.isNumeric(firstIssuePrice)) {
                currentPrice = Double.parseDouble(firstIssuePrice);
            }
            if (currentPrice <= 0.0) {
                String collectionID = firstItems.get(0).getCollectionId();

                boolean isNewUser = Helper.getBooleanPreference(getActivity(), TitleDescriptionActivity.class.getName(), "FIRST_TIME", true);
                if (isNewUser && collectionID!=null && !TextUtils.isEmpty(collectionID) && topicArnUrl!=null && !TextUtils.isEmpty(topicArnUrl)) {
                    // The static HomeActivity.isSubscribingTopic flag allows one subscription
                    // request at a time. Its answer or failure clears it.
                    if (!HomeActivity.isSubscribingTopic) {
                        HomeActivity.isSubscribingTopic = true;
                        requestTopicSubscription(topicArnUrl,collectionID);
                    }
                }
            }
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void requestTopicSubscription(String topicArnUrl, String collectionId) {
        // The collection id is appended straight to the configured URL.
        String requestUrl = topicArnUrl + collectionId;
        RequestManager.getInstance(activity).addRequest(requestUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The request is over, so the next subscription may start whatever the answer.
                HomeActivity.isSubscribingTopic = false;
                // Only a true status leads on to the push subscription; the rest of the body is
                // read with opt getters.
                if (response.optBoolean("status")) {
                    JSONObject data = response.optJSONObject("data");
                    String topic_arn = data.optString("topic_arn");
                    try {
                        subscribeWithArn(collectionId,topic_arn);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HomeActivity.isSubscribingTopic = false;
            }
        }, true);
    }
    /**
     * The channel pairs the topic ARN with a value saved in prefs under that ARN, or an empty
     * string if none is stored.
     */
    private void subscribeWithArn(String collectionId,String topic_arn) {

        AwsPushManager awsPush = AwsPushManager.getInstance(activity);
        if(awsPush != null) {

            // -- AWS Push   --
            Channel awsPushDetail = new Channel(topic_arn, prefs.getString(topic_arn, ""));
            sendAwsPush(awsPush, awsPushDetail,collectionId);


        }
    }
    /**
     * Subscribes with the channel and collection, then clears the in-progress flag again.
     */
    private void sendAwsPush(AwsPushManager awsPush, Channel awsPushDetail, String collectionId) {
        if (awsPushDetail != null) {
            awsPush.subscribe(awsPushDetail, collectionId, null);
            HomeActivity.isSubscribingTopic = false;
        }



    }
    /**
     * Order sets positions: the top banner goes to index 0 first, then native slots, then listing
     * banners, and each insertion shifts later indices. A disabled top or listing banner is logged
     * to analytics.
     */
    private void setupAds() {
        if (configState!=null && configState.getAdConfig()!=null){
            EpaperAdConfig adsConfig = configState.getAdConfig();
            topAdConfig=adsConfig.topBanner;
            if (topAdConfig.isEnabled()){
                addTopBannerAd();
            }else {
                AnalyticsHelper.getInstance(activity).logBannerAdFailure("banner", getClass().getName(), "top-epaper", "epaper_config_disable");
            }
        }
        if (configState!=null && configState.nativeAdsEnabled) {
            addNativeAds();
        }
        if (configState!=null && configState.isListingAdEnabled()){
            addBannerAds();

        }else {
            AnalyticsHelper.getInstance(activity).logBannerAdFailure("banner",getClass().getName(),"listing-epaper","epaper_config_disable");
        }



    }

    /**
     * Added only when there is content, at index 0 so it spans the top of the grid.
     */
    private void addTopBannerAd() {
        if (items.size()>0){
            EpaperItem epaperItem = new EpaperItem();
            epaperItem.setTitle("");
            epaperItem.setType("topAD");
            createConfiguredBannerAd(activity,epaperItem,topAdConfig);
            items.add(0,epaperItem);

        }
    }

    private void addBannerAds() {
        int interval = adConfig.interval;
        for (int i = 0; i < items.size(); i++) {
            // Slots spread out as the counter grows, and the counter advances on every pass
            // whether or not an ad is placed. With interval 4 the unadjusted slots are 4, 12
            // (4·2+4) and 24 (4·3+12). onCreateView resets bannerAdCounter and
            // bannerAdLastPosition before each run.
            int calc=interval*bannerAdCounter++ + bannerAdLastPosition;
            if ((calc) < items.size()) {
                EpaperItem epaperItem = new EpaperItem();
                epaperItem.setTitle("");
                epaperItem.setType("bannerADs");
                bannerAdLastPosition=calc;
                // Odd slot plus pass index moves the slot one cell on. With interval 4: pass 0
                // places 4 (even, unchanged), pass 1 places 12, and 13 is odd so it becomes 13.
                if ((calc+i)%2!=0){
                    calc++;
                }
                // a header before the slot shifts the two-column grid by one cell
                boolean hasHeader=false;
                // Any header anywhere before the slot adds exactly one, however many headers there
                // are.
                for (int j = 0; j < calc; j++) {
                   if (items.get(j).type.equalsIgnoreCase("header")){
                       hasHeader=true;
                       break;
                   }
                }
                if (hasHeader){
                    calc++;
                }

                // Checked again because the two shifts above can push calc past the end. In that
                // case no AdView is made for the slot.
                if ((calc ) < items.size()) {


                    createBannerAd(activity,epaperItem);
                    items.add(calc, epaperItem);
                }
            }
        }
    }

    /**
     * Same growing-slot formula as addBannerAds, using the native interval and no parity or header
     * shifts. With interval 3 the slots are 3, 9 (3·2+3) and 18 (3·3+9). The list grows with each
     * insert, so the loop bound moves with it.
     */
    private void addNativeAds() {
        int interval = AppConfig.getInstance().menuConfig.adSettings.nativeAdSettings.getInterval();
        for (int i = 0; i < items.size(); i++) {
            int calc=interval*nativeAdCounter++ + nativeAdLastPosition;
            if (calc < items.size()) {
                EpaperItem epaperItem = new EpaperItem();
                    epaperItem.setTitle("");
                    epaperItem.setType("nativeADs");
                nativeAdLastPosition=calc;
                    items.add(calc, epaperItem);
            }
        }
    }

    /**
     * Passes the current queue; the adapter keeps its own reference until updateQueue replaces it.
     */
    private void setupAdapter() {
        adapter = new EpaperAdapter(activity, items, getAdQueue());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Does nothing unless native ads are enabled. The saved time comes from the preference the ad
     * loader keeps under "unified_time_saved".
     */
    private void loadAdQueue() {

        if (configState!=null && configState.nativeAdsEnabled) {
            nativeAdLoader = new AdLoader();

            long nativeAdsSavedAt = Helper.getLongPreference(activity, AdLoader.class.getName(), "unified_time_saved");

            long timeNow = System.currentTimeMillis();

            // cached native ads older than an hour are dropped
            if ((timeNow - nativeAdsSavedAt) > (3600 * 1000)) {
                if (getAdQueue()!=null && getAdQueue().size() > 0) {
                    getAdQueue().clear();
                }
            }

            // Both branches make the same request for five ads with the same callback, which
            // stores the new queue and rebinds the grid.
            if (getAdQueue()!=null && getAdQueue().size() >= 4) {
                nativeAdLoader.loadAds(activity, 5, new AdLoader.AdLoadCallback() {
                    @Override
                    public void onAdsLoaded(Queue<UnifiedNativeAd> ad_Queue) {
                        com.ralvotor.whitelabel.other.logging.DebugLog.debug(getAdQueue().size() + " size");
                        setAdQueue(ad_Queue);
                        try {
                            refreshAdapter(getAdQueue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, false, true);
            } else {
                nativeAdLoader.loadAds(activity, 5, new AdLoader.AdLoadCallback() {
                    @Override
                    public void onAdsLoaded(Queue<UnifiedNativeAd> ad_Queue) {
                        com.ralvotor.whitelabel.other.logging.DebugLog.debug(getAdQueue().size() + " size");
                        setAdQueue(ad_Queue);
                        try {
                            refreshAdapter(getAdQueue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, false, true);
            }
        }


    }

    public Queue<UnifiedNativeAd> getAdQueue() {
        return adQueue;
    }

    public void setAdQueue(Queue<UnifiedNativeAd> adQueue) {
        this.adQueue = adQueue;
    }

    /**
     * Each stored AdView is destroyed, but the entries stay in items until the next onCreateView
     * clears them.
     */
    @Override
    public void onDestroyView() {
        for (EpaperItem item:items) {
            if (item.getAdView()!=null){
                item.getAdView().destroy();
            }
        }

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Ads pause before the superclass call and resume after it in onResume.
        for (EpaperItem item:items) {
            if (item.getAdView()!=null) {
                item.getAdView().pause();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume the AdView.
        for (EpaperItem item : items) {
            if (item.getAdView()!=null) {
                item.getAdView().resume();
                com.ralvotor.whitelabel.other.logging.DebugLog.debug("SuperAwesome","adCode: "+item.getAdView().getAdUnitId());
            }
        }
    }

    /**
     * Each title becomes a "value" entry, which the adapter shows as view type 2.
     */
    private void addItems(ArrayList<TitleItem> data, int noOfItemsInSet) {
        for (int j = 0; j < noOfItemsInSet; j++) {
            EpaperItem epaperItem = new EpaperItem();
            epaperItem.setTitle("");
            epaperItem.setType("value");
            TitleItem titleItem = data.get(j);
            epaperItem.setItem(titleItem);
            items.add(epaperItem);
        }

    }

    /**
     * Stores the queue on both the fragment and the adapter, then rebinds every cell. If it runs
     * before setupAdapter, the exception from the null adapter is caught and printed.
     */
    public void refreshAdapter(Queue<UnifiedNativeAd> ad_queue) {
        try {

            setAdQueue(ad_queue);
            adapter.updateQueue(getAdQueue(), null);

            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
