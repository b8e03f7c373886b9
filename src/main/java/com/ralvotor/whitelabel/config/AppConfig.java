/*
 * Holds the app's remote configuration as a single shared instance, alongside static API endpoint
 * URLs. init creates the instance once and fills it from the config JSON last stored in
 * preferences. fetchConfig requests a fresh config; when the status is true, it parses it with
 * parseConfig, stores it for the next init, syncs the font files through saveConfigFiles and may
 * preload intro tour images. parseConfig writes instance fields, several static fields and
 * AwsPushConfig's static fields. getInstance returns null until init has run, and most fields keep
 * their defaults until a config has been parsed.
 */
package com.ralvotor.whitelabel.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.awsPush.AwsPushConfig;
import com.ralvotor.whitelabel.config.model.LiveTvConfig;
import com.ralvotor.whitelabel.config.model.AppSettings;
import com.ralvotor.whitelabel.config.model.IntroConfig;
import com.ralvotor.whitelabel.mvp.intro.IntroActivity;
import com.ralvotor.whitelabel.other.Textviews.FontManager;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.ByteArrayRequest;
import com.ralvotor.whitelabel.other.network.RequestManager;
import com.ralvotor.whitelabel.other.utilities.DataCache;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.lang3.BooleanUtils;
import org.json.JSONObject;

public class AppConfig {
    /**
     * Set once by init and never reset, so every later init call returns this same object, still
     * holding the first context it was given.
     */
    private static AppConfig instance = null;
    /**
     * Application context taken in init and used for preferences, resources, files and network
     * queues; the context passed to init itself is not kept.
     */
    private Context appContext;
    public String feedbackEmail;
    public String appName;
    public String appDescription;
    public String termsAndConditions;
    public String privacyPolicy;
    public String playStoreUrl;
    public int websiteId;
    public String launcherName;
    public String fbId;
    public String appMetaId;
    public String bannerLogo;
    /**
     * Static, so it reflects whichever config was parsed last; parseConfig sets it true only when
     * notf_s is 1, and a missing or non-numeric value sets it false.
     */
    public static boolean notificationsEnabled;
    public String awsId;
    public String awsPoolId;
    public String androidArn;
    public String awsAndroidArn;
    /**
     * showAll starts true and parseConfig only ever clears it, for one package name; isTestApp is
     * recomputed from the package name on each parse that reaches the package checks.
     */
    public boolean showAll = true,isTestApp;

    public String feedKey;
    public boolean feedEnabled ;

    private LiveTvConfig liveTv;
    /**
     * epaperEnabled comes from the epaper object's s flag and gates whether epaperKey, the title
     * trim strings and the epaper base URLs are read at all.
     */
    public boolean epaperEnabled,defaultFlagA = true,defaultFlagB = true;
    public String epaperKey;
    private PremiumConfig premium;
    public com.ralvotor.whitelabel.config.model.DesignConfig design;
    public AppSettings menuConfig;
    //Error
    public int errorCode;
    /**
     * errorMessage and errorCode are written by fetchConfig whenever the response carries an error
     * object, even alongside a true status, and are never cleared afterwards.
     */
    public String errorMessage;

    private String locale;

    /**
     * Read only when epaper is enabled; otherwise they keep their previous values, which start as
     * empty strings.
     */
    public String prefixTitleToRemove = "", suffixTitleToRemove = "";

    private static ByteArrayRequest configRequest;

    public String fbPageUrl;
    public String twitterUrl;
    public String websiteUrl;

    /**
     * Built by parseConfig from appSlug wrapped in slashes, for example /newsap/ when appSlug is
     * newsap.
     */
    public static String appPath;

    /**
     * Passed as the default to getBooleanPreference, so a first_time_brief flag that was never
     * stored counts as true.
     */
    public static final Boolean alwaysTrue = true;

    public static final CharSequence networkUnavailableMessage = "Network unavailable!";

