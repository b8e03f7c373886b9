/*
 * Robolectric tests of the launcher's home page, built from the served home layout. `home` sets
 * the brief flag and the weather city, builds `MainActivityNewDesign`, waits for the stub server
 * and the home page, and returns its list. `assertShows` checks a row by the joined texts of its
 * visible `TextView`s. `tap` clicks a view and turns the next started intent into a short summary,
 * keeping the intent in `opened` so that tests can build the screen it names. Tests change the
 * config and `StubServer` data before calling `home`, and `closeScreen` destroys the launcher and
 * resets RxJava's error handler between tests.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.*;
import static com.ralvotor.whitelabel.FeedActivities.FeedTest.row;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.gms.ads.AdView;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.TestSupport;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.mvp.intro.IntroActivity;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AlarmTest;
import com.ralvotor.whitelabel.video.FabricationVideoPlayActivity;
import com.ralvotor.whitelabel.weather.WeatherBinder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import io.reactivex.plugins.RxJavaPlugins;

import stubserver.StubServer;

/**
 * The main feed with the served home layout: rows 0-7 post sections, 8-13 widgets (1 polls),
 * 14-21 image banners, 22 the double banner, 23-24 web cards.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends TestSupport {
    /**
     * Set by `home`. Tests that call `home` again destroy the old controller first.
     */
    ActivityController<MainActivityNewDesign> controller;

    /** The screen is closed, so nothing of it runs on into the next test. */
    @After
    public void closeScreen() {
        if (controller != null) controller.pause().stop().destroy();
        // This undoes any error handler a test installed through `RxJavaPlugins.setErrorHandler`,
        // so it does not collect errors from later tests.
        RxJavaPlugins.reset();
    }
    /**
     * The intent started by the last `tap`, or null. Tests pass it to `Robolectric.buildActivity`
     * to open that screen for real.
     */
    Intent opened;

    RecyclerView home(String city) throws Exception {
        Helper.savePreference(context(), IntroActivity.class.getName(), "first_time_brief", false);
        // The city the weather widget is asked about. "Atlantis" is used alongside emptied data to
        // reach the no-data states.
        Helper.savePreference(context(), WeatherBinder.class.getName(), "CITY", city);
        controller = Robolectric.buildActivity(MainActivityNewDesign.class).setup();
        waitFor(TestSupport::answered);
        // `page` stays null until the home page is attached, so the list is read only after it
        // exists.
        waitFor(() -> FeedTest.page(controller.get()) != null);
        return FeedTest.list(FeedTest.page(controller.get()).rootView);
    }

    /** The texts a view shows, in order. */
    static String texts(View view) {
        // Hidden views add nothing. A `TextView` adds its text followed by "|", and groups recurse
        // through their children in order. For example, a row showing "Ad" and "India" gives
        // "Ad|India|".
        if (!view.isShown()) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder texts = new StringBuilder();
        // The loop condition also tests for `ViewGroup`, so a leaf that is not a `TextView` adds
        // nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts.append(texts(((ViewGroup) view).getChildAt(i)));
        return texts.toString();
    }

    static void assertShows(RecyclerView list, int position, String expected) throws Exception {
        try {
            // Each poll idles 20 ms and scrolls the position into view, so its holder is bound
            // before its texts are compared. Rows that load their content late therefore pass once
            // it arrives.
            waitFor(() -> {
                FeedTest.idle(20);
                list.scrollToPosition(position);
                return list.findViewHolderForAdapterPosition(position) != null && texts(list.findViewHolderForAdapterPosition(position).itemView).equals(expected);
            });
        } catch (AssertionError e) {
            // If the wait times out, this `assertEquals` reports the row's actual texts instead of
            // a bare timeout.
            assertEquals(expected, texts(row(list, position)));
        }
    }

    String tap(RecyclerView home, int position, int id) throws Exception {
        return tap(row(home, position).findViewById(id));
    }

    /** Taps the view; says which screen opened, with its url, video or category. */
    String tap(View view) {
        view.performClick();
        opened = shadowOf(controller.get()).getNextStartedActivity();
        if (opened == null) return "nothing";
        Category category = opened.getParcelableExtra("custom_cat_object");
        return (opened.getComponent() == null ? opened.getDataString() : opened.getComponent().getClassName().replaceAll(".*\\.", ""))
                + (opened.hasExtra("url") ? " " + opened.getStringExtra("url") : "")
                + (opened.hasExtra("video_url") ? " " + opened.getStringExtra("video_url") : "")
                + (category != null ? " " + category.name : "");
    }

    @Test
    public void sectionsDrawTheirPostsWithHeaderAndMore() throws Exception {
        RecyclerView home = home("Mumbai");
        // each category's section opens with a banner, the first with the top banner; a list takes its posts from start_index
        assertShows(home, 0, "Ad|India|More|");
        // Row 2's section starts its list at World story 1. Row 3, from the same category as row
        // 0, starts at India story 3 because of its start_index.
        assertShows(home, 2, "Ad|World|More|World story 1|World story 2|");
        assertShows(home, 3, "Ad|India|More|India story 3|India story 4|");
        assertShows(home, 4, "Ad|Markets|More|Markets story 1|Markets story 2|");
        assertShows(home, 5, "Ad|Economy|More|Economy story 1|Economy story 2|");
        assertShows(home, 6, "Ad|Sports|All sports|Sports story 2|Sports story 3|");
        assertShows(home, 7, "Ad|The Long Night|One night, one city|Director : A. Rao|Cast : M. Sen, K. Iyer|4/5|07-03-2025|");
        // The top ad unit goes only to row 0. Later sections, such as row 7, get the listing unit.
        assertEquals("unit/top", ((AdView) ((ViewGroup) row(home, 0).findViewById(R.id.linearLayout)).getChildAt(0)).getAdUnitId());
        assertEquals("unit/listing", ((AdView) ((ViewGroup) row(home, 7).findViewById(R.id.linearLayout)).getChildAt(0)).getAdUnitId());

        // the horizontal section shows item_count posts from start_index; a card opens its story among the section's
        RecyclerView cards = row(home, 3).findViewById(R.id.horizontalPostRV);
        assertEquals(3, cards.getAdapter().getItemCount());
        cards.getChildAt(0).performClick();
        Intent story = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("India story 3", ((ArrayList<Post>) story.getSerializableExtra("posts")).get(story.getIntExtra("pos", -1)).title);

        // a newer post on the server, and a pull to refresh: the carousel fetches its page again
        FeedTest.publishBreaking("2");
        FeedTest.pullToRefresh(FeedTest.page(controller.get()).rootView.findViewById(R.id.swipeRefreshLayout));
        FeedTest.idle(600);
        assertShows(home, 2, "Ad|World|More|Breaking|World story 1|");

        ViewPager pager = controller.get().findViewById(R.id.pager);
        View list = row(home, 6);
        // Row 2's view-all text switches the pager to tab 2, and row 6's `widgetMore` switches it
        // to tab 3.
        row(home, 2).findViewById(R.id.viewAll_tv).performClick();
        assertEquals(2, pager.getCurrentItem());
        list.findViewById(R.id.widgetMore).performClick();
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void fewerSectionsItemsOrPostsThanConfiguredAndMoreAsAButton() throws Exception {
        // no sections configured: the home category's own section
        JSONObject layout = config().getJSONObject("design").getJSONObject("home");
        // The sections are kept so that the second half of the test can put them back.
        JSONArray sections = layout.getJSONArray("sections");
        layout.put("sections", new JSONArray());
        saveConfig(config());
        // With an empty section list the home shows exactly one row.
        assertEquals(1, home("Mumbai").getAdapter().getItemCount());
        controller.pause().stop().destroy();

        // a double banner of one item (not drawn); a section with fewer posts than it shows; more as a button
        ArrayList<Throwable> failures = new ArrayList<>(); // what would end the app on a device
        RxJavaPlugins.setErrorHandler(failures::add);
        layout.put("sections", sections);
        // Section 22, the double banner, keeps one item, and section 3's more button is set to
        // show as a button (`viewAllButton`) rather than text.
        sections.getJSONObject(22).getJSONArray("items").remove(1);
        sections.getJSONObject(3).getJSONObject("source").getJSONObject("header").getJSONObject("more_button").put("show_as_text", 0);
        saveConfig(config());
        JSONArray posts = StubServer.data("posts").getJSONArray("posts");
        // The loop walks backwards so that removing an entry does not shift the indexes still to
        // be checked.
        for (int i = posts.length() - 1; i >= 0; i--) if (posts.getJSONObject(i).getString("title").equals("Sports story 3")) posts.remove(i);
        RecyclerView home = home("Mumbai");
        // With Sports story 3 gone, the Sports section shows only Sports story 2 instead of its
        // usual two posts.
        assertShows(home, 6, "Ad|Sports|All sports|Sports story 2|");
        assertEquals("[]", failures.toString());
        // Fetching row 21 brings the list to the one-item double banner, and the scroll moves past
        // it. Row 23's web card must still open its page afterwards.
        row(home, 21);
        home.scrollBy(0, 200); // on past the double banner
        assertEquals("WebViewActivity https://www.site.example/offers", tap(home, 23, R.id.relativeLayout));
        assertShows(home, 3, "Ad|India|More|India story 3|India story 4|");
        row(home, 3).findViewById(R.id.viewAllButton).performClick();
        assertEquals(1, ((ViewPager) controller.get().findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void nativeAdSectionsSideBySideEachShowAnAd() throws Exception {
        JSONObject layout = config().getJSONObject("design").getJSONObject("home");
        // Two native ad sections go first, followed by all the served sections, so rows 0 and 1
        // are native ads.
        JSONArray sections = new JSONArray("[{'type':'nativead'},{'type':'nativead'}]");
        for (int i = 0; i < layout.getJSONArray("sections").length(); i++) sections.put(layout.getJSONArray("sections").get(i));
        layout.put("sections", sections);
        saveConfig(config());
        RecyclerView home = home("Mumbai");
        // back on the screen the rows are bound again: each gets an ad, and loading stops
        for (int i = 0; i < 3; i++) {
            controller.pause().resume();
            assertEquals("Ad\nSponsored|", texts(row(home, 0)));
            assertEquals("Ad\nSponsored|", texts(row(home, 1)));
        }
    }

    @Test
    public void widgetsShowTheirContentOrNoData() throws Exception {
        // The city is saved as "mumbai", and the weather row is still expected to show "Mumbai".
        RecyclerView home = home("mumbai");
        assertShows(home, 1, "Should the city ban cars downtown?\nWill the home team win the cup?|");
        assertShows(home, 8, "Weather|Mumbai: 31°C, Sunny|");
        assertShows(home, 9, "Horoscope|Aries: Take the lead at work; an old friend calls.|Taurus: Spend less and rest more.|");
        assertShows(home, 10, "Cricket|England 198 v New Zealand 199/4: New Zealand won by 6 wickets|India 287/6 v Australia 251: India won by 36 runs|Australia v South Africa: starts 2030-06-01 09:30:00|");
        // Showing the cricket widget schedules a "ScheduleMatch" alarm at the upcoming match's
        // start time.
        assertEquals("2030-06-01 09:30", AlarmTest.alarmAt("ScheduleMatch"));
        assertShows(home, 11, "Today's paper|The Daily Sun, 2025-03-12 06:00:00|");
        assertShows(home, 12, "Videos|More|Cup final highlights|Budget in two minutes|Gallery video 3|Gallery video 4|Gallery video 5|");
        assertShows(home, 13, "Explore|World|Sports|");

        // Every data set behind the widgets and posts is emptied, and the screen is rebuilt with a
        // city of "Atlantis".
        controller.pause().stop().destroy();
        saveConfig(config());
        for (String[] list : new String[][]{{"polls", "polls"}, {"horoscope", "readings"}, {"cricket", "matches"}, {"epaper", "volumes"},
                {"videos", "videos"}, {"posts", "posts"}})
            StubServer.data(list[0]).put(list[1], new JSONArray());
        home = home("Atlantis");
        assertShows(home, 1, "No data found|");
        assertShows(home, 2, "Ad|No posts found.|");
        assertShows(home, 6, "Ad|Sports|All sports|No data found|");
        // Rows 8 to 12 are checked against titles at index row − 8. For example, row 12 expects
        // "Videos|More|No data found|", since the videos widget keeps its More header when empty.
        for (int row = 8; row < 13; row++) assertShows(home, row, new String[]{"Weather", "Horoscope", "Cricket", "Today's paper", "Videos|More"}[row - 8] + "|No data found|");
    }

    @Test
    public void bannerCardAndWidgetTapsOpenTheirScreens() throws Exception {
        RecyclerView home = home("Mumbai");
        String stream = "https://default.apimobi.example/files/live/index.m3u8";
        assertShows(home, 1, "Should the city ban cars downtown?\nWill the home team win the cup?|");
        assertEquals("PollsActivity", tap(row(home, 1)));
        // a vote there, and back: the home feed drops the poll voted on
        FeedDatabaseHelper.getInstance(context()).beginTransaction().insertVotedPoll("p2", "o5");
        FeedDatabaseHelper.getInstance(context()).endTransaction();
        controller.pause().resume();
        assertShows(home, 1, "Should the city ban cars downtown?|");
        // Image banners in rows 14 to 20 each open their own target. Row 18's target has no
        // component, so its link itself is returned.
        assertEquals("NotificationHubActivity", tap(home, 14, R.id.cardView));
        assertEquals("HoroscopeDetailsActivity", tap(home, 15, R.id.cardView));
        assertEquals("PopularNewsActivity", tap(home, 16, R.id.cardView));
        assertEquals("WebViewActivity https://www.site.example/offers", tap(home, 17, R.id.cardView));
        assertEquals("https://elsewhere.example/page", tap(home, 18, R.id.cardView));
        assertEquals("HomeActivity", tap(home, 20, R.id.cardView));
        // Rows 22 to 24 cover the double banner's left and right halves and the two web cards.
        assertEquals("HomeActivity", tap(home, 22, R.id.leftBanner));
        assertEquals("FabricationVideoPlayActivity " + stream, tap(home, 22, R.id.rightBanner));
        assertEquals("WebViewActivity https://www.site.example/offers", tap(home, 23, R.id.relativeLayout));
        assertEquals("https://elsewhere.example/widget", tap(home, 24, R.id.card_view));
        assertShows(home, 12, "Videos|More|Cup final highlights|Budget in two minutes|Gallery video 3|Gallery video 4|Gallery video 5|");
        assertEquals("FabricationVideoPlayActivity https://default.apimobi.example/files/videos/g2.mp4",
                tap(((ViewGroup) row(home, 12).findViewById(R.id.widgetItems)).getChildAt(0)));
        assertEquals("FabricateAllPostActivity", tap(row(home, 12).findViewById(R.id.widgetMore)));

        // live TV plays its HLS stream through the player
        assertEquals("FabricationVideoPlayActivity " + stream, tap(home, 21, R.id.cardView));
        FabricationVideoPlayActivity player = Robolectric.buildActivity(FabricationVideoPlayActivity.class, opened).setup().get();
        assertTrue(player.player.mediaSource instanceof com.google.android.exoplayer2.source.hls.HlsMediaSource);
        assertEquals(Uri.parse(stream), ((BaseMediaSource) player.player.mediaSource).uri);

        // the full horoscope, and the custom category's feed
        assertEquals("HoroscopeDetailsActivity", tap(row(home, 9)));
        // The horoscope screen is built from the tapped widget's intent and waited on until the
        // Taurus reading is drawn.
        View horoscope = Robolectric.buildActivity(HoroscopeDetailsActivity.class, opened).setup().get().getWindow().getDecorView();
        waitFor(() -> texts(horoscope).contains("Taurus: Spend less and rest more."));
        // Row 19 opens `CustomCategoryActivity` with the World category. Building it must list
        // World story 1.
        assertEquals("CustomCategoryActivity World", tap(home, 19, R.id.cardView));
        View custom = Robolectric.buildActivity(CustomCategoryActivity.class, opened).setup().get().findViewById(android.R.id.content);
        RecyclerView world = FeedTest.list(custom);
        waitFor(() -> texts(world).contains("World story 1"));

        assertShows(home, 13, "Explore|World|Sports|");
        // The explore widget's second item, Sports, switches the pager to tab 3.
        tap(((ViewGroup) row(home, 13).findViewById(R.id.widgetItems)).getChildAt(1));
        assertEquals(3, ((ViewPager) controller.get().findViewById(R.id.pager)).getCurrentItem());
    }
}
