/*
 * Shows the detail screen for one publication title passed in as a serialized TitleItem. The
 * screen holds the cover and latest date, up to six recent issues and clips, purchase and plan
 * options, a push-notification toggle and four banner ads. onCreate reads the extras, builds the
 * views, starts two background loads and checks ownership, and only then resolves the ad config
 * and loads the banners; onResume decides whether the notification toggle is offered. The price
 * field splits every flow: above zero the title is paid, showing Preview, plan buttons and limited
 * viewer access; at zero or below it is free, showing Read, clips and the subscribe option. Buying
 * goes add-to-cart, then login if needed, then a cart request and the checkout screen, with
 * purchaseOnLogin carrying the purchase across the login round trip.
 */
package com.ralvotor.whitelabel.EPaper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.rwconnectlib.ConnectManager;
import com.android.rwconnectlib.session.SessionStore;
import com.android.viewerlib.ViewerManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.EPaper.coreClasses.Clip;
import com.ralvotor.whitelabel.EPaper.coreClasses.ExpandableGridView;
import com.ralvotor.whitelabel.EPaper.coreClasses.PrevIssueLoader;
import com.ralvotor.whitelabel.EPaper.coreClasses.TitleItem;
import com.ralvotor.whitelabel.EPaper.desgin.adapter.RecentClipsAdapter;
import com.ralvotor.whitelabel.EPaper.desgin.adapter.RecentIssuesAdapter;
import com.ralvotor.whitelabel.EPaper.shelf.CheckoutActivity;
import com.ralvotor.whitelabel.awsPush.manager.AwsPushManager;
import com.ralvotor.whitelabel.awsPush.manager.Channel;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.AdConfig;
import com.ralvotor.whitelabel.config.config.EpaperAdConfig;
import com.ralvotor.whitelabel.config.model.AppSettings;
import com.ralvotor.whitelabel.other.ads.AdController;
import com.ralvotor.whitelabel.other.ads.BannerAdManager;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.ShareHelper;
import com.ralvotor.whitelabel.other.logging.DebugLog;
import com.ralvotor.whitelabel.other.network.RequestManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ConnectManager.LoginListener so that the login started in ensureLoggedIn reports back
 * through onLoginResult; onStatusChanged is left empty.
 */
public class TitleDescriptionActivity extends BaseActivity implements ConnectManager.LoginListener {
    /**
     * Static, so every instance shares the last values computed in initViews; columnWidth is
     * (screenWidth - 110) / 3, for example 323 on a screen 1080 pixels wide.
     */
    private static int columnCount;
    private static int columnWidth;
    private RelativeLayout prevIssueLayout;
    private String titleType;
    private String titleCode;
    private String category;
    private String language;
    private String titleName;
    private TextView latestTitleDateView;
    private FancyButton subscribeButton;
    /**
     * Volume id of the newest issue. It is left out of the recent-issues grid, sent as vol_id in
     * the cart request, put into the ownership URL and opened by openViewer.
     */
    private String latestVolumeId;
    private String subtitle;
    private String titleSlug;
    private String publisherUrl;
    private ProgressDialog subscribeProgress;
    private ImageView latestVolumeImage;
    private TextView subscribeText;
    private LinearLayout subscribeLayout;
    private int columns;
    private DisplayMetrics displayMetrics;
    private int clipColumns;
    private int itemWidth;
    private int itemHeight;
    /**
     * Base URL for the topic lookup, read from AppConfig in onResume. fetchTopicArn appends the
     * title id to it, so subscribing relies on onResume having run first.
     */
    private String topicPrefix;
    /**
     * Replaced by a new loader on each PrevIssue load in DataLoadTask, which keeps it pointed at
     * prevIssuesUrl.
     */
    public PrevIssueLoader titleLoader;
    private EpaperAdConfig adConfig;
    private AdConfig topAdConfig;
    private AdConfig recentIssuesAdConfig;
    private AdConfig recentClipsAdConfig;
    private AdView topAdView;
    private AdView recentIssuesAdView;
    private AdView recentClipsAdView;
    private AdView bottomAdView;
    /**
     * Preferences file named after AwsPushManager, opened in onCreate before initViews. onResume
     * and unsubscribeTopic look up the saved topic under the title id, and addSubscription looks
     * up a value under the topic ARN.
     */
    private SharedPreferences prefs;
    /**
     * Title price parsed from the extras. It stays 0 when the price is absent or fails to parse,
     * and any value above 0 switches the screen into its paid-title flows.
     */
    private double price;
    private ProgressBar purchaseProgress;
    private LinearLayout infoLayout;
    private String buyUrl;
    private FancyButton buyButton;
    private LinearLayout buttonsLayout;
    private Button singleIssueButton;
    private Button threeMonthButton;
    private Button sixMonthButton;
    private Button yearButton;
    private Button addToCartButton;
    private Boolean threeMonthAvailable;
    private Boolean sixMonthAvailable;
    private Boolean yearAvailable;
    private LinearLayout subButtonsLayout;
    private LinearLayout publicationLayout;
    private LinearLayout addToCartLayout;
    /**
     * Raw JSON text of plan prices keyed months_3, months_6 and months_12; getPlanPrice parses it
     * again on each call.
     */
    private String priceJson;
    private boolean hasPlans;
    private double price3Months;
    private double price6Months;
    private double price12Months;
    /**
     * Set by onLoginResult so that the ownership check after a login goes on to requestPurchase
     * when the issue is not owned; requestPurchase clears it again.
     */
    private boolean purchaseOnLogin;
    private AppSettings appSettings;
    /**
     * Full list from PrevIssueLoader. shownPrevIssues is the filtered subset bound to the grid, so
     * click positions index shownPrevIssues and not this list.
     */
    public ArrayList<TitleItem> prevIssues;
    public ArrayList<TitleItem> shownPrevIssues;
    public ArrayList<Clip> shownClips;
    /**
     * Filled from the Volley response inside DataLoadTask, cleared before each refill, and passed
     * whole to ClipGalleryActivity.
     */
    public ArrayList<Clip> clips = new ArrayList<>();
    public int screenWidth;

    private String logTag = "com.ralvotor.whitelabel.paper.TitleDescriptionActivity";
    private TitleDescriptionActivity selfActivity;
    private Context appContext;
    ExpandableGridView prevIssueGrid;
    ExpandableGridView clipGrid;
    private TextView publisherText;
    FancyButton pdfButton;
    private DataLoadTask loadTask;
    private String titleId;
    private RelativeLayout clipsLayout;
    private String prevIssuesUrl;
    private String clipsUrl;
    private FancyButton loadMoreClipsButton;
    private FancyButton loadMoreIssuesButton;
    String coverUrl;
    String latestDateText;
    AppConfig config;
    ProgressDialog loadingDialog;
    /**
     * Whether this title's notification topic counts as subscribed. onResume rebuilds it from
     * preferences, and onClick reads it to choose between subscribe and unsubscribe.
     */
    private Boolean subscribed = false;
    private Boolean pending = false;
    /**
     * Plan code sent to the cart: 1 is a single issue, 2 three months, 3 six months and 4 twelve
     * months. The plan buttons in onClick set it, and it starts at 1 to match the single-issue
     * button initViews preselects.
     */
    private int subscriptionId = 1;