    /**
     * parseConfig may replace this with the epaper or the feed b_url; when both sections apply,
     * the feed value wins because it is assigned later.
     */
    public static String apiBaseUrl = "https://default.apimobi.example/";
    /**
     * Concatenated once when the class is initialized, so it holds the starting apiBaseUrl and
     * does not follow later assignments to it; the same holds for every static final URL built
     * below.
     */
    public static final String postMetaUrl = apiBaseUrl + "v3/post/getmeta/mk/";

    public static String epaperBaseUrl = "https://www.site.example/";

    /**
     * Reassigned at the end of each successful parse by the native key check; pollUpdateUrl and
     * mcmsPostMetaUrl are built from the value it holds at class initialization.
     */
    public static String mcmsApiUrl = "https://mcms-api.site.example/";

    //URLs
    public static final String
            baseUrl = AppConfig.apiBaseUrl,
            cricketMatchDetailsUrl = baseUrl + "v3/cricket/getfullmatchdetails/match/",
            cricketRecentMatchesUrl = baseUrl + "v3/cricket/getrecentmatches",
            trendingArticlesUrl = baseUrl + "v3/post/realtimetrendingarticles/token/",
            tagSearchUrl = baseUrl + "v3/post/tagsearch/token/",
            entitySearchUrl = baseUrl + "v3/post/entitysearch/token/",
            notificationHistoryUrl = baseUrl + "v3/notification/history/mk/",
            breakingNewsUrl = baseUrl + "v3/notification/getbreakingnews/mk/",
            suggestKeywordsUrl = baseUrl + "v3/post/suggestkeywords/token/",
            searchUrl = baseUrl + "v3/post/search/token/",
            postByIdUrl = baseUrl + "v3/post/postbyid/pid/",
            postByGuidUrl = baseUrl + "v3/post/postbyid/guid/",
            listPostsUrl = baseUrl + "v3/post/listposts/token/",
            trendingPostsUrl = baseUrl + "v3/post/trendingposts/token/",
            activePollsUrl = baseUrl + "v3/poll/listactivepolls/token/",
            pollResultUrl = baseUrl + "v3/poll/getpollresult/token/",
            pollDetailUrl = baseUrl + "v3/poll/getpolldetail/token/",
            resultPollsUrl = baseUrl + "v3/poll/listresultpolls/token/",
            pollsByCategoryUrl = baseUrl + "v3/poll/getpollsbycategory/token/",
            galleryVideosUrl = baseUrl + "v3/fabricate/listgalleryvideos/token/",
            postListUrl = baseUrl + "v3/post/listposts/token/",
            titleVolumesUrl = baseUrl + "v1/content/titlevolumes/title_id/",
            clipByTitleUrl = baseUrl + "v1/clip/get/title_id/",
            topicArnUrl = baseUrl + "v2/whitelabel/gettopicarn/title_id/",
            authorsByWebsiteUrl = baseUrl + "v1/post/getauthorsbywebsite/website_key/",
            authorPostsByWebsiteUrl = baseUrl + "v1/post/getauthorpostsbywebsite/website_key/",
            userShelfTitlesUrl = baseUrl + "v2/user/shelf/titles/",
            clipUrl = baseUrl + "v1/clip/get/",
            titleDetailUrl = baseUrl + "v1/content/titledetail/",
            volumeDetailUrl = baseUrl + "v1/content/volumedetail/volume_id/",
            v2ApiUrl = baseUrl + "v2/",
            pollUpdateUrl = AppConfig.mcmsApiUrl + "v3/poll/updatepollresult/token/";

    public static String emptyMarker = "";
    /**
     * Also chosen by the native key check in parseConfig; cartAddItemUrl is built from the
     * starting value.
     */
    public static String apiUrl = "https://api.site.example/";
    public static final String mcmsPostMetaUrl = AppConfig.mcmsApiUrl + "v3/post/getmeta/mk/";

    public static final String weatherUrl = baseUrl + "v3/weather/getcurrentweather/city/";

    public static String blankMarker = "";

    public static String dailyHoroscopeUrl = baseUrl + "v3/astrology/getdailyhoroscope";

    public static final String shelfIssueExistsUrl = baseUrl + "v2/user/shelf/isissueexists/";
    public static final String cartAddItemUrl = apiUrl + "v1/cart/additem/";

