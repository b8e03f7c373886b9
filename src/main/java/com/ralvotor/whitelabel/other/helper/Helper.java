/*
 * Static utilities shared by the screens: SharedPreferences by file and key, JSON coercion, dates
 * in the server's fixed yyyy-MM-dd HH:mm:ss pattern, pixel and column sizes, and starters for the
 * gallery, video playlist, story pager, live TV, e-paper and main screens. Nothing is kept between
 * calls except appContext. The toolbar helpers cast their activity to AppCompatActivity, and
 * several helpers read AppConfig, so both must be ready before they are called.
 */
package com.ralvotor.whitelabel.other.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.viewerlib.ViewerManager;
import com.ralvotor.whitelabel.EPaper.TitleDescriptionActivity;
import com.ralvotor.whitelabel.EPaper.coreClasses.TitleItem;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.PlaylistCache;
import com.ralvotor.whitelabel.GoodNews.view.GoodNewsActivity;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.config.config.AdLayoutStyle;
import com.ralvotor.whitelabel.config.model.LiveTvConfig;
import com.ralvotor.whitelabel.video.FabricationVideoPlayActivity;
import com.ralvotor.whitelabel.mvp.VideoPlaylistActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared static helpers: preferences, network state, files and small string checks.
 */
public class Helper {
    private static Context appContext;

    /**
     * Reads a hidden key from the native library.
     */
    public static native String stringFromJNI(String key);

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Leaves the intro tour for the main screen.
     */
    public static void finishIntro(Context context) {
        // context must be an Activity, or the cast after the start throws; the main screen is
        // started before the intro is finished.
        context.startActivity(new Intent(context, MainActivityNewDesign.class));
        ((Activity) context).finish();
    }

    public static boolean isNotEmpty(String text) {
        return text != null && !TextUtils.isEmpty(text);
    }

