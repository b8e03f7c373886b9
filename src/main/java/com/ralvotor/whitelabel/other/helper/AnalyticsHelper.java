/*
 * Sends app usage events to two analytics back ends. Most log methods build a Bundle of string and
 * int parameters, pass it under a fixed or caller-given event name to FirebaseAnalyticsHelper, and
 * then call a matching flurry method that rebuilds the same data as a string-only HashMap for
 * FlurryAgent. A single instance holds the application context, and most events add the locale and
 * a wid value from AppConfig.init(context). Most methods catch and print exceptions rather than
 * passing them on. The nested DeviceInfo class reads build and screen details when it is
 * constructed.
 */
package com.ralvotor.whitelabel.other.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdSize;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.other.fcm.FirebaseAnalyticsHelper;

import java.util.HashMap;

/**
 * Keeps no mutable state besides the context. Each log call builds its parameters in a fresh map,
 * so one call's values never leak into the next event.
 */
public class AnalyticsHelper {
    /**
     * Created lazily by getInstance and kept for the life of the process. Nothing resets it, so
     * the application context taken from the first caller is the one every later call uses.
     */
    private static AnalyticsHelper instance;
    /**
     * Always an application context (see getInstance), so a long-lived singleton does not hold an
     * Activity alive. It is used for every AppConfig and FirebaseAnalyticsHelper lookup and for
     * the analytics-enabled check in logScreenView.
     */
    private Context context;
    private static String TAG = "AnalyticsHelper";

