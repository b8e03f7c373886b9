/*
 * Robolectric tests of the gallery videos screen, `FabricateAllPostActivity`, served by the stub
 * server. Each test opens the screen, either through the launcher's Videos menu item or directly
 * after saving the served config. It then waits for the first page of rows and reads their view
 * types, banners and titles through the row, text and idle helpers of `FeedTest`. The `screen` and
 * `launcher` controllers live in fields so that `closeScreens` can take down whatever a test left
 * open. Tests change `StubServer` data and the config in place before opening or refreshing, so
 * the order of steps inside each test matters.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static com.ralvotor.whitelabel.FeedActivities.FeedTest.idle;
import static com.ralvotor.whitelabel.FeedActivities.FeedTest.row;
import static com.ralvotor.whitelabel.FeedActivities.FeedTest.scrollToEndAgain;
import static com.ralvotor.whitelabel.FeedActivities.FeedTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.gms.ads.AdView;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.TestSupport;
import com.ralvotor.whitelabel.mvp.intro.IntroActivity;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.video.FabricationVideoPlayActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;


import stubserver.StubServer;

/** The gallery videos screen, opened from the launcher's menu. */
@RunWith(RobolectricTestRunner.class)
public class GalleryVideosTest extends TestSupport {
    /**
     * Set by each call to `open`, and read by `refresh` and `closeScreens`. A test that reopens
     * the screen must destroy the old one first.
     */
    ActivityController<FabricateAllPostActivity> screen;
    ActivityController<MainActivityNewDesign> launcher;

    @After
    public void closeScreens() {
        // The screen goes through pause, stop and destroy so that its banners and pending fetches
        // end with it. Either field is null when a test failed or never opened that screen.
        if (screen != null) screen.pause().stop().destroy();
        if (launcher != null) launcher.destroy();
    }