    /**
     * A usable value: not null, not empty and not the literal "null".
     */
    public static boolean isValid(String text) {
        // " NULL " fails after trimming and case folding, while a string of only spaces still
        // passes, since isNotEmpty does not trim.
        return isNotEmpty(text) && !text.trim().equalsIgnoreCase("null");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null with no network, and a network that is still connecting
        // is not counted.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Ads are shown only to a screen that is still up, while the network is there.
     */
    public static boolean isAdAllowed(Activity activity) {
        // A finishing activity fails first, so the network is not checked for it.
        return !activity.isFinishing() && isNetworkAvailable(activity);
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The reader's analytics choice; analytics are on until switched off.
     */
    public static boolean isAnalyticsEnabled(Context context) {
        return getBooleanPreference(context, "analytics_enable_database", "IsAnalyticsEnabled", true);
    }

    /**
     * Whether feed pages can be fetched from the server: the app's feed is on.
     */
    public static boolean isPaginated(Context context) {
        return AppConfig.init(context).feedEnabled;
    }

    /**
     * Null when nothing is stored under the key.
     */
    public static String getPreference(Context context, String file, String key) {
        // The file name picks the preferences file; each file is private to the app.
        return prefs(context, file).getString(key, null);
    }

    public static boolean getBooleanPreference(Context context, String file, String key, Boolean defaultValue) {
        return prefs(context, file).getBoolean(key, defaultValue);
    }

    public static void savePreference(Context context, String file, String key, String value) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static void savePreference(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    public static void savePreference(Context context, String file, String key, long value) {
        prefs(context, file).edit().putLong(key, value).apply();
    }

    private static SharedPreferences prefs(Context context, String file) {
        // Reading a key with a getter of another type, such as getLong on a stored string, throws
        // ClassCastException.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getJsonBoolean(JSONObject object, String key) {
        // opt gives null for a missing key, which becomes the text null and so false.
        Object value = object.opt(key);
        if (value instanceof Boolean) return (Boolean) value;
        // Numbers are truncated first, so 1 and 1.9 give true and 0 or 2 give false; strings count
        // only as 1, or as true in any case.
        if (value instanceof Number) return ((Number) value).intValue() == 1;
        return "1".equals(value) || "true".equalsIgnoreCase(String.valueOf(value));
    }

    /**
     * Folder for the files that the config names (fonts).
     */
    public static String getDownloadPath(Context context) {
        // The folder is only named here, not created.
        return new File(context.getFilesDir(), "downloads").getAbsolutePath();
    }

    public static void saveFile(byte[] data, String fileName, String dirPath) {
        // An existing file of that name is overwritten; if dirPath does not exist, the open fails
        // and the exception is only printed, so nothing is written.
        try (FileOutputStream out = new FileOutputStream(new File(dirPath, fileName))) {
            out.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The app's config lives on the api host, keyed by the app's package name.
     */
    public static String getConfigUrl(Context context) {
        return AppConfig.v2ApiUrl + "whitelabel/getconfig/package/" + context.getPackageName();
    }

    /**
     * The numbers of a JSON array (margins: left, top, right, bottom); zeros where it is missing.
     */
    public static float[] getJsonFloats(JSONObject object, String key) {
        float[] values = new float[4];
        JSONArray list = object.optJSONArray(key);
        // Only the first four entries are read; a short array leaves the rest at 0, and an entry
        // that is not a number becomes NaN through optDouble.
        for (int i = 0; list != null && i < list.length() && i < 4; i++) values[i] = (float) list.optDouble(i);
        return values;
    }

    public static int dpToPx(Context context, float dp) {
        // At density 3, 56 dp becomes 168 px; the result is rounded to the nearest pixel.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A "width,height" image ratio of two positive numbers ("16,9").
     */
    public static boolean isValidRatio(String ratio) {
        try {
            String[] parts = ratio.split(",");
            // 16,9 passes; 16:9 has only one part, 0,9 fails the positive test, and text or null
            // throw and give false. A trailing comma, as in 16,9, still splits into two parts.
            return parts.length == 2 && Float.parseFloat(parts[0]) > 0 && Float.parseFloat(parts[1]) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }

    /**
     * Height of the screen's top bar.
     */
    public static int getHeaderHeight(Activity activity) {
        // The height is a fixed 56 dp, not measured from the toolbar.
        return dpToPx(activity, 56);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reformats a server date ("yyyy-MM-dd HH:mm:ss"); a date it can't read comes back as it is.
     */
    public static String formatDate(String date, String pattern) {
        try {
            // Both formats use English month names; null or an unreadable date is caught and
            // returned unchanged, so null comes back as null.
            return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * A server date ("yyyy-MM-dd HH:mm:ss") now past; a blank date never expires.
     */
    public static boolean isExpired(String date) throws ParseException {
        // Blank or null dates stop at isValid; a non-blank date that does not fit the pattern
        // throws ParseException to the caller.
        return isValid(date) && new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(date).before(new Date());
    }

    /**
     * The "yyyy-MM-dd HH:mm:ss" time as a Calendar; null when it is not one.
     */
    public static Calendar toCalendar(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            // The date is parsed in the device's time zone; any failure, null included, gives null
            // rather than an exception.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(date));
            return calendar;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNotBlank(String text) {
        // Unlike isNotEmpty, text of only spaces counts as blank here.
        return text != null && text.trim().length() > 0;
    }

    /**
     * The time from one epoch-ms instant to another, in unit.
     */
    public static long elapsed(long from, long to, TimeUnit unit) {
        // From 1000 to 60999 ms in SECONDS gives 59, because convert truncates; a to before from
        // gives a negative result.
        return unit.convert(to - from, TimeUnit.MILLISECONDS);
    }

    /**
     * A link away from the app's website, which opens in the browser.
     */
    public static boolean isExternalLink(String url) {
        String site = AppConfig.getInstance().websiteUrl;
        // Without a configured website nothing counts as external; otherwise the test is a plain
        // prefix match on the url text.
        return isNotEmpty(url) && isNotEmpty(site) && !url.startsWith(site);
    }

    /**
     * The card's meta line: who wrote the post.
     */
    public static CharSequence getMetaText(Post post, AdLayoutStyle style, Activity activity) {
        // sourceName wins when set; otherwise the author name is used, and an empty string when
        // both are missing.
        return isNotEmpty(post.sourceName) ? post.sourceName : post.authorName == null ? "" : post.authorName;
    }

    public static void setPostTime(Post post, TextView timeView) {
        // With no view or no date the view keeps whatever text it had; the time prints in 12-hour
        // form with AM or PM.
        if (timeView != null && isNotEmpty(post.publishDate))
            timeView.setText(formatDate(post.publishDate, "dd MMM yyyy, hh:mm a"));
    }

    public static void setupPlayIcon(Post post, View playIcon, boolean isVideo, Activity activity, String color, int size) {
        if (playIcon != null) playIcon.setVisibility(isVideo ? View.VISIBLE : View.GONE);
    }

    public static void applyCardShadow(Activity activity, CardView cardView) {
        // Compat padding makes CardView reserve room for its shadow inside the view's bounds.
        cardView.setUseCompatPadding(true);
    }

    /**
     * A post already read shows faded.
     */
    public static void applyReadState(ImageView image, ImageView background, TextView title, TextView meta, Post post,
                                      Activity activity, ArrayList<String> readIds) {
        // Read posts are drawn at half opacity and others fully opaque; setting the alpha every
        // time resets a recycled view.
        float alpha = readIds != null && readIds.contains(post.id) ? 0.5f : 1f;
        for (View view : new View[]{image, background, title, meta})
            if (view != null) view.setAlpha(alpha);
    }

    public static void setupActions(View actionsLayout, Post post, AdLayoutStyle style, Activity activity, boolean searchMode,
                                    LinearLayout adContainer) {
        // The actions row shows only when the style allows it and the list is not in search mode.
        if (actionsLayout != null) actionsLayout.setVisibility(style.showActions && !searchMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends the post's link to the app the reader picks.
     */
    public static void sharePost(Post post, Activity activity, LinearLayout adContainer) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, post.title).putExtra(Intent.EXTRA_TEXT, post.url);
        activity.startActivity(Intent.createChooser(send, "Share"));
        // The share is logged right after the chooser is started, whether or not the reader
        // finishes sharing.
        AnalyticsHelper.getInstance(activity).logPostShare(post);
    }

    /**
     * Opens the post at position of posts: a photo post in the gallery, a video post in the video
     * playlist (it first, then the list's other videos), any other in the story pager over posts.
     */
    public static void openStoryDetail(Activity activity, ArrayList<Post> posts, int position, int type, Category category,
                                       int page, String referrer) {
        Post post = posts.get(position);
        // Post types are compared ignoring case; anything other than photos or videos goes to the
        // story pager.
        if (post.postType.equalsIgnoreCase("photos")) {
            activity.startActivity(new Intent(activity, PhotoGalleryActivity.class).putExtra("post", post).putExtra("title", post.title));
        } else if (post.postType.equalsIgnoreCase("videos")) {
            ArrayList<Post> videos = new ArrayList<>();
            videos.add(post);
            // The tapped post leads and the other video posts follow in list order; the check is
            // by reference, so an equal copy of the tapped post is kept.
            for (Post other : posts)
                if (other != post && other.postType.equalsIgnoreCase("videos")) videos.add(other);
            // The playlist goes through PlaylistCache instead of the intent, so it must be set
            // before the screen starts.
            PlaylistCache.setItems(videos);
            activity.startActivity(new Intent(activity, VideoPlaylistActivity.class));
        } else {
            activity.startActivity(new Intent(activity, GoodNewsActivity.class).putExtra("posts", posts)
                    .putExtra("pos", position).putExtra("category", category).putExtra("referrer", referrer));
        }
    }

    /**
     * Plays the configured live TV stream in the video screen; without one nothing opens.
     */
    public static void openLiveTv(Activity activity) {
        LiveTvConfig liveTv = AppConfig.getInstance().getLiveTv();
        // Needs both a config entry and a non-empty url; the stream opens with the url type
        // native.
        if (liveTv != null && isNotEmpty(liveTv.url))
            activity.startActivity(new Intent(activity, FabricationVideoPlayActivity.class)
                    .putExtra("video_url", liveTv.url).putExtra("video_url_type", "native"));
    }

    /**
     * Adds a line of text to a home widget's list; the caller may set its tap.
     */
    public static TextView addTextRow(ViewGroup list, CharSequence text) {
        TextView row = new TextView(list.getContext());
        row.setText(text);
        // Padding is 8 pixels above and below, not scaled by density.
        row.setPadding(0, 8, 0, 8);
        list.addView(row);
        return row;
    }

    /**
     * The e-paper screen: the publisher's titles.
     */
    public static void openEpaper(Activity activity) {
        activity.startActivity(new Intent(activity, HomeActivity.class));
    }

    public static void openTitleDetails(TitleItem title, Activity activity) {
        activity.startActivity(new Intent(activity, TitleDescriptionActivity.class).putExtra("title_object", title));
    }

    /**
     * Back from a screen that started the app's task (a notification's): the launcher opens.
     */
    public static void onRootBackPressed(Activity activity) {
        // Only starts the main screen; finishing the current one is left to the caller.
        activity.startActivity(new Intent(activity, MainActivityNewDesign.class));
    }

    /**
     * Gives the e-paper viewer the app's context.
     */
    public static void initViewerLib(Context context) {
        ViewerManager.getInstance().init(context);
    }

    /**
     * Push notifications are on in the app's config.
     */
    public static boolean isNotificationSupported() {
        return AppConfig.notificationsEnabled;
    }

    public static String formatDate(String date) {
        return formatDate(date, "dd MMM yyyy");
    }

    public static boolean isNumeric(String text) {
        try {
            // parseDouble accepts surrounding spaces, exponents such as 1e3, NaN and Infinity;
            // null or other text throws and gives false.
            Double.parseDouble(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static long getLongPreference(Context context, String file, String key) {
        // Gives 0 when the key is absent, so a stored 0 and no value look the same.
        return prefs(context, file).getLong(key, 0);
    }

    /**
     * The screen's toolbar in the design's accent colour.
     */
    public static void styleToolbar(Activity activity) {
        ((AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(AppConfig.init(activity).design.colors.accentColor)));
    }

    /**
     * The publisher's site shows under the screen's title.
     */
    public static void applyPublisher(String publisherUrl, Activity activity) {
        // The subtitle is set only for a valid url, so an earlier subtitle stays otherwise; the
        // activity must be an AppCompatActivity.
        if (isValid(publisherUrl)) ((AppCompatActivity) activity).getSupportActionBar().setSubtitle(publisherUrl);
    }

    /**
     * Grid columns for a screen width in pixels: one per 360, at least two.
     */
    public static int columnsForWidth(int width) {
        // 1080 px gives 3 columns; 600 px gives 1 from the division and is raised to 2.
        return Math.max(2, width / 360);
    }

    public static int getColumnCount(Context context) {
        // widthPixels follows the current orientation, so the count can change on rotation.
        return columnsForWidth(context.getResources().getDisplayMetrics().widthPixels);
    }

    /**
     * Sends the text and link to the app the reader picks.
     */
    public static void share(String url, String text, Activity activity) {
        // The text comes first, then a new line, then the url.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
        activity.startActivity(Intent.createChooser(send, "Share"));
    }
}