    /**
     * Private so that instances come only from getInstance, which is what ensures the stored
     * context is the application context.
     */
    private AnalyticsHelper(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that two threads calling before the first instance exists cannot each create
     * one. Later calls ignore their context argument and return the existing instance. A null
     * context on the first call throws NullPointerException from getApplicationContext, because
     * that call sits outside any try.
     */
    public static synchronized AnalyticsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Sends category_view with the category's name and id, the locale and, if set, the website id.
     * A null category throws inside the try at the first field access, so neither back end
     * receives anything and only the stack trace is printed.
     */
    public void logCategoryView(Category category) {
        try {
            Bundle params = new Bundle();
            params.putString("categoryName", category.name);
            params.putString("categoryId", category.id);
            // AppConfig.init(context) is called again for each value read here, and the locale
            // string is forwarded unchanged.
            params.putString("language", AppConfig.init(context).getLocale());
            // A websiteId of 0 means no site id, so the wid key is left out rather than sent as 0.
            // For websiteId 42, Firebase gets wid as the int 42 and the Flurry copy gets the
            // string "42".
            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }
            FirebaseAnalyticsHelper.getInstance(context).logEvent("category_view", params);
            // Reached only if the Firebase call returned normally, because both calls share one
            // try. If logEvent throws, Flurry never sees this event.
            flurryCategoryView(category);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends bookmark_post for a post. guId and tags are added only when Helper.isNotEmpty accepts
     * them, so a post without them produces an event that lacks those keys rather than one with
     * empty values.
     */
    public void logBookmarkPost(Post post) {
        try {
            Bundle params = new Bundle();
            params.putString("postId", post.id);
            if (Helper.isNotEmpty(post.guid))
                params.putString("guId", post.guid);
            // postName comes from post.getTitle() rather than a raw field, so both back ends
            // record whatever that method returns.
            params.putString("postName", post.getTitle());
            params.putString("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }
            if (Helper.isNotEmpty(post.tags)) {
                params.putString("tags", post.tags);
            }
            FirebaseAnalyticsHelper.getInstance(context).logEvent("bookmark_post", params);

            flurryBookmarkPost(post);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends post_view with the full post context that the entity, read and tag events also use.
     * Unlike logBookmarkPost, guId and tags are put without an emptiness check, so a null value is
     * stored under its key in the Bundle.
     */
    public void logPostView(Post post, String entityName) {
        try {
            Bundle params = new Bundle();
            params.putString("postId", post.id);
            params.putString("guId", post.guid);
            params.putString("postName", post.getTitle());
            // source is fixed to "category" whatever screen the view came from. The caller's
            // distinction is carried only by entityName, which is put as given, including null.
            params.putString("source", "category");
            params.putString("categoryName", post.categoryName);
            params.putString("categoryId", post.categoryId);
            params.putString("tags", post.tags);
            params.putString("entityName", entityName);
            params.putString("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }

            FirebaseAnalyticsHelper.getInstance(context).logEvent("post_view", params);

            flurryPostView(post, entityName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Carries the same post fields as logPostView plus entityOriginalName, which is added only
     * when non-empty. Passing null or "" for it yields an entity_tap event without that key on
     * both back ends.
     */
    public void logEntityTap(Post post, String entityName, String entityOriginalName) {
        try {
            Bundle params = new Bundle();
            params.putString("postId", post.id);
            params.putString("guId", post.guid);
            params.putString("postName", post.getTitle());
            params.putString("source", "category");
            params.putString("categoryName", post.categoryName);
            params.putString("categoryId", post.categoryId);
            params.putString("tags", post.tags);
            params.putString("entityName", entityName);
            if (Helper.isNotEmpty(entityOriginalName)) {
                params.putString("entityOriginalName", entityOriginalName);
            }

            params.putString("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }

            FirebaseAnalyticsHelper.getInstance(context).logEvent("entity_tap", params);

            flurryEntityTap(post, entityName, entityOriginalName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Reports a status string for popular post data under popularpostdata_status. The text is
     * passed through unchanged, with the locale and optional wid.
     */
    public void logPopularPostStatus(String status) {
        try {
            Bundle params = new Bundle();
            params.putString("status", status);
            params.putString("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }
            FirebaseAnalyticsHelper.getInstance(context).logEvent("popularpostdata_status", params);

            flurryPopularPostStatus(status);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Shares the monetization_native event name with logNativeAdError, so the two are told apart
     * only by whether errorCode is present. The int status is sent as a string: status 2 arrives
     * as "2" on both back ends.
     */
    public void logNativeAdStatus(String adType, int status) {
        try {

            Bundle params = new Bundle();
            params.putString("adType", adType);
            params.putString("status", Integer.toString(status));
            params.putString("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }
            FirebaseAnalyticsHelper.getInstance(context).logEvent("monetization_native", params);

            flurryNativeAdStatus(adType, status);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * errorCode goes into the Bundle as an int, while status is converted to a string. On the
     * Flurry side both become strings. Example: status 3 and errorCode 0 give "3" and the int 0 in
     * Firebase, and "3" and "0" in Flurry.
     */
    public void logNativeAdError(String adType, int status, int errorCode) {
        try {

            Bundle params = new Bundle();
            params.putString("adType", adType);
            params.putInt("errorCode", errorCode);
            params.putString("status", Integer.toString(status));
            params.putString("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }
            FirebaseAnalyticsHelper.getInstance(context).logEvent("monetization_native", params);

            flurryNativeAdError(adType, status, errorCode);
        } catch (Exception ex) {

        }

    }

    /**
     * The enabled check uses the stored application context, but the screen is reported against
     * the caller's context, which has to be the Activity being shown. When analytics are disabled
     * nothing is sent, and screen views have no Flurry counterpart. The check sits outside any
     * try, so an exception from it reaches the caller.
     */
    public void logScreenView(String screenName, Context context) {
        if (Helper.isAnalyticsEnabled(this.context)) {
            setCurrentScreen(screenName, context);
        }

    }

    /**
     * Casts the given context to Activity. A non-Activity context, such as the application
     * context, throws ClassCastException, which is caught and printed, so no screen is set. A null
     * context passes the cast and is then skipped by the null check.
     */
    private static void setCurrentScreen(String screenName, Context context) {
        try {
            Activity activity = (Activity) context;
            if (activity != null) {
                FirebaseAnalyticsHelper.getInstance(context).setCurrentScreen(activity, screenName, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Poll events send the poll id under the key pollID, with a capital D, together with the
     * title. They carry no locale, unlike the post and ad events.
     */
    public void logPollView(String pollId, String pollTitle) {
        try {

            Bundle params = new Bundle();
            params.putString("pollID", pollId);
            params.putString("pollTitle", pollTitle);
            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }
            FirebaseAnalyticsHelper.getInstance(context).logEvent("poll_view", params);

            flurryPollView(pollId, pollTitle);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The Firebase event name comes from the caller, but the Flurry copy is always logged as
     * section_track with only section, index, locale and wid. postType reaches Firebase only, and
     * only when non-empty. index goes to Firebase as an int and to Flurry as its decimal string.
     */
    public void logSectionView(String eventName, String section, int index, String postType) {
        try {
            Bundle params = new Bundle();
            params.putString("section", section);
            params.putInt("index", index);
            params.putString("language", AppConfig.init(context).getLocale());
            if (Helper.isNotEmpty(postType))
                params.putString("postType", postType);
            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }

            FirebaseAnalyticsHelper.getInstance(context).logEvent(eventName, params);

            // flurrySectionTrack has no try of its own, so an exception there is caught by this
            // method's catch, after the Firebase event has already been sent.
            flurrySectionTrack(section, index);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * pollOptions is forwarded to both back ends as one string, exactly as the caller built it.
     * Like the other poll events, this one has no locale.
     */
    public void logPollSubmit(String pollId, String pollTitle, String pollOptions) {
        try {
            Bundle params = new Bundle();
            params.putString("pollID", pollId);
            params.putString("pollTitle", pollTitle);
            params.putString("pollOptions", pollOptions);
            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }
            FirebaseAnalyticsHelper.getInstance(context).logEvent("poll_submit", params);

            flurryPollSubmit(pollId, pollTitle, pollOptions);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reports an ad status for a screen and location under the shared monetization event.
     * logMonetizationError uses the same event name and differs only by the added errMsg. status
     * is converted to a string for both back ends.
     */
    public void logMonetization(String adType, String screenName, String location, int status) {
        try {
            Bundle params = new Bundle();
            params.putString("adType", adType);
            params.putString("screenName", screenName);
            params.putString("location", location);
            params.putString("status", Integer.toString(status));
            params.putString("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }
            FirebaseAnalyticsHelper.getInstance(context).logEvent("monetization", params);

            flurryMonetization(adType, screenName, location, status);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * errMsg is put even when null or empty. Because it shares the monetization event name with
     * logMonetization, the presence of errMsg is what marks an error entry.
     */
    public void logMonetizationError(String adType, String screenName, String location, int status, String errMsg) {
        try {
            Bundle params = new Bundle();
            params.putString("adType", adType);
            params.putString("screenName", screenName);
            params.putString("location", location);
            params.putString("status", Integer.toString(status));
            params.putString("errMsg", errMsg);
            params.putString("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }
            FirebaseAnalyticsHelper.getInstance(context).logEvent("monetization", params);

            flurryMonetizationError(adType, screenName, location, status, errMsg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Records a banner ad request, including the requested size when one is given, under
     * banner_ad_request.
     */
    public void logBannerAdRequest(String adType, String screenName, String location, AdSize adSize) {
        try {
            Bundle params = new Bundle();
            params.putString("adType", adType);
            params.putString("screenName", screenName);
            params.putString("location", location);

            // A null adSize leaves out both ad_height and ad_width instead of failing. When a size
            // is given, Firebase receives the two values as ints taken from AdSize.getHeight and
            // getWidth.
            if (adSize != null) {
                params.putInt("ad_height", adSize.getHeight());
                params.putInt("ad_width", adSize.getWidth());
            }

            params.putString("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }
            FirebaseAnalyticsHelper.getInstance(context).logEvent("banner_ad_request", params);

            flurryBannerAdRequest(adType, screenName, location, adSize);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Records why a banner ad failed. The Flurry helper called last has no try of its own, so any
     * exception it throws lands in this method's catch after the Firebase event has already gone
     * out.
     */
    public void logBannerAdFailure(String adType, String screenName, String location, String reason) {
        try {
            Bundle params = new Bundle();
            params.putString("adType", adType);
            params.putString("screenName", screenName);
            params.putString("location", location);
            params.putString("reason", reason);


            params.putString("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }
            FirebaseAnalyticsHelper.getInstance(context).logEvent("banner_ad_failure", params);

            flurryBannerAdFailure(adType, screenName, location, reason);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Takes the post identifiers and the source as separate strings rather than a Post. No locale
     * is attached; only wid is added, and only when it is set.
     */
    public void logStoryReferrer(String guId, String postId, String categoryName, String categoryId, String source) {
        try {
            Bundle params = new Bundle();
            params.putString("guId", guId);
            params.putString("postId", postId);
            params.putString("categoryName", categoryName);
            params.putString("categoryId", categoryId);
            params.putString("source", source);
            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }
            FirebaseAnalyticsHelper.getInstance(context).logEvent("story_referrer", params);

            flurryStoryReferrer(guId, postId, categoryName, categoryId, source);

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Records a tap on a notification. guid and deliveryMethod are added only when non-empty,
     * while title, type, sentOn and notificationId are always put, even when null.
     */
    public void logNotificationTap(String title, String type, String sentOn, String id, String guid, String notificationId, String deliveryMethod) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("type", type);
            bundle.putString("sentOn", sentOn);
            if (Helper.isNotEmpty(guid)) {
                bundle.putString("guid", guid);
            }
            bundle.putString("notificationId", notificationId);
            if (Helper.isNotEmpty(deliveryMethod)) {
                bundle.putString("deliveryMethod", deliveryMethod);
            }
            // A null, empty or "0" id is reported as "N/A", so a missing id and a zero id look the
            // same downstream. Example: "1542" is sent as is, while "0" or "" becomes "N/A".
            if (id != null && !TextUtils.isEmpty(id) && !id.equalsIgnoreCase("0")) {
                bundle.putString("id", id);
            } else {
                bundle.putString("id", "N/A");
            }
            bundle.putString("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                bundle.putInt("wid",AppConfig.init(context).websiteId);
            }
            FirebaseAnalyticsHelper.getInstance(context).logEvent("notification_tap", bundle);

            // Passes the raw id, not the value chosen above. The Flurry helper applies the same
            // N/A rule itself.
            flurryNotificationTap(title, type, sentOn, id, guid, notificationId, deliveryMethod);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Sends post_share with locale, optional wid and, when non-empty, tags. guId is put even when
     * null.
     */
    public void logPostShare(Post post) {
        try {
            Bundle params = new Bundle();
            params.putString("postId", post.id);
            params.putString("guId", post.guid);
            params.putString("postName", post.getTitle());
            // sharedVia is fixed to android-os-share, so every share recorded here is attributed
            // to the system share sheet, whichever target was picked.
            params.putString("sharedVia", "android-os-share");
            params.putString("language", AppConfig.init(context).getLocale());

            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }
            if (Helper.isNotEmpty(post.tags)) {
                params.putString("tags", post.tags);
            }
            FirebaseAnalyticsHelper.getInstance(context).logEvent("post_share", params);

            flurryPostShare(post);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Carries the same fields as logPostView but under post_read. The two differ only by event
     * name, so the point at which a view counts as a read is decided by whoever calls this method.
     */
    public void logPostRead(Post post, String entityName) {
        try {
            Bundle params = new Bundle();
            params.putString("postId", post.id);
            params.putString("guId", post.guid);
            params.putString("postName", post.getTitle());
            params.putString("source", "category");
            params.putString("categoryName", post.categoryName);
            params.putString("categoryId", post.categoryId);
            params.putString("tags", post.tags);
            params.putString("entityName", entityName);

            params.putString("language", AppConfig.init(context).getLocale());

            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }
            FirebaseAnalyticsHelper.getInstance(context).logEvent("post_read", params);

            flurryPostRead(post, entityName);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The keys differ from the other post events: guid is lowercase here, the title is sent as
     * postTitle rather than postName, and no locale is attached. Only wid is added, and only when
     * it is set.
     */
    public void logCastEvent(Post post, String cType, String castUrl) {
        try {
            Bundle params = new Bundle();
            params.putString("cType", cType);
            params.putString("postId", post.id);
            params.putString("guid", post.guid);
            params.putString("postTitle", post.getTitle());
            params.putString("castUrl", castUrl);

            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }
            FirebaseAnalyticsHelper.getInstance(context).logEvent("cast_event", params);

            flurryCastEvent(post, cType, castUrl);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Sends the given search text unchanged, under both a key and an event named user_search, with
     * the locale and optional wid.
     */
    public void logUserSearch(String userSearch) {
        try {
            Bundle params = new Bundle();
            params.putString("user_search", userSearch);
            params.putString("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }
            FirebaseAnalyticsHelper.getInstance(context).logEvent("user_search", params);

            flurryUserSearch(userSearch);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * A generic status event whose name the caller chooses. Unlike the ad methods, status goes to
     * Firebase as an int, while Flurry still gets a string. Example: logStatusEvent("x", 1) puts
     * the int 1 in the Bundle and "1" in the map, both under event x.
     */
    public void logStatusEvent(String eventName, int status) {
        try {
            Bundle params = new Bundle();
            params.putInt("status", status);
            params.putString("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }
            FirebaseAnalyticsHelper.getInstance(context).logEvent(eventName, params);

            flurryStatusEvent(eventName, status);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Mirrors logPollView under poll_share: pollID, pollTitle and optional wid, with no locale.
     */
    public void logPollShare(String pollId, String pollTitle) {
        try {

            Bundle params = new Bundle();
            params.putString("pollID", pollId);
            params.putString("pollTitle", pollTitle);
            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }
            FirebaseAnalyticsHelper.getInstance(context).logEvent("poll_share", params);

            flurryPollShare(pollId, pollTitle);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Sends neither locale nor wid, since this method never reads AppConfig. status is converted
     * to a string for both back ends, so -1 becomes "-1".
     */
    public void logYoutubeToMp4(String source, String youtubeVideoId, int status, String from) {
        try {
            Bundle params = new Bundle();
            params.putString("source", source);
            params.putString("youtubeVideoId", youtubeVideoId);
            params.putString("status", Integer.toString(status));
            params.putString("from", from);

            FirebaseAnalyticsHelper.getInstance(context).logEvent("youtube_to_mp4", params);

            flurryYoutubeToMp4(source, youtubeVideoId, status, from);


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * All four values are put even when null or empty. The URL travels under the key video_url on
     * both back ends, while the event name is video_watched.
     */
    public void logVideoWatched(String title, String id, String videoUrl, String guid) {
        try {
            Bundle params = new Bundle();
            params.putString("title", title);
            params.putString("id", id);
            params.putString("guid", guid);
            params.putString("video_url", videoUrl);

            params.putString("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }
            FirebaseAnalyticsHelper.getInstance(context).logEvent("video_watched", params);

            flurryVideoWatched(title, id, videoUrl, guid);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The Flurry half of logStoryReferrer. It is public and catches its own exceptions, so calling
     * it directly records story_referrer in Flurry only.
     */
    public void flurryStoryReferrer(String guId, String postId, String categoryName, String categoryId, String source) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("guId", guId);
            params.put("postId", postId);
            params.put("categoryName", categoryName);
            params.put("categoryId", categoryId);
            params.put("source", source);

            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }
            FlurryAgent.logEvent("story_referrer", params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Uses the same parameters, optional keys and id normalisation as logNotificationTap, but
     * under notification_received, so the two events for one notification share the same keys.
     */
    public void logNotificationReceived(String title, String type, String sentOn, String id, String guid, String notificationId, String deliveryMethod) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("type", type);
            bundle.putString("sentOn", sentOn);
            if (Helper.isNotEmpty(guid)) {
                bundle.putString("guid", guid);
            }
            bundle.putString("notificationId", notificationId);
            if (Helper.isNotEmpty(deliveryMethod)) {
                bundle.putString("deliveryMethod", deliveryMethod);
            }
            if (id != null && !TextUtils.isEmpty(id) && !id.equalsIgnoreCase("0")) {
                bundle.putString("id", id);
            } else {
                bundle.putString("id", "N/A");
            }
            bundle.putString("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                bundle.putInt("wid",AppConfig.init(context).websiteId);
            }
            FirebaseAnalyticsHelper.getInstance(context).logEvent("notification_received", bundle);

            flurryNotificationReceived(title, type, sentOn, id, guid, notificationId, deliveryMethod);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Sends the post context under tts_initiate without any entity name. guId and tags are put
     * even when null, and source is fixed to "category".
     */
    public void logTtsInitiate(Post post) {
        try {
            Bundle params = new Bundle();
            params.putString("postId", post.id);
            params.putString("guId", post.guid);
            params.putString("postName", post.getTitle());
            params.putString("source", "category");
            params.putString("categoryName", post.categoryName);
            params.putString("categoryId", post.categoryId);
            params.putString("tags", post.tags);


            params.putString("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }
            FirebaseAnalyticsHelper.getInstance(context).logEvent("tts_initiate", params);

            flurryTtsInitiate(post);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * tagName holds the single tag passed in. It is separate from tags, which holds the post's
     * whole tags value, so both are recorded side by side.
     */
    public void logTagTap(Post post, String tag) {
        try {
            Bundle params = new Bundle();
            params.putString("postId", post.id);
            params.putString("guId", post.guid);
            params.putString("postName", post.getTitle());
            params.putString("source", "category");
            params.putString("categoryName", post.categoryName);
            params.putString("categoryId", post.categoryId);
            params.putString("tags", post.tags);
            params.putString("tagName", tag);

            params.putString("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }
            FirebaseAnalyticsHelper.getInstance(context).logEvent("tag_tap", params);

            flurryTagTap(post, tag);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Records a card name under section_name with the locale and optional wid. Unlike
     * logSectionView, it has no index and a fixed event name.
     */
    public void logSectionName(String card) {

        try {
            Bundle params = new Bundle();
            params.putString("card", card);

            params.putString("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }
            FirebaseAnalyticsHelper.getInstance(context).logEvent("section_name", params);

            flurrySectionName(card);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A snapshot of device and app details read when the object is built. The getters return the
     * stored values and never re-read them, so a rotation after construction is not reflected in
     * getScreenSize unless a read method is called again.
     */
    public static class DeviceInfo {
        private Context context;
        private String model;
        private String manufacturer;
        private String board;
        private int sdkVersion;
        private String osVersion;
        private String appVersion;
        private String packageName;
        private String buildDisplay;
        private int heightDp;
        private int widthDp;
        private String screenSize;

        // Collects device and app details once, at construction time
        public DeviceInfo(Context context) {
            // The context is stored before any read call because readDisplayMetrics,
            // readAppVersion and readPackageName all go through it for resources and the package
            // manager.
            this.context = context;
            // Has to follow the context assignment above; otherwise readDisplayMetrics would
            // dereference a null context and the constructor would throw.
            readScreenSize();
            readModel();
            readScreenSize();
            readManufacturer();
            readBoard();
            // App version lookup can leave appVersion null (see readAppVersion), so getAppVersion
            // may return null even after construction.
            readAppVersion();
            readPackageName();
            readSdkVersion();
            readOsVersion();
            readBuildDisplay();
        }

        /**
         * RELEASE is the user-visible version string, such as "13", not the API level, which
         * readSdkVersion stores separately.
         */
        private void readOsVersion() {
            osVersion = android.os.Build.VERSION.RELEASE;
        }

        /**
         * SDK_INT is the API level as an int, for example 33 for the release named "13".
         */
        private void readSdkVersion() {
            sdkVersion = android.os.Build.VERSION.SDK_INT;
        }


        public String getModel() {
            return model;
        }

        public String getScreenSize() {
            return screenSize;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void readModel() {
            this.model = android.os.Build.MODEL;
        }

        /**
         * Refreshes widthDp and heightDp first, then formats them width before height, as in
         * "411dp X 891dp". Because widthPixels and heightPixels follow the current orientation,
         * the same device reports the two numbers swapped in landscape.
         */
        public void readScreenSize() {
            readDisplayMetrics();
            this.screenSize = widthDp + "dp X " + heightDp + "dp";
        }

        public void readManufacturer() {
            this.manufacturer = android.os.Build.MANUFACTURER;
        }

        public void readBoard() {
            this.board = android.os.Build.BOARD;
        }

        /**
         * Converts pixels to dp by dividing by densityDpi/160, taking 160 dpi as the baseline
         * density, and the int cast truncates toward zero. Example: 1080 x 2340 px at 420 dpi
         * gives 420/160 = 2.625, so the width is 1080/2.625 = 411.43, stored as 411, and the
         * height is 2340/2.625 = 891.43, stored as 891.
         */
        public void readDisplayMetrics() {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // The 160f literal forces float division. With an int divisor, 420/160 would be 2 and
            // the same 1080 px width would come out as 540 instead of 411.
            heightDp = (int) (metrics.heightPixels / (metrics.densityDpi / 160f));
            widthDp = (int) (metrics.widthPixels / (metrics.densityDpi / 160f));
        }

        /**
         * Looks up this app's own package. If the lookup throws NameNotFoundException, appVersion
         * keeps its previous value, which is null on first construction. versionName itself may
         * also be null when the manifest sets none.
         */
        public void readAppVersion() {
            try {
                this.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        /**
         * Stores the package name from the context. It is kept in a field but has no getter.
         */
        public void readPackageName() {
            this.packageName = context.getPackageName();
        }

        /**
         * Build.DISPLAY is the build ID string shown to users. Like board, it is stored without a
         * getter.
         */
        public void readBuildDisplay() {
            this.buildDisplay = Build.DISPLAY;
        }

        @Override
        public String toString() {


            return super.toString();
        }
    }


    /**
     * Takes names and ids as preformatted strings for both subscribed and unsubscribed categories
     * and forwards them unchanged under tracking_sdk_subscription. No locale is attached, only wid
     * when it is set.
     */
    public void logSubscriptionTracking(String subCatNames, String subsCatIds, String unsubCatNames, String unsubCatIds) {
        try {
            Bundle params = new Bundle();
            params.putString("subCatNames", subCatNames);
            params.putString("subsCatIds", subsCatIds);
            params.putString("unsubCatNames", unsubCatNames);
            params.putString("unsubCatIds", unsubCatIds);
            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }
            FirebaseAnalyticsHelper.getInstance(context).logEvent("tracking_sdk_subscription", params);

            flurrySubscriptionTracking(subCatNames, subsCatIds, unsubCatNames, unsubCatIds);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Records a registration action string under sns_register. Only action and, when set, wid are
     * sent.
     */
    public void logSnsRegister(String action) {
        try {
            Bundle params = new Bundle();
            params.putString("action", action);
            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }
            FirebaseAnalyticsHelper.getInstance(context).logEvent("sns_register", params);

            flurrySnsRegister(action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a notification status string under notification_status, with the same
     * action-and-wid-only shape as logSnsRegister.
     */
    public void logNotificationStatus(String status) {
        try {
            Bundle params = new Bundle();
            params.putString("status", status);
            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }
            FirebaseAnalyticsHelper.getInstance(context).logEvent("notification_status", params);

            flurryNotificationStatus(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a shared volume id under volume_share. No locale is sent, only the id and optional
     * wid.
     */
    public void logVolumeShare(String volumeId) {
        try {
            Bundle params = new Bundle();
            params.putString("volumeId", volumeId);
            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }
            FirebaseAnalyticsHelper.getInstance(context).logEvent("volume_share", params);

            flurryVolumeShare(volumeId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a shared e-paper id under epaper_share, in the same shape as logVolumeShare.
     */
    public void logEpaperShare(String ePaperId) {
        try {
            Bundle params = new Bundle();
            params.putString("ePaperId", ePaperId);
            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }
            FirebaseAnalyticsHelper.getInstance(context).logEvent("epaper_share", params);

            flurryEpaperShare(ePaperId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records an e-paper status string under epaper_status, with only the status and optional wid.
     */
    public void logEpaperStatus(String status) {
        try {
            Bundle params = new Bundle();
            params.putString("status", status);
            if(AppConfig.init(context).websiteId!=0){
                params.putInt("wid",AppConfig.init(context).websiteId);
            }
            FirebaseAnalyticsHelper.getInstance(context).logEvent("epaper_status", params);

            flurryEpaperStatus(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Public and without a try/catch, so exceptions from AppConfig or FlurryAgent propagate to
     * whoever calls it; logSectionView's catch absorbs them. index is converted with
     * Integer.toString, so 0 becomes "0".
     */
    public void flurrySectionTrack(String section, int index) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("section", section);
        params.put("index", Integer.toString(index));
        params.put("language", AppConfig.init(context).getLocale());
        if(AppConfig.init(context).websiteId!=0){
            params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
        }

        FlurryAgent.logEvent("section_track", params);

    }


    /**
     * Flurry parameters are strings, so this mirrors logCategoryView with wid converted through
     * String.valueOf. A null category throws here, but logCategoryView would already have failed
     * on the same access before reaching this call.
     */
    private void flurryCategoryView(Category category) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("categoryName", category.name);
            params.put("categoryId", category.id);
            params.put("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }
            FlurryAgent.logEvent("category_view", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * guId is put unconditionally here, while the Firebase side checks it with isNotEmpty. tags
     * keeps the same emptiness check on both sides, so a post without tags has no tags key in
     * either event.
     */
    private void flurryBookmarkPost(Post post) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("postId", post.id);
            params.put("guId", post.guid);
            params.put("postName", post.getTitle());
            params.put("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }
            if (Helper.isNotEmpty(post.tags)) {
                params.put("tags", post.tags);
            }
            FlurryAgent.logEvent("bookmark_post", params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Mirrors logPostView key for key, with the fixed source "category" and possibly null values
     * for guId, tags and entityName.
     */
    private void flurryPostView(Post post, String entityName) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("postId", post.id);
            params.put("guId", post.guid);
            params.put("postName", post.getTitle());
            params.put("source", "category");
            params.put("categoryName", post.categoryName);
            params.put("categoryId", post.categoryId);
            params.put("tags", post.tags);
            params.put("entityName", entityName);
            params.put("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }
            FlurryAgent.logEvent("post_view", params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors logEntityTap, including the rule that entityOriginalName appears only when
     * non-empty.
     */
    private void flurryEntityTap(Post post, String entityName, String entityOriginalName) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("postId", post.id);
            params.put("guId", post.guid);
            params.put("postName", post.getTitle());
            params.put("source", "category");
            params.put("categoryName", post.categoryName);
            params.put("categoryId", post.categoryId);
            params.put("tags", post.tags);
            params.put("entityName", entityName);
            if (Helper.isNotEmpty(entityOriginalName))
                params.put("entityOriginalName", entityOriginalName);
            params.put("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }
            FlurryAgent.logEvent("entity_tap", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Mirrors logPopularPostStatus as a string map under popularpostdata_status.
     */
    private void flurryPopularPostStatus(String status) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("status", status);
            params.put("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }
            FlurryAgent.logEvent("popularpostdata_status", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs under monetization_native, the same Flurry event name that flurryNativeAdError uses, so
     * only the errorCode key separates the two.
     */
    private void flurryNativeAdStatus(String adType, int status) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("adType", adType);
            params.put("status", String.valueOf(status));
            params.put("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }
            FlurryAgent.logEvent("monetization_native", params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Both status and errorCode become decimal strings here. In Firebase only status is a string
     * and errorCode stays an int.
     */
    private void flurryNativeAdError(String adType, int status, int errorCode) {
        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("adType", adType);
            params.put("status", String.valueOf(status));
            params.put("errorCode", String.valueOf(errorCode));
            params.put("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }
            FlurryAgent.logEvent("monetization_native", params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Mirrors logPollView: pollID and pollTitle, with wid only when it is set and no locale.
     */
    private void flurryPollView(String pollId, String pollTitle) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("pollID", pollId);
            params.put("pollTitle", pollTitle);
            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }
            FlurryAgent.logEvent("poll_view", params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Mirrors logPollSubmit, forwarding pollOptions as the single string it was given.
     */
    private void flurryPollSubmit(String pollId, String pollTitle, String pollOptions) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("pollID", pollId);
            params.put("pollTitle", pollTitle);
            params.put("pollOptions", pollOptions);
            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }
            FlurryAgent.logEvent("poll_submit", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors logPollShare under poll_share, with no locale.
     */
    private void flurryPollShare(String pollId, String pollTitle) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("pollID", pollId);
            params.put("pollTitle", pollTitle);
            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }
            FlurryAgent.logEvent("poll_share", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors logSnsRegister: the action plus optional wid.
     */
    private void flurrySnsRegister(String action) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("action", action);
            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }
            FlurryAgent.logEvent("sns_register", params);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Mirrors logUserSearch, sending the search text unchanged with the locale and optional wid.
     */
    private void flurryUserSearch(String userSearch) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_search", userSearch);
            params.put("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }
            FlurryAgent.logEvent("user_search", params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs under the caller's event name, the same name logStatusEvent gave Firebase, with status
     * converted through String.valueOf.
     */
    private void flurryStatusEvent(String eventName, int status) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("status", String.valueOf(status));
            params.put("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }
            FlurryAgent.logEvent(eventName, params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Applies the same id rule as logNotificationTap, but puts guid even when it is empty or null;
     * deliveryMethod still needs isNotEmpty.
     */
    private void flurryNotificationTap(String title, String type, String sentOn, String id, String guid, String notificationId, String deliveryMethod) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("title", title);
            params.put("type", type);
            params.put("sentOn", sentOn);
            params.put("guid", guid);
            params.put("notificationId", notificationId);
            if (Helper.isNotEmpty(deliveryMethod)) {
                params.put("deliveryMethod", deliveryMethod);
            }
            // Example: an id of "0" becomes "N/A" and "87" is kept, the same as in the Firebase
            // notification_tap event.
            if (id != null && !TextUtils.isEmpty(id) && !id.equalsIgnoreCase("0")) {
                params.put("id", id);
            } else {
                params.put("id", "N/A");
            }

            params.put("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }

            FlurryAgent.logEvent("notification_tap", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Public, and unlike flurryNotificationTap it keeps the isNotEmpty check on guid, so its keys
     * match the Firebase notification_received event exactly.
     */
    public void flurryNotificationReceived(String title, String type, String sentOn, String id, String guid, String notificationId, String deliveryMethod) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("title", title);
            params.put("type", type);
            params.put("sentOn", sentOn);
            if (Helper.isNotEmpty(guid)) {
                params.put("guid", guid);
            }
            params.put("notificationId", notificationId);
            if (Helper.isNotEmpty(deliveryMethod)) {
                params.put("deliveryMethod", deliveryMethod);
            }
            if (id != null && !TextUtils.isEmpty(id) && !id.equalsIgnoreCase("0")) {
                params.put("id", id);
            } else {
                params.put("id", "N/A");
            }

            params.put("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }

            FlurryAgent.logEvent("notification_received", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Mirrors logVideoWatched, with every value put even when null.
     */
    private void flurryVideoWatched(String title, String id, String videoUrl, String guid) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("title", title);
            params.put("id", id);
            params.put("guid", guid);
            params.put("video_url", videoUrl);

            params.put("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }
            FlurryAgent.logEvent("video_watched", params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Mirrors logVolumeShare: the volume id and optional wid.
     */
    private void flurryVolumeShare(String volumeId) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("volumeId", volumeId);
            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }
            FlurryAgent.logEvent("volume_share", params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Mirrors logNotificationStatus: the status string and optional wid.
     */
    private void flurryNotificationStatus(String status) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("status", status);
            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }
            FlurryAgent.logEvent("notification_status", params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Mirrors logEpaperShare: the e-paper id and optional wid.
     */
    private void flurryEpaperShare(String ePaperId) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("ePaperId", ePaperId);
            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }
            FlurryAgent.logEvent("epaper_share", params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Mirrors logTagTap, keeping the single tapped tag in tagName apart from the post's tags
     * value.
     */
    private void flurryTagTap(Post post, String tag) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("postId", post.id);
            params.put("guId", post.guid);
            params.put("postName", post.getTitle());
            params.put("source", "category");
            params.put("categoryName", post.categoryName);
            params.put("categoryId", post.categoryId);
            params.put("tags", post.tags);
            params.put("tagName", tag);
            params.put("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }
            FlurryAgent.logEvent("tag_tap", params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors logSectionName: the card name, the locale and optional wid.
     */
    private void flurrySectionName(String card) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("card", card);
            params.put("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }
            FlurryAgent.logEvent("section_name", params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the Firebase post_share event except that guId is put unconditionally; tags still
     * needs isNotEmpty.
     */
    private void flurryPostShare(Post post) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("postId", post.id);
            params.put("guId", post.guid);
            params.put("postName", post.getTitle());
            params.put("sharedVia", "android-os-share");
            params.put("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }
            if (Helper.isNotEmpty(post.tags)) {
                params.put("tags", post.tags);
            }
            FlurryAgent.logEvent("post_share", params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Mirrors logPostRead field for field under post_read.
     */
    private void flurryPostRead(Post post, String entityName) {
        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("postId", post.id);
            params.put("guId", post.guid);
            params.put("postName", post.getTitle());
            params.put("source", "category");
            params.put("categoryName", post.categoryName);
            params.put("categoryId", post.categoryId);
            params.put("tags", post.tags);
            params.put("entityName", entityName);
            params.put("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }
            FlurryAgent.logEvent("post_read", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Mirrors logCastEvent, keeping its lowercase guid and postTitle keys and omitting the locale.
     */
    private void flurryCastEvent(Post post, String cType, String castUrl) {
        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("cType", cType);
            params.put("postId", post.id);
            params.put("guid", post.guid);
            params.put("postTitle", post.getTitle());
            params.put("castUrl", castUrl);
            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }
            FlurryAgent.logEvent("cast_event", params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Mirrors logTtsInitiate: the post context without an entity name.
     */
    private void flurryTtsInitiate(Post post) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("postId", post.id);
            params.put("guId", post.guid);
            params.put("postName", post.getTitle());
            params.put("source", "category");
            params.put("categoryName", post.categoryName);
            params.put("categoryId", post.categoryId);
            params.put("tags", post.tags);

            params.put("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }
            FlurryAgent.logEvent("tts_initiate", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Mirrors logSubscriptionTracking, forwarding all four preformatted strings unchanged.
     */
    private void flurrySubscriptionTracking(String subCatNames, String subsCatIds, String unsubCatNames, String unsubCatIds) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("subCatNames", subCatNames);
            params.put("subsCatIds", subsCatIds);
            params.put("unsubCatNames", unsubCatNames);
            params.put("unsubCatIds", unsubCatIds);
            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }
            FlurryAgent.logEvent("tracking_sdk_subscription", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors logEpaperStatus: the status string and optional wid.
     */
    private void flurryEpaperStatus(String status) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("status", status);
            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }
            FlurryAgent.logEvent("epaper_status", params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Public and self-contained. It never reads AppConfig, so it sends neither locale nor wid, the
     * same as logYoutubeToMp4.
     */
    public void flurryYoutubeToMp4(String source, String youtubeVideoId, int status, String from) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("source", source);
            params.put("youtubeVideoId", youtubeVideoId);
            params.put("status", Integer.toString(status));
            params.put("from", from);

            FlurryAgent.logEvent("youtube_to_mp4", params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Ad dimensions become decimal strings: a 320 by 50 size gives ad_width "320" and ad_height
     * "50". A null adSize omits both keys.
     */
    private void flurryBannerAdRequest(String adType, String screenName, String location, AdSize adSize) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("adType", adType);
            params.put("screenName", screenName);
            params.put("location", location);

            if (adSize != null) {
                params.put("ad_height", String.valueOf(adSize.getHeight()));
                params.put("ad_width", String.valueOf(adSize.getWidth()));
            }

            params.put("language", AppConfig.init(context).getLocale());
            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }
            FlurryAgent.logEvent("banner_ad_request", params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Has no try/catch, so an exception here propagates to logBannerAdFailure, whose catch prints
     * it.
     */
    private void flurryBannerAdFailure(String adType, String screenName, String location, String reason) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("adType", adType);
        params.put("screenName", screenName);
        params.put("location", location);
        params.put("reason", reason);

        params.put("language", AppConfig.init(context).getLocale());
        if(AppConfig.init(context).websiteId!=0){
            params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
        }
        FlurryAgent.logEvent("banner_ad_failure", params);
    }

    /**
     * Mirrors logMonetization under monetization, with status converted through String.valueOf.
     */
    private void flurryMonetization(String adType, String screenName, String location, int status) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("adType", adType);
            params.put("screenName", screenName);
            params.put("location", location);
            params.put("status", String.valueOf(status));
            params.put("language", AppConfig.init(context).getLocale());

            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }
            FlurryAgent.logEvent("monetization", params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Mirrors logMonetizationError. Putting errMsg after the locale makes no difference, since a
     * HashMap has no order.
     */
    private void flurryMonetizationError(String adType, String screenName, String location, int status, String errMsg) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("adType", adType);
            params.put("screenName", screenName);
            params.put("location", location);
            params.put("status", String.valueOf(status));
            params.put("language", AppConfig.init(context).getLocale());
            params.put("errMsg", errMsg);
            if(AppConfig.init(context).websiteId!=0){
                params.put("wid",String.valueOf(AppConfig.init(context).websiteId));
            }
            FlurryAgent.logEvent("monetization", params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