    /**
     * Private so the only instance comes from init.
     */
    private AppConfig() { }

    /**
     * Returns null until init has been called.
     */
    public static AppConfig getInstance() {
        return instance;
    }

    /**
     * A second call returns the existing instance without rereading preferences. If no config was
     * stored, every field keeps its default until fetchConfig succeeds; a stored one is parsed
     * synchronously before returning.
     */
    public static AppConfig init(Context context) {
        if (instance != null) {
            return instance;
        }
        // The instance is published and given its context before parsing, because parseConfig
        // reads appContext and writes isTestApp through the static instance.
        instance = new AppConfig();
        instance.appContext = context.getApplicationContext();
        String savedConfig = Helper.getPreference(context, "AppConfig", "AppConfigData");
        if (savedConfig != null) {
            instance.parseConfig(savedConfig);
        }
        return instance;
    }

    // Re-downloads the file when its url changed and deletes it when no url is set
    private static void saveConfigFile(String url, String fileName) {
        // Url saved by the last successful download of this file; when it equals the new url, the
        // file on disk is treated as current and nothing is fetched.
        String previousUrl = Helper.getPreference(instance.appContext, AppConfig.class.getName(), fileName);
        File file = new File(Helper.getDownloadPath(instance.appContext), fileName);
        if (url != null && !TextUtils.isEmpty(url)) {
            if (!url.equals(previousUrl)) {
                // The old file is removed before the new download starts, so no file is present
                // until that download succeeds.
                if (file.exists()) {
                    file.delete();
                }
                try {
                    downloadFile(url, fileName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if ((url == null || TextUtils.isEmpty(url)) && file.exists()) {
            file.delete();
        }
    }

    /**
     * Makes sure the download directory exists, then syncs each of the five font slots with its
     * url in design.fonts. Each lookup is guarded on its own. If design or fonts is null, every
     * url stays empty, and each existing font file is deleted.
     */
    public static void saveConfigFiles() {
        File fontDirectory = new File(Helper.getDownloadPath(instance.appContext));
        if (!fontDirectory.exists()) {
            fontDirectory.mkdirs();
        }
        String boldUrl = "", mediumUrl = "", lightUrl = "", regularUrl = "", themeUrl = "";
        try {
            boldUrl = getInstance().design.fonts.bold;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            regularUrl = getInstance().design.fonts.regular;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            themeUrl = getInstance().design.fonts.theme;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            lightUrl = getInstance().design.fonts.light;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mediumUrl = getInstance().design.fonts.medium;
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveConfigFile(boldUrl, FontFiles.BOLD_FONT);
        saveConfigFile(regularUrl, FontFiles.REGULAR_FONT);
        saveConfigFile(themeUrl, FontFiles.THEME_FONT);
        saveConfigFile(lightUrl, FontFiles.LIGHT_FONT);
        saveConfigFile(mediumUrl, FontFiles.MEDIUM_FONT);
    }

    /**
     * A successful response is written to fileName in the download directory, and its url saved
     * under fileName. A failed one leaves no file and does not save its url, so the next save
     * tries again. configRequest holds only the most recent request.
     */
    private static void downloadFile(String url, final String fileName) {
        try {
            configRequest = new ByteArrayRequest(Request.Method.GET,
                    url, new Response.Listener<byte[]>() {
                @Override
                public void onResponse(byte[] response) {
                    Helper.saveFile(response, fileName, Helper.getDownloadPath(instance.appContext));
                    Helper.savePreference(instance.appContext, AppConfig.class.getName(), fileName, url);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // failed downloads are ignored
                }
            }, null);

            // A new Volley queue is built for each download; the request runs asynchronously, so
            // downloadFile returns before the file is written.
            Volley.newRequestQueue(instance.appContext, new HurlStack()).add(configRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asynchronous: callback.onResult gets the response's status, or false on a network error or
     * when the response cannot be read, for example when it has no status key. Only a true status
     * replaces the parsed and stored config; a false one keeps the current values.
     */
    public void fetchConfig(final ConfigCallback callback) {
        String url = Helper.getConfigUrl(appContext);
        RequestManager hmRequestManager = RequestManager.getInstance(appContext);
        hmRequestManager.addRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean status = response.getBoolean("status");
                    if (status) {
                        FontManager.instance = null;
                        JSONObject data = response.getJSONObject("data");
                        // Parsed before it is stored, and the stored copy is what init parses on
                        // the next start. saveConfigFiles must come after parseConfig because it
                        // reads the new design.fonts.
                        parseConfig(data.toString());
                        Helper.savePreference(appContext, "AppConfig", "AppConfigData", data.toString());
                        saveConfigFiles();
                        IntroConfig introConfig = null;
                        try {
                            // A null menuConfig or introConfig throws here and leaves introConfig
                            // null, which skips the preload.
                            introConfig = AppConfig.getInstance().menuConfig.introConfig;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Tour images are preloaded only while first_time_brief is true (a missing
                        // value counts as true) and the intro is enabled.
                        if (Helper.getBooleanPreference(appContext, IntroActivity.class.getName(), "first_time_brief", alwaysTrue) && introConfig!= null && introConfig.isEnabled()) {
                            AppConfig.getInstance().preloadTourImages();
                        }
                    }
                    // Read whatever the status is, so an error object that comes with a true
                    // status still sets the error fields.
                    JSONObject error = response.optJSONObject("error");
                    if (error != null) {
                        try {
                            errorMessage = error.optString("message");
                            errorCode = error.optInt("code");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // This call is inside the try, so if onResult throws, the catch below calls
                    // the callback again with false.
                    callback.onResult(status);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onResult(false);
            }
        }, false);
    }

    /**
     * Each key is read in its own try, so a missing or mistyped key falls back to its default
     * without stopping the rest. Results also go to static fields shared by all callers:
     * notificationsEnabled, apiBaseUrl, epaperBaseUrl, appSlug, appPath, mcmsApiUrl, apiUrl and
     * the AwsPushConfig fields.
     */
    public void parseConfig(String response) {
        try {
            JSONObject data = new JSONObject(response);
            try {
                // Taken from string resources, not from the JSON.
                appName = appContext.getResources().getString(R.string.app_name);
            } catch (Exception e) {
                appName = "";
            }
            try {
                appDescription = data.getString("app_desc");
            } catch (Exception e) {
                appDescription = "";
            }
            try {
                termsAndConditions = data.getString("terms_condition");
            } catch (Exception e) {
                termsAndConditions = "";
            }
            try {
                privacyPolicy = data.getString("privacy_policy");
            } catch (Exception e) {
                privacyPolicy = "";
            }
            try {
                websiteId = data.getInt("website_id");
            } catch (Exception e) {
                websiteId = 0;
            }
            try {
                appMetaId = data.getString("app_meta_id");
            } catch (Exception e) {
                appMetaId = "";
            }
            try {
                // Built from the package name, not from the config.
                playStoreUrl = "https://play.google.com/store/apps/details?id=" +
                        appContext.getPackageName();
            } catch (Exception e) {
                playStoreUrl = "";
            }
            try {
                // Unlike the other keys, a missing fb_id leaves fbId at its previous value.
                fbId = data.getString("fb_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                launcherName = data.getString("launcher");
            } catch (Exception e) {
                launcherName = "";
            }
            try {
                feedbackEmail = data.getString("feedback_eid");
            } catch (Exception e) {
                feedbackEmail = "helpdesk@mail.example";
            }
            try {
                bannerLogo = data.getString("banner_logo");
            } catch (Exception e) {
                bannerLogo = "";
            }
            try {
                int notf = data.getInt("notf_s");
                notificationsEnabled = notf == 1;
            } catch (Exception e) {
                notificationsEnabled = false;
            }

            try {
                AwsPushConfig.gcmId = data.getString("gcm_id");
            } catch (Exception e) {
                AwsPushConfig.gcmId = "";
            }

            try {
                // For this and the next three AWS keys, a missing key empties the local field but
                // leaves the AwsPushConfig copy at whatever it held before.
                awsId = data.getString("aws_id");
                AwsPushConfig.awsId = awsId;
            } catch (Exception e) {
                awsId = "";
            }
            try {
                // Becomes null when live_tv is absent or the LiveTvConfig constructor throws, so
                // getLiveTv callers can receive null.
                liveTv = new LiveTvConfig(data.getJSONObject("live_tv"));
            } catch (Exception e) {
                liveTv = null;
            }
            try {
                awsPoolId = data.getString("aws_pool_id");
                AwsPushConfig.awsPoolId = awsPoolId;
            } catch (Exception e) {
                awsPoolId = "";
            }
            try {
                androidArn = data.getString("android_a_arn");
                AwsPushConfig.androidArn = androidArn;
            } catch (Exception e) {
                androidArn = "";
            }
            try {
                awsAndroidArn = data.getString("aws_android_arn");
                AwsPushConfig.awsAndroidArn = awsAndroidArn;
            } catch (Exception e) {
                awsAndroidArn = "";
            }
            try {
                fbPageUrl = data.getString("fb_page_url");
            } catch (Exception e) {
                fbPageUrl = "";
            }
            try {
                twitterUrl = data.getString("twitter_url");
            } catch (Exception e) {
                twitterUrl = "";
            }
            try {
                websiteUrl = data.getString("website_url");
            } catch (Exception e) {
                websiteUrl = "";
            }
            try {
                locale = data.getString("locale");
            } catch (Exception e) {
                locale = "";
            }
            try {
                epaperEnabled = Helper.getJsonBoolean(data.getJSONObject("epaper"), "s");
            } catch (Exception e) {
                epaperEnabled = false;
            }
            try {
                // s is read as an int and converted, 0 to false and any other value to true. A
                // missing feed object or a non-int s defaults to true, whereas epaper defaults to
                // false.
                feedEnabled = BooleanUtils.toBoolean(data.getJSONObject("feed").getInt("s"));
            } catch (Exception e) {
                feedEnabled = true;
            }
            // When epaper is disabled, epaperKey, the trim strings, apiBaseUrl and epaperBaseUrl
            // are not touched here and keep their earlier values.
            if (epaperEnabled) {
                try {
                    epaperKey = data.getJSONObject("epaper").getString("k");
                } catch (Exception e) {
                    epaperKey = "";
                }
                try {
                    apiBaseUrl = data.getJSONObject("epaper").getString("b_url");
                } catch (Exception e) {
                    apiBaseUrl = "https://default.apimobi.example";
                }
                try {
                    epaperBaseUrl = data.getJSONObject("epaper").getString("s_b_url");
                } catch (Exception e) {
                    epaperBaseUrl = "https://www.site.example/";
                }
                try {
                    prefixTitleToRemove = data.getString("prefixTitleToRemove");
                } catch (Exception e) {
                    prefixTitleToRemove = "";
                }
                try {
                    suffixTitleToRemove = data.getString("suffixTitleToRemove");
                } catch (Exception e) {
                    suffixTitleToRemove = "";
                }
            }

            // Stays 0 unless settings.isTwinApp.s is 1; a missing settings object makes the
            // chained optJSONObject throw, which is caught and leaves 0.
            int isTwinApp = 0;
            try{
                JSONObject twinApp = data.optJSONObject("settings").optJSONObject("isTwinApp");
                if(twinApp != null){
                    isTwinApp = twinApp.optInt("s");
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            // Runs after the epaper block, so its b_url overrides the epaper one. For example,
            // with epaper s true and b_url A, and feed s 1 and b_url B, apiBaseUrl ends as B.
            if (feedEnabled || isTwinApp == 1) {
                try {
                    feedKey = data.getJSONObject("feed").getString("k");
                } catch (Exception e) {
                    feedKey = "";
                }
                try {
                    apiBaseUrl = data.getJSONObject("feed").getString("b_url");
                } catch (Exception e) {
                    apiBaseUrl = "https://default.apimobi.example";
                }
            }
            try {
                // Exceptions here and in the next two blocks are swallowed, so menuConfig, design
                // and premium keep their previous values, which are null on the first parse.
                menuConfig = new AppSettings(appContext, data);
            } catch (Exception e) {
            }
            try {
                design = new com.ralvotor.whitelabel.config.model.DesignConfig(appContext, data.getJSONObject("design"));
            } catch (Exception e) {
            }
            try {
                premium = new PremiumConfig(appContext, data.getJSONObject("premium"));
            } catch (Exception e) {
            }
            // last part of the package name, without its final character
            try {
                // For com.example.newsapp this gives newsap. A package name with no dot starts at
                // index 0, because lastIndexOf returns -1.
                appSlug = appContext.getPackageName().substring(appContext.getPackageName().lastIndexOf(".") + 1, appContext.getPackageName().length() - 1);
            } catch (Exception e) {
                appSlug = "";
            }
            try {
                appPath = "/" + appSlug + "/";
            } catch (Exception e) {
                appPath = "";
            }
            // Recomputed on every parse from the package name.
            if (appContext.getPackageName().equalsIgnoreCase("com.example.whitelabel.test"))
                instance.isTestApp = true;
            else instance.isTestApp = false;
            if(appContext.getPackageName().equalsIgnoreCase("com.example.partnerapp")){
                showAll = false;
            }

            // the native key decides which api hosts are used
            if(Helper.stringFromJNI("samplepublisher").equalsIgnoreCase("1384365360")){
                // Set on every parse that gets this far, so the last parse decides which pair of
                // hosts mcmsApiUrl and apiUrl point to.
                mcmsApiUrl = "https://mcms-api.site-alt.example/";
                apiUrl = "https://api.site-alt.example/";
            }else {
                mcmsApiUrl = "https://mcms-api.site.example/";
                apiUrl = "https://api.site.example/";
            }

        } catch (Exception e) {
            // A response that is not valid JSON lands here before any field is assigned, leaving
            // the previous config in place.
            e.printStackTrace();
        }
    }

    /**
     * Loads each intro image url as a bitmap through Glide and puts it in the shared bitmap cache
     * under its index followed by " tour", e.g. "0 tour" for the first url. Loads finish
     * asynchronously, and a failed load leaves its key absent. A null menuConfig or introConfig
     * throws, is logged, and nothing is loaded.
     */
    public void preloadTourImages(){
        try {
            ArrayList<String> tourURLs = AppConfig.getInstance().menuConfig.introConfig.getImageUrls();
            for (int i = 0; i < tourURLs.size(); ++i) {
                final String tourKey = i + " tour";
                Glide.with(appContext)
                        .load(tourURLs.get(i))
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                DataCache.getInstance().getBitmapCache().put(tourKey, resource);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LiveTvConfig getLiveTv() {
        return liveTv;
    }

    public PremiumConfig getPremium() {
        return premium;
    }

    /**
     * Instance field initializers run in declaration order, so this must stay above
     * collectionMetaUrl; declared below it, collectionMetaUrl would end in "null".
     */
    String collectionMetaPath = "v1/collection/getmeta/pub_slug/";
    /**
     * Static; null until parseConfig first sets it.
     */
    public static String appSlug;

    public String getCollectionMetaUrl() {
        return collectionMetaUrl;
    }

    /**
     * Built when the instance is constructed, from the class-initialization baseUrl, before any
     * config is parsed.
     */
    public String collectionMetaUrl =
            baseUrl + collectionMetaPath;

    public String profileSessionUrl = baseUrl + "v2/user/profile/get/session_key/";

    public String getLocale() {
        return locale;
    }


    /**
     * Reads IsPushNotificationEnabled from its own preference file, defaulting to true when it was
     * never written; it goes through the static instance's context, so init must have run.
     */
    public Boolean isPushNotificationEnabled() {
        return instance.appContext.getSharedPreferences("notification_enable_database", Context.MODE_PRIVATE)
                .getBoolean("IsPushNotificationEnabled", true);
    }

    /**
     * Receives true only when the response status was true and handling it threw no exception.
     */
    public static interface ConfigCallback {
        void onResult(boolean status);
    }

    /**
     * Returns false when there is no active network or it is not connected.
     */
    public boolean isNetworkConnected(){
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return  (netInfo != null && netInfo .isConnected());
    }
}