    /**
     * `setup` runs create, start and resume. The intent is null when the screen is opened
     * directly. The wait returns only after the first page has produced rows, so callers can read
     * the adapter at once.
     */
    RecyclerView open(Intent intent) throws Exception {
        screen = Robolectric.buildActivity(FabricateAllPostActivity.class, intent).setup();
        RecyclerView list = screen.get().findViewById(R.id.fabricate_posts_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * The config is saved before every open because the screen reads it on creation, so changes to
     * `config()` only show after a reopen.
     */
    RecyclerView open() throws Exception {
        saveConfig(config());
        return open(null);
    }

    /** Row types: V a video, B a banner. */
    static String rows(RecyclerView list) {
        StringBuilder rows = new StringBuilder();
        // View type 1 is a banner and every other type is a video. For example, a top banner
        // followed by four videos gives "BVVVV".
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) rows.append(list.getAdapter().getItemViewType(i) == 1 ? 'B' : 'V');
        return rows.toString();
    }

    static AdView banner(RecyclerView list, int position) throws Exception {
        // A banner row is a group whose first child is the `AdView`. The wait on its `loaded` flag
        // lets the ad unit and `paused` state be read as the screen set them.
        AdView ad = (AdView) ((ViewGroup) row(list, position)).getChildAt(0);
        waitFor(() -> ad.loaded);
        return ad;
    }

    void refresh() throws Exception {
        FeedTest.pullToRefresh(screen.get().findViewById(R.id.swipe_refresh_layout));
    }

    /** The delayed page fetch starts, and every answer comes. */
    static void settle() throws Exception {
        // Idling 600 ms lets the delayed page fetch begin. `answered` then waits until the stub
        // server has replied to every request.
        idle(600);
        waitFor(TestSupport::answered);
    }

    static String last(RecyclerView list) throws Exception {
        // Reads `titleTV` from the row at the last adapter position.
        return text(row(list, list.getAdapter().getItemCount() - 1), R.id.titleTV);
    }

    static int videos(RecyclerView list) {
        // For example, the top banner plus four videos, "BVVVV", counts 4.
        return rows(list).replace("B", "").length();
    }

    @Test
    public void listsTwentyAPageThenTheNextFreshOnRefreshAndOffline() throws Exception {
        Helper.savePreference(context(), IntroActivity.class.getName(), "first_time_brief", false);
        saveConfig(config());
        // `create` alone is enough to build the options menu. `onCreateOptionsMenu` is called by
        // hand on a `RoboMenu` so that the Videos item can be clicked.
        launcher = Robolectric.buildActivity(MainActivityNewDesign.class).create();
        RoboMenu menu = new RoboMenu(launcher.get());
        launcher.get().onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.findMenuItem("Videos")).click();
        // The click only records a start request. The intent is taken from the shadow and used to
        // build the screen.
        RecyclerView list = open(shadowOf(launcher.get()).getNextStartedActivity());
        // The first page holds 20 videos once banner rows are dropped.
        assertEquals(20, rows(list).replace("B", "").length());
        assertEquals("Cup final highlights", text(row(list, 1), R.id.titleTV));
        ImageView cover = row(list, 1).findViewById(R.id.epaperIV);
        // Each poll idles 20 ms so that the image loader's batched answers arrive before the cover
        // is checked.
        waitFor(() -> { // the loader answers in batches, after time passes
            idle(20);
            return OpenPostTest.loaded(cover);
        });

        // Scrolling far past the end asks for page 2. The 500 ms idle lets its delayed fetch
        // start. The server holds 25 videos, so page 2 adds 5.
        list.scrollBy(0, 100000);
        idle(500);
        waitFor(() -> rows(list).replace("B", "").length() == 25);
        assertEquals("Gallery video 25", text(row(list, list.getAdapter().getItemCount() - 1), R.id.titleTV));

        // A newer video is added to the served list. The refresh reloads page 1 only, so 20 videos
        // remain, with the new one at row 1 just after the top banner.
        StubServer.data("videos").getJSONArray("videos").put(new JSONObject().put("title", "Fresh").put("publish_date", "2025-03-20 10:00:00"));
        refresh();
        waitFor(() -> rows(list).replace("B", "").length() == 20);
        assertEquals("Fresh", text(row(list, 1), R.id.titleTV));

        // A null active network makes the screen offline. The refresh then shows the toast, and
        // the spinner must be stopped rather than left turning.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        refresh();
        assertEquals("No Internet Available", ShadowToast.getTextOfLatestToast());
        assertFalse(((SwipeRefreshLayout) screen.get().findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }

    @Test
    public void topBannerThenListingBannersEveryInterval() throws Exception {
        RecyclerView list = open();
        // the feed's ads: the top banner first, a listing banner at every 6th slot, counted on over pages
        assertEquals("BVVVVBVVVVVBVVVVVBVVVVVBV", rows(list));
        assertEquals("unit/top", banner(list, 0).getAdUnitId());
        assertEquals("unit/listing", banner(list, 5).getAdUnitId());
        // Pausing the screen must pause the banner it holds.
        screen.pause();
        assertTrue(banner(list, 5).paused);
        screen.resume();

        // the top banner switched off: listing banners only; listing banners off: no banners at all
        JSONObject feed = config().getJSONObject("settings").getJSONObject("feed");
        // Setting "s" to 0 switches the top banner off. The listing banners then fall at 5, 11 and
        // 17, which gives 23 rows.
        feed.getJSONObject("top_ad").getJSONObject("banner").put("s", 0);
        saveConfig(config());
        screen.pause().stop().destroy();
        assertEquals("VVVVVBVVVVVBVVVVVBVVVVV", rows(open()));
        feed.getJSONObject("banner_ad").put("s", 0);
        // The top banner is switched back on, yet with listing banners off no banner of either
        // kind is drawn.
        feed.put("top_ad", new JSONObject("{'banner':{'s':1,'ad_unit_id':'unit/top'}}"));
        saveConfig(config());
        screen.pause().stop().destroy();
        assertEquals("VVVVVVVVVVVVVVVVVVVV", rows(open()));

        // an interval of 1: the top banner, then a listing banner before each video
        feed.getJSONObject("banner_ad").put("s", 1).put("interval", 1);
        screen.pause().stop().destroy();
        assertEquals("B" + "BV".repeat(20), rows(open()));
    }

    @Test
    public void eachPageComesOnceAFailedOneAgainAndARefreshDropsThoseOnTheirWay() throws Exception {
        // Videos 26 to 60 are added so that three pages of 20 exist. Dates run back by a day per
        // video: 26 gets 2024-12-28, 53 gets 2024-12-01, and 54 moves to 2024-11-28.
        JSONArray videos = StubServer.data("videos").getJSONArray("videos");
        for (int i = 26; i <= 60; i++)
            videos.put(new JSONObject().put("title", "Gallery video " + i).put("publish_date", String.format("2024-%02d-%02d 10:00:00", 12 - (i - 26) / 28, 28 - (i - 26) % 28)));
        RecyclerView list = open();
        // scrolling up and down again while page 2 is on its way asks for it once
        list.scrollBy(0, 100000);
        // A second scroll to the end while page 2 is still on its way must not fetch page 2 again.
        // 40 videos, not 60, proves it was asked for once.
        scrollToEndAgain(list);
        settle();
        assertEquals(40, videos(list));
        assertEquals("Gallery video 40", last(list));

        // a refresh while the next page waits to start, or is on its way: the first page alone
        scrollToEndAgain(list);
        refresh();
        waitFor(TestSupport::answered);
        settle();
        assertEquals(20, videos(list));
        // This time the 500 ms idle lets the page fetch go out before the refresh. Its answer must
        // still be dropped, leaving videos 1 to 20.
        list.scrollBy(0, 100000);
        idle(500);
        refresh();
        settle();
        assertEquals(20, videos(list));
        assertEquals("Gallery video 20", last(list));

        // a page that fails is asked for again by the next scroll to the end
        StubServer.stop();
        scrollToEndAgain(list);
        settle();
        StubServer.start();
        scrollToEndAgain(list);
        settle();
        assertEquals("Gallery video 40", last(list));

        // a refresh that fails leaves an empty list, which scrolls meanwhile
        StubServer.stop();
        refresh();
        // The scroll to the top runs while the failing refresh is still pending.
        list.scrollBy(0, -100000);
        settle();
        assertEquals("", rows(list));
    }

    @Test
    public void playOpensThePlayerWithTheFollowingVideosQueued() throws Exception {
        RecyclerView list = open();
        // Row 3 is the third video, because the top banner holds row 0. The player gets g3's url,
        // and its queue holds videos 3 to 20 of the page: 20 − 2 = 18 sources, with g4 next at
        // index 1.
        row(list, 3).findViewById(R.id.playImage).performClick();
        Intent opened = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals("https://default.apimobi.example/files/videos/g3.mp4", opened.getStringExtra("video_url"));
        ConcatenatingMediaSource queue = (ConcatenatingMediaSource) Robolectric.buildActivity(FabricationVideoPlayActivity.class, opened).setup().get().player.mediaSource;
        assertEquals(18, queue.getSize());
        assertEquals("https://default.apimobi.example/files/videos/g4.mp4", ((BaseMediaSource) queue.sources.get(1)).uri.toString());

        // While offline, a tap on play only shows the toast and starts no activity.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        row(list, 3).findViewById(R.id.playImage).performClick();
        assertEquals("No Internet Available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }
}