    /**
     * Examines at most the first six entries of prevIssues and skips any entry with an empty
     * volume id or the latest volume's id, so the cap counts positions examined rather than items
     * kept. If the latest issue is among the first six, at most five are shown. The section is
     * hidden when nothing passes the filter.
     */
    private void showPrevIssues(int columns) {
        shownPrevIssues = new ArrayList<>();
        for (int i = 0; i < prevIssues.size() && i < 6; i++) {
            String vid = prevIssues.get(i).getVolumeId();
            if (!Helper.isNotEmpty(vid)) {
                continue;
            }
            if (vid.equalsIgnoreCase(latestVolumeId)) {
                continue;
            }
            shownPrevIssues.add(prevIssues.get(i));
        }
        // The click listener indexes shownPrevIssues, the same list the adapter holds, so grid
        // positions line up with the items passed on.
        RecentIssuesAdapter adapter = new RecentIssuesAdapter(this, R.layout.recent_item, shownPrevIssues);
        prevIssueGrid.setAdapter(adapter);
        prevIssueGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(selfActivity, VolumeDescriptionActivity.class);
                // Hands the whole TitleItem to VolumeDescriptionActivity along with the category,
                // language, type and title name of this screen.
                intent.putExtra("productObj", shownPrevIssues.get(position));
                intent.putExtra("category", category);
                intent.putExtra("language", language);
                intent.putExtra("type", titleType);
                intent.putExtra("title", titleName);
                startActivity(intent);
            }
        });
        // A previous-issues list with entries can still leave this section hidden when every entry
        // is filtered out.
        if (shownPrevIssues != null && shownPrevIssues.size() > 0) {
            prevIssueLayout.setVisibility(View.VISIBLE);
        } else {
            prevIssueLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lazily copies the recent-clips banner settings from adConfig, so adConfig must be set before
     * this runs, as onCreate ensures. The container is hidden first and shown only once a config
     * with a non-empty ad unit id exists. A missing config returns without logging, while an empty
     * unit id is logged as an ad failure.
     */
    private void loadRecentClipsAd() {
        String LOGTAG = getClass().getName();
        try {
            if (recentClipsAdConfig == null) {
                if (adConfig != null) {
                    recentClipsAdConfig = adConfig.recentClipsBanner;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.getInstance(appContext).logBannerAdFailure("banner", LOGTAG, "Banner- above RecentClips", "config_in_catch_block");
        }

        // When ads are disabled in the menu config, this logs an analytics failure event and
        // returns before any view is touched.
        if (appContext == null || !AppConfig.getInstance().menuConfig.adSettings.adsEnabled) {
            AnalyticsHelper.getInstance(appContext).logBannerAdFailure("banner", LOGTAG, "Banner- above RecentClips", "epaper_config_disable");
            return;
        }

        RelativeLayout rl = findViewById(R.id.r_ad_recent_clips);
        rl.setVisibility(View.GONE);

        final LinearLayout adLayout = rl.findViewById(R.id.linearLayoutRecentClips);

        if (recentClipsAdConfig == null) {
            return;
        } else if (TextUtils.isEmpty(recentClipsAdConfig.getAdUnitId())) {
            AnalyticsHelper.getInstance(appContext).logBannerAdFailure("banner", LOGTAG, "Banner- above RecentClips", "ad_unit_id_empty");
            return;
        }

        rl.setVisibility(View.VISIBLE);
        adLayout.removeAllViews();

        final Activity activity = (Activity) appContext;
        recentClipsAdView = new AdView(activity);
        // Width and height come as strings and are parsed as ints; a value that is not a number
        // throws NumberFormatException out of this method.
        AdSize adSize = new AdSize(Integer.parseInt(recentClipsAdConfig.getWidth()), Integer.parseInt(recentClipsAdConfig.getHeight()));
        recentClipsAdView.setAdSize(adSize);
        recentClipsAdView.setAdUnitId(recentClipsAdConfig.getAdUnitId());

        // This runs from onCreate on the main thread, where runOnUiThread executes the lambda at
        // once rather than posting it.
        activity.runOnUiThread(() -> {
            loadRecentClipsBanner(activity, adLayout);
        });
    }

    /**
     * Relies on loadRecentClipsAd having created and sized recentClipsAdView before calling it.
     */
    private void loadRecentClipsBanner(Activity activity, LinearLayout adLayout) {
        BannerAdManager bannerAdManager = new BannerAdManager(activity, null, adLayout);
        bannerAdManager.loadCustomSizeBanner(recentClipsAdView, "Banner- above RecentClips", 3);
    }

    /**
     * Draws the unselected plan-button look: text and a 4-pixel border in the configured text
     * color over the configured background color, with 10-pixel corners. styleSelectedButton swaps
     * the two colors.
     */
    private void styleButton(Button button) {
        final int color = Color.parseColor(AppConfig.init(this).design.buttonStyle.textColor);
        GradientDrawable gd = new GradientDrawable();
        button.setTextColor(color);
        gd.setColor(Color.parseColor(AppConfig.init(this).design.buttonStyle.backgroundColor));
        gd.setCornerRadius(10);
        gd.setStroke(4, color);
        button.setBackground(gd);
    }

    /**
     * Sets the layout's width to the read_bt_width dimension, which getDimension returns in pixels
     * and the cast truncates to an int. It edits the existing LayoutParams in place, so the layout
     * must already have them.
     */
    private void setLayoutWidth(LinearLayout layout) {
        float buttonWidth = getResources().getDimension(R.dimen.read_bt_width);
        int width = (int) buttonWidth;
        layout.getLayoutParams().width = width;
    }

    private void checkSubscription(Channel topic) {
        // Nothing happens, not even a UI refresh, when AwsPushManager returns no instance.
        if (AwsPushManager.getInstance(appContext) != null) {
            DebugLog.debug(logTag + " channels name >>>>" + topic);
            // Here subscribed becomes true only when the channel name equals getTopicKey() and the
            // channel is subscribed. The UI is refreshed either way.
            if (topic.getName().equalsIgnoreCase(getTopicKey())) {
                if (topic.isSubscribed()) {
                    subscribed = true;
                }
            }
            updateSubscribeUi(subscribed);
        }
    }

    /**
     * Requests the topic ARN for a title at topicPrefix followed by the title id, then subscribes
     * to it through addSubscription. A false status, an exception from addSubscription and a
     * network error each dismiss the subscribe progress dialog.
     */
    private void fetchTopicArn(String topicPrefix, String publication) {
        final String url = topicPrefix + publication;
        RequestManager.getInstance(appContext).addRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                if (result.optBoolean("status")) {
                    JSONObject data = result.optJSONObject("data");
                    // optString gives an empty string when topic_arn is absent, and that empty
                    // value is still passed on to addSubscription.
                    String topicArn = data.optString("topic_arn");
                    try {
                        addSubscription(publication, topicArn);
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscribeProgress.dismiss();
                    }
                } else {
                    subscribeProgress.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (subscribeProgress != null) {
                    if (subscribeProgress.isShowing()) {
                        subscribeProgress.dismiss();
                    }
                }
            }
        }, true);
    }

    /**
     * Required by LoginListener; this screen does nothing on a login status change.
     */
    @Override
    public void onStatusChanged(Boolean success) {
    }

    /**
     * Toasts the login outcome, then fetches the profile for the current session key whether or
     * not login succeeded. On a response it stores the display name and picture under USER_DATA,
     * sets purchaseOnLogin and reruns checkPurchaseStatus, which goes on to requestPurchase when
     * the issue is not yet owned. Any failure only closes the loading dialog.
     */
    @Override
    public void onLoginResult(Boolean success) {
        String loginMsg = "Please try later";
        if (success) {
            loginMsg = "You are now logged in";
        }

        Toast.makeText(appContext, loginMsg, Toast.LENGTH_SHORT).show();

        String url = AppConfig.getInstance().profileSessionUrl + ConnectManager.getInstance().getSessionKey(appContext);

        loadingDialog.show();

        RequestManager.getInstance(appContext).addRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    // optJSONObject returns null when data is missing; the exception this causes
                    // lands in the catch below, which only dismisses the dialog.
                    JSONObject data = result.optJSONObject("data");
                    String displayName = data.optString("display_name");
                    String image = data.optString("image");
                    Helper.savePreference(appContext, "USER_DATA", "USER_DISPLAY_NAME", displayName);
                    Helper.savePreference(appContext, "USER_DATA", "USER_DISPLAY_PIC", image);
                    // Must be set before checkPurchaseStatus, whose response handler reads it to
                    // decide whether to start the purchase.
                    purchaseOnLogin = true;
                    checkPurchaseStatus();
                } catch (Exception e) {
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        }, true);
    }

    /**
     * Builds a Channel from the ARN and the preference value stored under that ARN, then asks
     * AwsPushManager to subscribe it for the title. On success, checkSubscription updates
     * subscribed and the button text. On failure the dialog closes and the UI is left as it was.
     */
    private void addSubscription(final String publication, final String
            topic) {
        AwsPushManager awsPush = AwsPushManager.getInstance(appContext);
        if (awsPush != null) {
            final Channel channel = new Channel(topic, prefs.getString(topic, ""));
            awsPush.subscribe(channel, publication, new AwsPushManager.SubscribeCallback() {
                @Override
                public void onSuccess() {
                    checkSubscription(channel);
                    if (subscribeProgress != null) {
                        if (subscribeProgress.isShowing()) {
                            subscribeProgress.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure() {
                    if (subscribeProgress != null) {
                        if (subscribeProgress.isShowing()) {
                            subscribeProgress.dismiss();
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads the topic saved under the title id, or an empty string if none is saved, and asks
     * AwsPushManager to drop it. Only on success are the button text and the subscribed flag
     * reset.
     */
    private void unsubscribeTopic(final String titleId) {
        AwsPushManager awsPush = AwsPushManager.getInstance(appContext);
        String topic = prefs.getString(titleId, "");
        awsPush.unsubscribe(topic, titleId, new AwsPushManager.UnsubscribeCallback() {
            @Override
            public void onSuccess() {
                // The UI is updated before the field, so the two agree by the time the callback
                // returns.
                updateSubscribeUi(false);
                subscribed = false;
                if (subscribeProgress != null) {
                    if (subscribeProgress.isShowing()) {
                        subscribeProgress.dismiss();
                    }
                }
            }

            @Override
            public void onFailure() {
                if (subscribeProgress != null) {
                    if (subscribeProgress.isShowing()) {
                        subscribeProgress.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Copies the TitleItem passed as title_object into fields. Without it every field keeps its
     * default, so strings stay null and price stays 0. Helper.formatDate reformats the latest
     * date, a null publisher URL becomes an empty string, and a price that fails to parse is
     * logged and left at 0, which makes the title behave as free.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        TitleItem titleObject = null;
        if (extras != null) {
            titleObject = (TitleItem) extras.getSerializable("title_object");
        }

        if (titleObject != null) {
            hasPlans = titleObject.hasPlans();
            titleId = titleObject.getTitleId();
            titleType = titleObject.getType();
            titleCode = titleObject.getTitleCode();
            category = titleObject.getCategory();
            language = titleObject.getLanguage();
            titleName = titleObject.getTitleName();
            latestDateText = titleObject.getLatestDate();
            latestDateText = Helper.formatDate(latestDateText);
            latestVolumeId = titleObject.getVolumeId();
            subtitle = titleObject.getSubtitle();
            titleSlug = titleObject.getSlug();
            coverUrl = titleObject.getCoverUrl();
            if (titleObject.getPublisherUrl() != null) {
                publisherUrl = titleObject.getPublisherUrl();
            } else {
                publisherUrl = "";
            }
            buyUrl = titleObject.getBuyUrl();
            priceJson = titleObject.getPlanPrices();

            String priceString = titleObject.getPrice();
            if (Helper.isNotEmpty(priceString)) {
                try {
                    price = Double.parseDouble(priceString);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Expects loadTopAd to have created and sized topAdView before calling it.
     */
    private void loadTopBanner(Activity activity, LinearLayout adLayout) {
        BannerAdManager bannerAdManager = new BannerAdManager(activity, null, adLayout);
        bannerAdManager.loadCustomSizeBanner(topAdView, "Banner-top-epaper-detail", 3);
    }

    /**
     * Changes only the button text and helper text; callers keep the subscribed field in step
     * themselves.
     */
    private void updateSubscribeUi(Boolean subscribed) {

        if (subscribed) {
            subscribeButton.setText("UNSUBSCRIBE");
            subscribeText.setText("Turn off notifications");
        } else {
            subscribeButton.setText("SUBSCRIBE");
            subscribeText.setText("Get notified for upcoming issues");
        }
    }

    /**
     * Always shows the plan area with the single-issue and add-to-cart buttons. A duration button
     * appears only when the title has plans and getPlanPrice returns a positive price for it; a
     * plan priced at 0 keeps the visibility the layout gave it.
     */
    private void showPlanOptions() {
        subButtonsLayout.setVisibility(View.VISIBLE);
        addToCartLayout.setVisibility(View.VISIBLE);
        addToCartButton.setVisibility(View.VISIBLE);
        singleIssueButton.setVisibility(View.VISIBLE);
        if (hasPlans) {
            price3Months = getPlanPrice("months_3");
            price6Months = getPlanPrice("months_6");
            price12Months = getPlanPrice("months_12");
            if (price3Months > 0) {
                threeMonthButton.setVisibility(View.VISIBLE);
                threeMonthAvailable = true;
                // The label uses the price's default double form, so a plan price of 499 shows as
                // "3 months", a line break, then "INR 499.0".
                String newString = "3 months" + System.getProperty("line.separator") + "INR " + price3Months;  //adding new line
                threeMonthButton.setText(newString);
            }
            if (price6Months > 0) {
                sixMonthButton.setVisibility(View.VISIBLE);
                sixMonthAvailable = true;
                String newString = "6 months" + System.getProperty("line.separator") + "INR " + price6Months;  //adding new line
                sixMonthButton.setText(newString);
            }
            if (price12Months > 0) {
                yearButton.setVisibility(View.VISIBLE);
                yearAvailable = true;
                String newString = "12 months" + System.getProperty("line.separator") + "INR " + price12Months;  //adding new line
                yearButton.setText(newString);
            }

        }


    }

    /**
     * With a non-empty session key the purchase goes ahead at once. Otherwise the login flow
     * starts, and the purchase resumes through onLoginResult and checkPurchaseStatus by way of
     * purchaseOnLogin.
     */
    private void ensureLoggedIn() {
        String sessionKey = ConnectManager.getInstance().getSessionKey(appContext);
        if (Helper.isNotEmpty(sessionKey)) {
            requestPurchase();
        } else {
            ConnectManager.getInstance().login(selfActivity, appContext);
        }
    }

    /**
     * Posts the latest volume, the title and the chosen subscriptionId to the cart endpoint, and
     * opens checkout when the item is added. It clears purchaseOnLogin first so that a later
     * ownership check does not start a second purchase.
     */
    private void requestPurchase() {
        // session_key,vol_id,title_id,subscription_id

        loadingDialog.show();
        purchaseOnLogin = false;
        HashMap<String, String> params = new HashMap<>();

        try {
            params.put("session_key", SessionStore.getSessionKey(appContext));
            // Appending an empty string turns a null volume id into the text "null" rather than a
            // null map value.
            params.put("vol_id", latestVolumeId + "");
            params.put("title_id", titleId);
            params.put("subscription_id", subscriptionId + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestManager.getInstance(appContext).postJson(AppConfig.cartAddItemUrl, params, new RequestManager.Callback() {
            String message;

            @Override
            public void onError(VolleyError error) {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
                Toast.makeText(appContext, "Some thing went wrong", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(JSONObject response) {
                // A true status together with a true data.result means the item went into the
                // cart; a false result shows only the generic toast.
                if (response.optBoolean("status")) {
                    JSONObject data = response.optJSONObject("data");
                    boolean status = data.optBoolean("result");
                    if (status) {
                        openCheckout();
                    } else {
                        Toast.makeText(appContext, "Some thing went wrong", Toast.LENGTH_LONG).show();
                    }
                } else {
                    message = "";
                    try {
                        message = response.optJSONObject("error").optString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Error code 1202 goes to checkout in the same way as a successful add. Other
                    // errors show the server message, or the generic toast when that message is
                    // empty.
                    if (response.optJSONObject("error").optInt("code") == 1202) {
                        openCheckout();
                    } else {
                        if (Helper.isNotEmpty(message)) {
                            Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(appContext, "Some thing went wrong", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                // The loading dialog is closed after every branch of the response, including the
                // one that opened checkout.
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

            }
        });
    }

    /**
     * Must run after readIntentExtras, because it applies publisherUrl and loads coverUrl. It must
     * also run before anything that uses appContext, selfActivity, the two progress dialogs or the
     * looked-up views, since all of them are assigned here.
     */
    private void initViews() {
        Toolbar tb = findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        Helper.styleToolbar(this);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        config = AppConfig.init(this);
        selfActivity = this;
        appContext = this;
        Helper.applyPublisher(publisherUrl, this);
        prevIssueGrid = findViewById(R.id.prevIssueGridView);
        prevIssueGrid.setVerticalScrollBarEnabled(false);
        prevIssueGrid.setExpanded(true);
        clipGrid = findViewById(R.id.recentClipGridView);
        clipGrid.setVerticalScrollBarEnabled(false);
        clipGrid.setExpanded(true);

        publisherText = findViewById(R.id.tv_publisher);
        loadMoreIssuesButton = findViewById(R.id.btn_loadmore);

        styleFancyButton(loadMoreIssuesButton);
        loadMoreClipsButton = findViewById(R.id.btn_loadmoreclips);
        styleFancyButton(loadMoreClipsButton);
        prevIssueLayout = findViewById(R.id.ll_prev_issue);
        clipsLayout = findViewById(R.id.ll_clips);
        pdfButton = findViewById(R.id.btn_pdf);
        buyButton = findViewById(R.id.buyBT);
        pdfButton.setBackgroundColor(Color.parseColor(AppConfig.init(this).design.buttonStyle.backgroundColor));
        pdfButton.setRadius(4);
        pdfButton.setTextColor(Color.parseColor(AppConfig.init(this).design.buttonStyle.textColor));
        styleFancyButton(buyButton);
        pdfButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));
        subscribeButton = findViewById(R.id.btn_subscribe);
        styleFancyButton(subscribeButton);
        latestVolumeImage = findViewById(R.id.iv_latest_vol_image);
        subscribeLayout = findViewById(R.id.ll_subscribe);
        buttonsLayout = findViewById(R.id.buttonsLL);
        subscribeText = findViewById(R.id.tv_subscribe_text);
        latestTitleDateView = findViewById(R.id.tv_latest_title_date);
        purchaseProgress = findViewById(R.id.purchasedPB);
        loadingDialog = new ProgressDialog(appContext);
        loadingDialog.setMessage("Please wait ...");
        infoLayout = findViewById(R.id.infoLL);
        buyButton.setVisibility(View.GONE);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog takes its title from the configured app name and offers to open
                // buyUrl outside the app.
                new AlertDialog.Builder(new ContextThemeWrapper(appContext, R.style.AppTheme_Base))
                        .setTitle(AppConfig.init(appContext).appName)
                        .setMessage("Please Open the website to purchase complete issue")
                        .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                try {
                                    //use chrome
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.setComponent(ComponentName.unflattenFromString("com.android.chrome/com.android.chrome.Main"));
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    intent.setData(Uri.parse(buyUrl));
                                    startActivity(intent);

                                } catch (ActivityNotFoundException e) {
                                    // Chrome is probably not installed
                                    // Try with the default browser
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(buyUrl));
                                    startActivity(browserIntent);
                                }
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }).show();
            }
        });

        // Both sections start hidden and are shown only when DataLoadTask delivers data for them.
        prevIssueLayout.setVisibility(View.GONE);
        clipsLayout.setVisibility(View.GONE);
        // One dialog serves both subscribe and unsubscribe; onClick sets its message before each
        // show, and being cancelable lets the user dismiss it with back.
        subscribeProgress = new ProgressDialog(selfActivity);
        subscribeProgress.setCancelable(true);
        subscribeProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        displayMetrics = Helper.getDisplayMetrics(this);
        int screenWidth = displayMetrics.widthPixels;
        // Splits the screen into three columns with 110 pixels kept for spacing. A width of 1080
        // gives (1080 - 110) / 3 = 323, and itemHeight becomes (int) (1.5 * 323) = 484.
        columnWidth = (screenWidth - 110) / 3;
        columnCount = 3;

        clipColumns = 3;
        itemWidth = columnWidth;
        itemHeight = (int) (1.5 * itemWidth);
        // This column count is replaced by Helper.getColumnCount each time DataLoadTask publishes
        // progress.
        columns = Helper.columnsForWidth(screenWidth);
        pdfButton.setRadius(4);
        pdfButton.setBorderWidth(1);
        pdfButton.setBorderColor(getResources().getColor(R.color.black));

        loadMoreClipsButton.setRadius(4);
        loadMoreClipsButton.setBorderWidth(1);
        loadMoreClipsButton.setBorderColor(getResources().getColor(R.color.black));

        loadMoreIssuesButton.setRadius(4);
        loadMoreIssuesButton.setBorderWidth(1);
        loadMoreIssuesButton.setBorderColor(getResources().getColor(R.color.black));

        subscribeButton.setRadius(4);
        subscribeButton.setBorderWidth(1);
        subscribeButton.setBorderColor(getResources().getColor(R.color.black));

        pdfButton.setTextColor(Color.parseColor(AppConfig.init(this).design.buttonStyle.textColor));

        loadMoreClipsButton.setTextColor(Color.parseColor(AppConfig.init(this).design.buttonStyle.textColor));

        loadMoreIssuesButton.setTextColor(Color.parseColor(AppConfig.init(this).design.buttonStyle.textColor));

        subscribeButton.setTextColor(Color.parseColor(AppConfig.init(this).design.buttonStyle.textColor));

        subButtonsLayout = findViewById(R.id.ll_subbtns);
        publicationLayout = findViewById(R.id.publicationParentLL);
        addToCartLayout = findViewById(R.id.ll_addtocart);
        singleIssueButton = findViewById(R.id.single_issue);
        threeMonthButton = findViewById(R.id.threemonth_sub);
        sixMonthButton = findViewById(R.id.sixmonth_sub);
        yearButton = findViewById(R.id.year_sub);
        addToCartButton = findViewById(R.id.addtocart);
        // The single-issue button starts in the selected style, matching the default
        // subscriptionId of 1.
        styleSelectedButton(singleIssueButton);
        styleButton(threeMonthButton);
        styleButton(sixMonthButton);
        styleButton(yearButton);
        styleButton(addToCartButton);


        // The cover loads here without placeholders, and loadContent loads it again with
        // placeholder and error images.
        Picasso.with(appContext).load(coverUrl).into(latestVolumeImage);
        // ConnectManager is initialized here, before the session lookups in checkPurchaseStatus
        // that onCreate runs afterwards.
        ConnectManager.getInstance().init(appContext, getResources().getString(R.string.g_id));
    }

    /**
     * Decides between Read and Preview and whether to offer plans. With a session and a positive
     * price, it hides the buttons, asks the shelf endpoint whether the latest volume is owned, and
     * then restores the buttons. Unowned shows Preview with plans; owned shows Read and hides the
     * plan and publication areas. Without a session, a paid title shows Preview with plans without
     * asking the server. A free title shows Read in either case.
     */
    private void checkPurchaseStatus() {
        String sessionKey = ConnectManager.getInstance().getSessionKey(appContext);
        setLayoutWidth(buttonsLayout);
        if (Helper.isNotEmpty(sessionKey)) {
            if (price > 0) {
                purchaseProgress.setVisibility(View.VISIBLE);
                buttonsLayout.setVisibility(View.GONE);
                // The URL is path style: shelfIssueExistsUrl, then session_key/, the key, /vol_id/
                // and the volume id.
                String url = AppConfig.shelfIssueExistsUrl + "session_key/" + sessionKey + "/vol_id/" + latestVolumeId;
                RequestManager.getInstance(appContext).addRequest(url, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        try {
                            if (result.optBoolean("status")) {
                                JSONObject data = result.optJSONObject("data");
                                boolean status = data.optBoolean("result");
                                if (price > 0) {
                                    if (!status) {
                                        pdfButton.setText("Preview");
                                        buyButton.setVisibility(View.GONE);
                                        showPlanOptions();
                                        // True only right after onLoginResult, so a purchase begun
                                        // from add-to-cart resumes once ownership is known.
                                        if (purchaseOnLogin) {
                                            requestPurchase();
                                        }
                                    } else {
                                        subButtonsLayout.setVisibility(View.GONE);
                                        publicationLayout.setVisibility(View.GONE);
                                        pdfButton.setText("Read");
                                        buyButton.setVisibility(View.GONE);
                                    }
                                } else {
                                    subButtonsLayout.setVisibility(View.GONE);
                                    publicationLayout.setVisibility(View.GONE);
                                    pdfButton.setText("Read");
                                    buyButton.setVisibility(View.GONE);
                                }
                                // The success, false-status, exception and network-error paths
                                // each hide the spinner and show the buttons again, so every
                                // outcome leaves the buttons visible.
                                setLayoutWidth(buttonsLayout);
                                purchaseProgress.setVisibility(View.GONE);
                                buttonsLayout.setVisibility(View.VISIBLE);
                            } else {
                                setLayoutWidth(buttonsLayout);
                                purchaseProgress.setVisibility(View.GONE);
                                buttonsLayout.setVisibility(View.VISIBLE);

                            }
                        } catch (Exception e) {
                            setLayoutWidth(buttonsLayout);
                            purchaseProgress.setVisibility(View.GONE);
                            buttonsLayout.setVisibility(View.VISIBLE);

                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        setLayoutWidth(buttonsLayout);
                        purchaseProgress.setVisibility(View.GONE);
                        buttonsLayout.setVisibility(View.VISIBLE);
                    }
                }, true);
            } else {
                setLayoutWidth(buttonsLayout);
                if (price > 0) {
                    pdfButton.setText("Preview");
                    buyButton.setVisibility(View.GONE);
                    showPlanOptions();

                } else {
                    pdfButton.setText("Read");
                    buyButton.setVisibility(View.GONE);
                }
            }
        } else {
            setLayoutWidth(buttonsLayout);
            if (price > 0) {
                pdfButton.setText("Preview");
                buyButton.setVisibility(View.GONE);
                showPlanOptions();

            } else {
                pdfButton.setText("Read");
                buyButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike the other three banners, this one is built by AdController, and the AdView it returns
     * is kept for the pause, resume and destroy calls.
     */
    private void loadBottomAd() {
        if (appContext == null || !AppConfig.getInstance().menuConfig.adSettings.adsEnabled) {
            AnalyticsHelper.getInstance(appContext).logBannerAdFailure("banner", getClass().getName(), "Banner - bottom", "epaper_config_disable");
            return;
        }

        DebugLog.debug(logTag + " : load_ads()");
        RelativeLayout relativeLayout = findViewById(R.id.r_ad);
        LinearLayout linearLayout = relativeLayout.findViewById(R.id.linearLayout);
        linearLayout.removeAllViews();
        AdController adManager = new AdController(linearLayout, this, true, "Banner - bottom");
        bottomAdView = adManager.getBannerAd();
    }

    /**
     * Follows the same steps as the recent-issues and recent-clips banners. The config comes
     * lazily from adConfig.topBanner, and the container stays hidden until a config with an ad
     * unit id exists. An AdView sized from the config's width and height strings is then handed to
     * BannerAdManager.
     */
    private void loadTopAd() {
        String LOGTAG = getClass().getName();
        try {
            if (topAdConfig == null) {
                if (adConfig != null) {
                    topAdConfig = adConfig.topBanner;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.getInstance(appContext).logBannerAdFailure("banner", LOGTAG, "Banner-top-epaper-detail", "config_in_catch_block");
        }

        if (appContext == null || !AppConfig.getInstance().menuConfig.adSettings.adsEnabled) {
            AnalyticsHelper.getInstance(appContext).logBannerAdFailure("banner", LOGTAG, "Banner-top-epaper-detail", "epaper_config_disable");
            return;
        }

        RelativeLayout rl = findViewById(R.id.r_ad_top);
        rl.setVisibility(View.GONE);

        final LinearLayout adLayout = rl.findViewById(R.id.linearLayoutTop);

        if (topAdConfig == null) {
            return;
        } else if (TextUtils.isEmpty(topAdConfig.getAdUnitId())) {
            AnalyticsHelper.getInstance(appContext).logBannerAdFailure("banner", LOGTAG, "Banner-top-epaper-detail", "ad_unit_id_empty");
            return;
        }

        rl.setVisibility(View.VISIBLE);
        adLayout.removeAllViews();

        final Activity activity = (Activity) appContext;
        topAdView = new AdView(activity);
        AdSize adSize = new AdSize(Integer.parseInt(topAdConfig.getWidth()), Integer.parseInt(topAdConfig.getHeight()));
        topAdView.setAdSize(adSize);
        topAdView.setAdUnitId(topAdConfig.getAdUnitId());

        activity.runOnUiThread(() -> {
            loadTopBanner(activity, adLayout);
        });
    }

    /**
     * Same steps as loadTopAd, but for the banner above the recent issues, with its config taken
     * from adConfig.recentIssuesBanner.
     */
    private void loadRecentIssuesAd() {
        String LOGTAG = getClass().getName();
        try {
            if (recentIssuesAdConfig == null) {
                if (adConfig != null) {
                    recentIssuesAdConfig = adConfig.recentIssuesBanner;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.getInstance(appContext).logBannerAdFailure("banner", LOGTAG, "Banner- above RecentIssues", "config_in_catch_block");
        }

        if (appContext == null || !AppConfig.getInstance().menuConfig.adSettings.adsEnabled) {
            AnalyticsHelper.getInstance(appContext).logBannerAdFailure("banner", LOGTAG, "Banner- above RecentIssues", "epaper_config_disable");
            return;
        }

        RelativeLayout rl = findViewById(R.id.r_ad_recent_issues);
        rl.setVisibility(View.GONE);

        final LinearLayout adLayout = rl.findViewById(R.id.linearLayoutRecentIssues);

        if (recentIssuesAdConfig == null) {
            return;
        } else if (TextUtils.isEmpty(recentIssuesAdConfig.getAdUnitId())) {
            AnalyticsHelper.getInstance(appContext).logBannerAdFailure("banner", LOGTAG, "Banner- above RecentIssues", "ad_unit_id_empty");
            return;
        }

        adLayout.removeAllViews();
        rl.setVisibility(View.VISIBLE);

        final Activity activity = (Activity) appContext;
        recentIssuesAdView = new AdView(activity);
        AdSize adSize = new AdSize(Integer.parseInt(recentIssuesAdConfig.getWidth()), Integer.parseInt(recentIssuesAdConfig.getHeight()));
        recentIssuesAdView.setAdSize(adSize);
        recentIssuesAdView.setAdUnitId(recentIssuesAdConfig.getAdUnitId());

        activity.runOnUiThread(() -> {
            loadRecentIssuesBanner(activity, adLayout);
        });
    }

    private void loadRecentIssuesBanner(Activity activity, LinearLayout adLayout) {
        BannerAdManager bannerAdManager = new BannerAdManager(activity, null, adLayout);
        bannerAdManager.loadCustomSizeBanner(recentIssuesAdView, "Banner- above RecentIssues", 3);
    }

    /**
     * The order matters here. Extras are read before initViews uses publisherUrl and coverUrl, and
     * prefs is opened before onResume reads it. adConfig is resolved before the three custom
     * banners, which would otherwise find no config and stay hidden.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.title_description);

        readIntentExtras();

        prefs = getSharedPreferences(AwsPushManager.class.getName(), Context.MODE_PRIVATE);
        initViews();

        try {
            String logMessage = "TitleDescription : " + titleName;
            AnalyticsHelper.getInstance(appContext).logScreenView(logMessage, appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both calls need the fields from readIntentExtras and the views from initViews;
        // checkPurchaseStatus may leave the buttons hidden until its request answers.
        loadContent();
        checkPurchaseStatus();


        // Requests storage write access with code 112, the same code onRequestPermissionsResult
        // checks.
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean permState;
        permState = permissionCheck == PackageManager.PERMISSION_GRANTED;
        if (!permState) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    112);
        }

        if (appSettings == null) {
            appSettings = AppConfig.getInstance().menuConfig;
        }

        if (adConfig == null) {
            try {
                // If this throws, adConfig stays null, and the banner loaders below return without
                // showing their ads.
                adConfig = appSettings.adSettings.getAdConfig();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        loadTopAd();
        loadRecentIssuesAd();
        loadRecentClipsAd();

        loadBottomAd();
    }

    /**
     * Tints the share icon with the configured button text color. The menu must contain
     * action_share, or the setIcon call fails on a null item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_title_description, menu);
        // change color of share icon
        IconDrawable share_it = new IconDrawable(this, Iconify.IconValue.fa_share).color(Color.parseColor(AppConfig.init(this).design.buttonStyle.textColor)).actionBarSize();

        MenuItem share = menu.findItem(R.id.action_share);
        share.setIcon(share_it);

        return true;
    }

    /**
     * Home acts as back. Share builds the URL and text from the title name and id, then logs the
     * share. Settings opens SettingsActivity and then falls through to the superclass, as any
     * other item does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        switch (id) {
            case R.id.action_share:
                String shareUrl = ShareHelper.getShareUrl(titleName, titleId, selfActivity);
                String about = ShareHelper.getShareText(titleName, titleId, selfActivity);
                Helper.share(shareUrl, about, selfActivity);

                //Analytics
                try {
                    String shareTitle = "share-title : " + titleId;
                    AnalyticsHelper.getInstance(selfActivity).logEpaperShare(shareTitle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            case R.id.action_settings:
                Intent intent = new Intent(getBaseContext(), SettingsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the first-page URLs for issues and clips (page 1, 20 records), fills the header,
     * wires the cover to openViewer and starts one DataLoadTask per section.
     */
    @SuppressLint("NewApi")
    private void loadContent() {
        AppConfig config = AppConfig.init(this);

        prevIssuesUrl = config.titleVolumesUrl + titleId + "/page/1/record/20";

        clipsUrl = config.clipByTitleUrl + titleId + "/page/1/record/20";

        // An empty date hides the date view. latestDateText has to be non-null here, which depends
        // on the extras having been present.
        if (!latestDateText.equalsIgnoreCase("")) {
            latestTitleDateView.setText(latestDateText);
        } else {
            latestTitleDateView.setVisibility(View.GONE);
        }
        // Removes the configured prefix and suffix from the title name for display;
        // btn_loadmoreclipsClick applies the same trimming.
        publisherText.setText(titleName.replace(AppConfig.init(this).prefixTitleToRemove, "").replace(AppConfig.init(this).suffixTitleToRemove, ""));
        if (coverUrl != null && !TextUtils.isEmpty(coverUrl)) {
            Picasso.with(this).load(coverUrl).error(R.drawable.placeholder_default_image).placeholder(R.drawable.placeholder_default_image).into(latestVolumeImage);
        }

        latestVolumeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openViewer();
            }
        });

        // AsyncTask.execute uses the serial executor, so the clips task starts only after the
        // previous-issues load returns. Only the second task remains in loadTask.
        loadTask = new DataLoadTask();
        loadTask.execute("PrevIssue");

        loadTask = new DataLoadTask();
        loadTask.execute("Clips");

        DebugLog.debug(logTag + " : loadNextScreen ends ");
    }

    /**
     * Each instance runs one named load. "PrevIssue" blocks in PrevIssueLoader on the background
     * thread, while "Clips" only queues a Volley request. Results reach the UI through
     * publishProgress, which onProgress handles on the main thread. onPostExecute passes the null
     * it receives to onLoaded, which does nothing.
     */
    private class DataLoadTask extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onProgressUpdate(String... progress) {
            onProgress(progress);
        }

        @Override
        protected Boolean doInBackground(String... params) {

            return loadInBackground(params);
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Boolean success) {

            onLoaded(success);
        }

        protected Boolean loadInBackground(String... params) {

            DebugLog.debug(logTag + " : doInBackground starts");
            DebugLog.debug(logTag + " : doInBackground prevIssueurl " + prevIssuesUrl);
            // Only params[0] is read; any other name returns without loading anything.
            if (params[0].equals("PrevIssue")) {
                titleLoader = new PrevIssueLoader(getApplicationContext(), prevIssuesUrl);
                // prevIssues is assigned on the background thread and read in onProgress after
                // publishProgress delivers the tag.
                prevIssues = titleLoader.load();
                publishProgress("showPrevIssue");
            } else if (params[0].equals("Clips")) {

                // The request is queued and the method returns at once; the listener fills clips
                // later and publishes showClips from there.
                RequestManager.getInstance(selfActivity).addRequest(clipsUrl, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            JSONObject data;
                            JSONArray clipsJson;
                            Boolean status = jsonObject.getBoolean("status");
                            if (status) {
                                data = jsonObject.getJSONObject("data");
                                clipsJson = data.getJSONArray("clips");
                                // Clearing first keeps repeated loads from duplicating clips. A
                                // false status leaves the list untouched, and any exception is
                                // swallowed without publishing.
                                clips.clear();
                                for (int i = 0; i < clipsJson.length(); i++) {
                                    clips.add(new Clip(clipsJson.getJSONObject(i)));
                                }
                                publishProgress("showClips");
                            }
                        } catch (Exception e) {

                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }, true);

            }

            return null;
        }


        /**
         * Reads the screen width and column count again each time, then renders whichever section
         * the progress tag names. An empty result shows the network-unavailable toast only when
         * the device is offline; otherwise it stays silent, and that section stays hidden.
         */
        protected void onProgress(String... progress) {
            DisplayMetrics displayMetrics = Helper.getDisplayMetrics(selfActivity);
            screenWidth = displayMetrics.widthPixels;
            columns = Helper.getColumnCount(appContext);
            if (progress[0].equals("showPrevIssue")) {
                if (prevIssues.size() > 0) {
                    showPrevIssues(columns);
                } else {
                    if (Helper.isNetworkAvailable(selfActivity)) {

                    } else {
                        Toast.makeText(selfActivity, AppConfig.init(TitleDescriptionActivity.this).networkUnavailableMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (progress[0].equals("showClips")) {
                if (clips.size() > 0) {
                    showRecentClips(columns);
                } else {
                    if (Helper.isNetworkAvailable(selfActivity)) {

                    } else {
                        Toast.makeText(selfActivity, AppConfig.init(TitleDescriptionActivity.this).networkUnavailableMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            }

        }

        protected void onLoaded(Boolean success) {

        }
    }

    /**
     * Copies the first six clips, in order, for the grid, so a grid position is also a valid index
     * into the full clips list passed to ClipGalleryActivity. Paid titles hide the whole clips
     * section, so clips appear only for free titles.
     */
    private void showRecentClips(int columns) {
        shownClips = new ArrayList<>();
        for (int i = 0; i < clips.size() && i < 6; i++) {
            shownClips.add(clips.get(i));
        }
        RecentClipsAdapter adapter = new RecentClipsAdapter(this, R.layout.recent_item, shownClips);
        clipGrid.setAdapter(adapter);
        clipGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(selfActivity, ClipGalleryActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("cliplist", clips);
                startActivity(intent);
            }
        });
        clipsLayout.setVisibility(View.VISIBLE);
        // Visibility is set again after the unconditional VISIBLE above; the price check decides
        // what remains.
        if (price > 0) {
            clipGrid.setVisibility(View.GONE);
            clipsLayout.setVisibility(View.GONE);
        } else {
            clipGrid.setVisibility(View.VISIBLE);
            clipsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives the viewer the stored session or clears it, and grants full access only when price is
     * 0 or below. It sets up the viewer library if the viewer has no context yet, then opens the
     * latest volume as a pdf.
     */
    private void openViewer() {
        if (SessionStore.getSessionKey(appContext) != null) {
            ViewerManager.getInstance().setSessionKey(appContext, SessionStore.getSessionKey(appContext));
        } else {
            ViewerManager.getInstance().clearSession(appContext);
        }
        if (price > 0) {
            ViewerManager.getInstance().setFullAccess(false);
        } else {
            ViewerManager.getInstance().setFullAccess(true);
        }
        // initialise the viewer if it has not been set up yet
        try {
            ViewerManager.getInstance();
            // A null context means the viewer library has not been set up, so setup runs once here
            // and is skipped on later opens.
            if (ViewerManager.getAppContext() == null) {
                Helper.initViewerLib(getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ViewerManager.getInstance().setViewerConfig(AppConfig.init(appContext).menuConfig.viewerConfig);
        ViewerManager.getInstance().openIssue(appContext, "pdf", latestVolumeId, false);
    }

    /**
     * @param planName, Possible values months_3, months_6 & months_12
     * @return returns price of plan for the title
     */
    public double getPlanPrice(String planName) {
        // Returns 0 for a null priceJson, malformed JSON, a missing key, the literal text "null"
        // or "0.00", or text that fails to parse. For example, {"months_6":"899.00"} gives 899.0
        // for months_6 and 0 for months_3.
        double priceValue = 0;
        try {
            if (priceJson == null) {
                return 0;
            }
            JSONObject planJson = new JSONObject(priceJson);

            try {
                String planPrice = planJson.getString(planName);
                if (planPrice != null && !planPrice.equalsIgnoreCase("null") && !planPrice.equalsIgnoreCase("0.00")) {
                    try {
                        priceValue = Double.parseDouble(planPrice);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return priceValue;
    }

    /**
     * Checks connectivity first and, when offline, only shows a toast; CheckoutActivity is started
     * without extras.
     */
    public void openCheckout() {
        if (!Helper.isNetworkAvailable(appContext)) {
            Toast.makeText(appContext, "No Internet Connection", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(selfActivity, CheckoutActivity.class);
        startActivity(intent);
    }

    /**
     * Draws the selected plan-button look: the configured text color fills the button, the
     * background color is used for the text, and the border is transparent.
     */
    private void styleSelectedButton(Button button) {
        final int color = Color.parseColor(AppConfig.init(this).design.buttonStyle.textColor);
        GradientDrawable gd = new GradientDrawable();
        button.setTextColor(Color.parseColor(AppConfig.init(this).design.buttonStyle.backgroundColor));
        gd.setColor(color);
        gd.setCornerRadius(10);
        gd.setStroke(4, Color.TRANSPARENT);
        button.setBackground(gd);
    }

    /**
     * Applies the shared FancyButton look: the configured background and text colors, radius 4, a
     * fixed focus color and a 1-pixel black border.
     */
    private void styleFancyButton(FancyButton button) {
        button.setBackgroundColor(Color.parseColor(AppConfig.init(this).design.buttonStyle.backgroundColor));
        button.setRadius(4);
        button.setTextColor(Color.parseColor(AppConfig.init(this).design.buttonStyle.textColor));
        button.setFocusBackgroundColor(Color.parseColor("#dddddd"));
        button.setBorderWidth(1);
        button.setBorderColor(getResources().getColor(R.color.black));
    }

    /**
     * A single handler for several buttons, matched by identity. The subscribe button toggles the
     * notification topic when online, showing the progress dialog before the async call starts.
     * Each plan button updates the selection and subscriptionId, and add-to-cart starts the
     * login-then-purchase chain.
     */
    public void onClick(View v) {

        if (v == subscribeButton) {
            try {
                String subscribeMessage;
                if (subscribed) {
                    subscribeMessage = "unsubscribe-title : " + titleId;
                } else {
                    subscribeMessage = "subscribe-title : " + titleId;
                }

                // When offline, neither the analytics event nor the subscribe change takes place;
                // only the toast appears.
                if (Helper.isNetworkAvailable(this)) {

                    AnalyticsHelper.getInstance(selfActivity).logEpaperStatus(subscribeMessage);


                    if (subscribed) {
                        DebugLog.debug(logTag, "unsubscribing title >>" + titleId);
                        DebugLog.debug(logTag, "chaneel key >> " + getTopicKey());
                        subscribeProgress.setMessage("Unsubscribing " + titleName);
                        subscribeProgress.show();
                        unsubscribeTopic(titleId);
                    } else {
                        DebugLog.debug(logTag, "subscribing title >>" + titleId);
                        DebugLog.debug(logTag, "chaneel key >> " + getTopicKey());
                        subscribeProgress.setMessage("Subscribing " + titleName);
                        subscribeProgress.show();
                        // topicPrefix comes from onResume, which the activity lifecycle runs
                        // before any click can arrive.
                        fetchTopicArn(topicPrefix, titleId);
                    }
                } else {
                    Helper.showToast(appContext, "   Internet Connection is not available   ");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // All four plan buttons are reset to the unselected style first, so exactly one appears
        // selected after the branch below.
        if (v == singleIssueButton || v == threeMonthButton || v == sixMonthButton || v == yearButton) {


            styleButton(singleIssueButton);
            styleButton(threeMonthButton);
            styleButton(sixMonthButton);
            styleButton(yearButton);
        }
        if (v == singleIssueButton) {
            styleSelectedButton(singleIssueButton);
            subscriptionId = 1;
        } else if (v == threeMonthButton) {
            styleSelectedButton(threeMonthButton);
            subscriptionId = 2;
        } else if (v == sixMonthButton) {
            styleSelectedButton(sixMonthButton);
            subscriptionId = 3;
        } else if (v == yearButton) {
            styleSelectedButton(yearButton);
            subscriptionId = 4;
        }
        // Adding to cart uses whatever subscriptionId the last plan click left, or 1 if none was
        // clicked.
        if (v == addToCartButton) {
            ensureLoggedIn();
        }
    }

    /**
     * Opens the viewer in every case. When there is no session and the title is paid, it first
     * shows a toast that login is needed for the full issue, and openViewer then grants only
     * limited access.
     */
    public void onClickRead(View v) {
        if (ConnectManager.getInstance().getSessionKey(appContext) == null) {
            if (price > 0) {
                Toast.makeText(getApplicationContext(), "If you have purchased this then please login to read complete issue", Toast.LENGTH_LONG).show();

            }
        }
        openViewer();
    }

    /**
     * Opens the full issue list for this title, with the same context extras that a recent-issue
     * click sends.
     */
    public void btn_loadmoreClick(View view) {

        Intent nextScreen = new Intent(selfActivity, VolumeListActivity.class);
        nextScreen.putExtra("title_id", titleId);
        nextScreen.putExtra("category", category);
        nextScreen.putExtra("language", language);
        nextScreen.putExtra("type", titleType);
        nextScreen.putExtra("title", titleName);
        selfActivity.startActivity(nextScreen);

    }

    /**
     * Passes the trimmed title name shown in the header, not the raw one.
     */
    public void btn_loadmoreclipsClick(View view) {
        Intent nextScreen = new Intent(selfActivity, ClipsListActivity.class);
        nextScreen.putExtra("title_id", titleId);
        nextScreen.putExtra("title", titleName.replace(AppConfig.init(this).prefixTitleToRemove, "").replace(AppConfig.init(this).suffixTitleToRemove, ""));
        selfActivity.startActivity(nextScreen);
    }

    /**
     * Re-renders the grids with the current column count; the views are kept.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DebugLog.debug(logTag + " : onConfigurationChanged");
        reloadGrids();
    }

    /**
     * Reuses prevIssues when it has entries and otherwise starts a fresh PrevIssue load; clips are
     * not reloaded here.
     */
    private void reloadGrids() {
        DebugLog.debug(logTag + " : detectorientation");
        int gridColumns = Helper.getColumnCount(appContext);
        DebugLog.debug(logTag + " : getcol" + gridColumns);


        if (prevIssues != null && !prevIssues.isEmpty()) {
            DebugLog.debug(logTag + " : prevIssuelist size" + prevIssues.size());
            showPrevIssues(gridColumns);
        } else {
            loadTask = new DataLoadTask();
            loadTask.execute("PrevIssue");
        }
    }

    /**
     * Pauses each banner that was created; banners that were never built stay null and are
     * skipped.
     */
    @Override
    protected void onPause() {
        if (topAdView != null) {
            topAdView.pause();
        }
        if (recentIssuesAdView != null) {
            recentIssuesAdView.pause();
        }
        if (recentClipsAdView != null) {
            recentClipsAdView.pause();
        }
        if (bottomAdView != null) {
            bottomAdView.pause();
        }

        super.onPause();
    }

    /**
     * Offers the subscribe toggle only when notifications are supported, the title is free, its
     * type is newspaper or magazine and push is enabled in config; every other case hides it.
     * subscribed is then rebuilt from whether a topic is saved under the title id, so the button
     * shows the stored state each time the screen comes back.
     */
    @Override
    public void onResume() {
        DebugLog.debug(logTag + " : onResume()");
        super.onResume();
        topicPrefix = AppConfig.init(this).topicArnUrl;
        if (Helper.isNotificationSupported()) {
            if (price <= 0) {
                if (titleType.equalsIgnoreCase("newspaper") || titleType.equalsIgnoreCase("magazine")) {
                    if (AppConfig.init(TitleDescriptionActivity.this).isPushNotificationEnabled()) {
                        subscribeLayout.setVisibility(View.VISIBLE);
                        if (prefs != null) {

                            // Reset before the lookup, so a topic removed while away shows as
                            // unsubscribed.
                            subscribed = false;
                            String savedTopic = prefs.getString(titleId, "");
                            if (savedTopic != null && !TextUtils.isEmpty(savedTopic)) {
                                subscribed = true;
                            }
                            updateSubscribeUi(subscribed);
                        }
                    } else {
                        subscribeLayout.setVisibility(View.GONE);
                    }
                } else {
                    subscribeLayout.setVisibility(View.GONE);
                }
            } else {
                subscribeLayout.setVisibility(View.GONE);
            }
        } else {
            subscribeLayout.setVisibility(View.GONE);
        }


        // Each banner that was created is resumed, matching the pauses in onPause.
        if (topAdView != null) {
            DebugLog.debug("TitleDescriptionActivity", "topAdView: " + topAdView.getAdUnitId());
            topAdView.resume();
        }
        if (recentIssuesAdView != null) {
            DebugLog.debug("TitleDescriptionActivity", "recentIssuesAdView: " + recentIssuesAdView.getAdUnitId());
            recentIssuesAdView.resume();
        }
        if (recentClipsAdView != null) {
            DebugLog.debug("TitleDescriptionActivity", "recentClipsAdView: " + recentClipsAdView.getAdUnitId());
            recentClipsAdView.resume();
        }

        if (bottomAdView != null) {
            DebugLog.debug("TitleDescriptionActivity", "adCode: " + bottomAdView.getAdUnitId());
            bottomAdView.resume();
        }
    }

    /**
     * Only code 112, from onCreate, is handled. A denial or an empty result shows a warning toast,
     * and nothing else changes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 112: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    /**
     * After the normal back handling, if this activity was the root of its task,
     * Helper.onRootBackPressed runs as well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (this.isTaskRoot()) {
            Helper.onRootBackPressed(this);
        }
    }


    /**
     * Destroys each banner that was created before the activity itself is torn down.
     */
    @Override
    public void onDestroy() {
        if (topAdView != null) {
            topAdView.destroy();
        }

        if (recentIssuesAdView != null) {
            recentIssuesAdView.destroy();
        }

        if (recentClipsAdView != null) {
            recentClipsAdView.destroy();
        }

        if (bottomAdView != null) {
            bottomAdView.destroy();
        }

        super.onDestroy();
    }

    private String getTopicKey() {
        // For example, title id 42 gives "ralvotor-titleid-42". checkSubscription compares this
        // with the channel name.
        return "ralvotor-titleid-" + titleId;
    }

}
