/*
 * Robolectric tests of the main feed screen against StubServer: paging, refresh, failures, offline
 * and empty states, subcategory tabs, ad and poll placement, and card actions. launch opens the
 * launcher on a given pager tab and waits for its resumed category page. list, row and types then
 * read that page's RecyclerView, forcing layout because no real window draws it. The controller is
 * kept in a field so each test's screen is always torn down afterwards. Most checks poll with
 * waitFor, because loading runs asynchronously.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.GoodNews.view.GoodNewsActivity;
import com.ralvotor.whitelabel.TestSupport;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.mvp.intro.IntroActivity;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedTest extends TestSupport {
    ActivityController<MainActivityNewDesign> controller;

    /** The screen is closed, so nothing of it runs on into the next test. */
    @After
    public void closeScreen() {
        // Null when the test never launched a screen.
        if (controller != null) controller.pause().stop().destroy();
    }

    MainActivityNewDesign launch(int tab) throws Exception {
        Helper.savePreference(context(), IntroActivity.class.getName(), "first_time_brief", false);
        controller = Robolectric.buildActivity(MainActivityNewDesign.class).setup();
        waitFor(TestSupport::answered);
        ViewPager pager = controller.get().findViewById(R.id.pager);
        // Pages arrive with the config, so the pager must hold more than tab pages before tab can
        // be selected.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > tab);
        // false switches pages without smooth scrolling, so the page changes at once.
        pager.setCurrentItem(tab, false);
        waitFor(() -> page(controller.get()) != null);
        return controller.get();
    }

    /** The category page on screen. */
    static FeedPagerFragment page(MainActivityNewDesign activity) {
        // Only a resumed page counts, and null means none has resumed yet, which callers retry
        // through waitFor.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof FeedPagerFragment && f.isResumed()) return (FeedPagerFragment) f;
        return null;
    }

    static RecyclerView list(View root) throws Exception {
        RecyclerView list = root.findViewById(R.id.itemsRecyclerView);
        // Waits for items and also for laid-out children, since an adapter that has data may not
        // have drawn any rows yet.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    /** The view types of the list's rows (3 a post card, 28 the top banner, 31 a banner, 34 polls, 38 a native ad). */
    static String types(RecyclerView list) {
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) types.append(list.getAdapter().getItemViewType(i)).append(' ');
        return types.toString().trim();
    }

    static int cards(RecyclerView list) {
        // Counts tokens that are exactly 3: the word boundaries keep 34, 38 and 31 from matching,
        // and -1 keeps a trailing empty piece so a final 3 still counts. Example: "28 3 34 3"
        // splits into "28 ", " 34 " and an empty piece, three pieces, so two cards.
        return types(list).split("\\b3\\b", -1).length - 1;
    }

    /** The row at position, scrolled to; the list lays itself out, as the window's pass may not come. */
    public static View row(RecyclerView list, int position) throws Exception {
        // Each attempt idles 20 ms, scrolls, measures and lays out the list at its current size,
        // and succeeds once a view holder exists for the position.
        waitFor(() -> {
            idle(20);
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void idle(int millis) {
        // Advances the main looper's clock by millis, running the tasks that fall due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A post of the category, published after every served one and titled "Breaking". */
    static void publishBreaking(String categoryId) throws Exception {
        // The post is copied through its JSON text, so the edits below leave the served post 0
        // untouched.
        JSONObject fresh = new JSONObject(StubServer.data("posts").getJSONArray("posts").getJSONObject(0).toString());
        StubServer.data("posts").getJSONArray("posts").put(fresh.put("id", "999").put("category_id", categoryId).put("title", "Breaking").put("publish_date", "2025-03-12 11:00:00"));
    }

    /** Scrolls up a little and down to the end again: the end asks for the next page once more. */
    static void scrollToEndAgain(RecyclerView list) {
        list.scrollBy(0, -10);
        list.scrollBy(0, 100000);
    }

    /** What a pull on the list does: the layout's refresh listener is told. */
    static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // The private listener field is read by reflection, so this depends on that field's name
        // inside SwipeRefreshLayout; onRefresh then runs directly, with no gesture and no spinner.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void newsCategoryShowsCardsPagesAndRefreshes() throws Exception {
        // Tab 1 is the India category, and a first page holds 20 posts.
        RecyclerView list = list(page(launch(1)).rootView);
        waitFor(() -> cards(list) == 20);
        View card = row(list, 1);
        assertEquals("India story 1", text(card, R.id.title));
        assertEquals("India", text(card, R.id.category));
        assertEquals("12 Mar 2025, 09:59 AM", text(card, R.id.timeView));
        assertEquals(View.VISIBLE, card.findViewById(R.id.imageView).getVisibility());

        // a post published meanwhile moves the last post of page 1 to page 2, where it is not added again
        publishBreaking("1");
        // Scrolling to the end asks for page 2, and idling lets delayed work on the main looper
        // run.
        list.scrollBy(0, 100000);
        idle(600);
        // Example: 25 served posts plus Breaking make 26. Page 1 keeps 20 with Breaking first, so
        // page 2 holds 6; one of those is already shown, which leaves 25 cards.
        waitFor(() -> cards(list) == 25);

        pullToRefresh(page(controller.get()).rootView.findViewById(R.id.swipeRefreshLayout));
        idle(600);
        // A refresh starts again from page 1: 20 cards, with Breaking in row 1, right after the
        // top banner.
        waitFor(() -> cards(list) == 20);
        assertEquals("Breaking", text(row(list, 1), R.id.title));
    }

    @Test
    public void aFailedPageIsAskedForAgainAndARecreatedScreenShowsItsFeed() throws Exception {
        RecyclerView list = list(page(launch(1)).rootView);
        waitFor(() -> cards(list) == 20);
        // With the server stopped, the page 2 request fails; answered is awaited so the failure
        // has landed before the server restarts.
        StubServer.stop();
        list.scrollBy(0, 100000);
        idle(600);
        waitFor(TestSupport::answered);
        StubServer.start();
        list.scrollBy(0, 100000);
        // The list is already at its end, so it steps back and returns to trigger the page request
        // again.
        scrollToEndAgain(list);
        idle(600);
        waitFor(() -> cards(list) == 25);

        // the system makes the screen anew (a rotation): its pages find their categories again
        controller.recreate();
        waitFor(TestSupport::answered);
        waitFor(() -> page(controller.get()) != null);
        assertEquals(View.VISIBLE, list(page(controller.get()).rootView).getVisibility());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void emptyCategoryAndOffline() throws Exception {
        // Tab 4 is a category that the server returns no posts for.
        TextView error = page(launch(4)).rootView.findViewById(R.id.errorTV);
        waitFor(() -> error.isShown() && error.getText().toString().equals("No data found"));

        // The first screen is closed before a second one is launched with a new controller.
        controller.pause().stop().destroy();
        saveConfig(config());
        StubServer.stop();
        // With no active network, the page reports being offline instead of showing the no-data
        // message.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TextView offline = page(launch(1)).rootView.findViewById(R.id.errorTV);
        waitFor(() -> offline.isShown());
        assertEquals("No Internet Connection", offline.getText().toString());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void subcategoryTabsAndWebPage() throws Exception {
        // Adds a third subcategory, Banking, to category 5 before the config is saved.
        config().getJSONArray("categories").getJSONObject(5).getJSONArray("sub_categories").put(new JSONObject("{'id':'53','name':'Banking','type':'news'}"));
        saveConfig(config());
        View root = page(launch(5)).rootView;
        // Category 5's page holds its own pager of subcategory tabs, whose titles are in capitals.
        ViewPager tabs = root.findViewById(R.id.pager);
        waitFor(() -> tabs.getAdapter() != null && tabs.getChildCount() > 0);
        assertEquals("MARKETS", tabs.getAdapter().getPageTitle(0));
        assertEquals("ECONOMY", tabs.getAdapter().getPageTitle(1));
        // tab text of size 14 at a density of 1.5
        assertEquals(21f, ((TextView) ((ViewGroup) ((ViewGroup) root.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(0)).getTextSize(), 0);
        assertEquals("Markets story 1", text(row(list(subPage("51")), 1), R.id.title));
        tabs.setCurrentItem(1, false);
        assertEquals("Economy story 1", text(row(list(subPage("52")), 1), R.id.title));

        // back on the middle tab from the last, a story read shows as read there
        tabs.setCurrentItem(2, false);
        tabs.setCurrentItem(1, false);
        RecyclerView economy = list(subPage("52"));
        // Post 520 is marked read; pause and resume then make the list redraw, with read posts at
        // half opacity.
        FeedDatabaseHelper.getInstance(context()).insertReadStory(new Post(new JSONObject().put("id", "520")));
        controller.pause().resume();
        assertEquals(0.5f, row(economy, 1).findViewById(R.id.title).getAlpha(), 0);

        ViewPager pager = controller.get().findViewById(R.id.pager);
        // Tab 6 is a web page category, which loads its URL into a WebView.
        pager.setCurrentItem(6, false);
        WebView web = page(controller.get()).rootView.findViewById(R.id.web_view);
        assertEquals("https://www.site.example/about", shadowOf(web).getLastLoadedUrl());
    }

    /** The subcategory page of that category id. */
    View subPage(String id) throws Exception {
        FeedPagerFragment page = page(controller.get());
        // A one-slot array lets the lambda hand the found fragment out.
        FeedFragment[] sub = new FeedFragment[1];
        waitFor(() -> {
            for (Fragment f : page.getChildFragmentManager().getFragments())
                if (((FeedFragment) f).category.id.equals(id)) sub[0] = (FeedFragment) f;
            // Retried until that child fragment exists and has made its view.
            return sub[0] != null && sub[0].rootView != null;
        });
        return sub[0].rootView;
    }

    @Test
    public void adsAndPollsAtConfiguredIntervals() throws Exception {
        FeedDatabaseHelper db = FeedDatabaseHelper.getInstance(context());
        // Poll p2 is stored as already voted before launch.
        db.beginTransaction();
        db.insertVotedPoll("p2", "o1");
        db.endTransaction();
        RecyclerView home = list(page(launch(0)).rootView);
        // Once loaded, the home list shows a poll in row 1.
        waitFor(() -> text(home.getChildAt(1), R.id.pollTitle).equals("Should the city ban cars downtown?"));

        // top banner first; natives every 4 and banners every 6 posts, the gaps growing; category 1's poll at 2
        ViewPager pager = controller.get().findViewById(R.id.pager);
        pager.setCurrentItem(1, false);
        RecyclerView list = list(page(controller.get()).rootView);
        waitFor(() -> cards(list) == 20);
        // 26 rows: the top banner at 0, category 1's poll at 2, natives at 6 and 14, banners at 8
        // and 20, and 20 cards in between.
        assertEquals("28 3 34 3 3 3 38 3 31 3 3 3 3 3 38 3 3 3 3 3 31 3 3 3 3 3", types(list));
        assertEquals("Should the city ban cars downtown?", text(row(list, 2), R.id.pollTitle));
        // Row 0's ad uses the top unit and row 8's the listing unit.
        assertEquals("unit/top", banner(list, 0).getAdUnitId());
        assertEquals("unit/listing", banner(list, 8).getAdUnitId());
    }

    static AdView banner(RecyclerView list, int position) throws Exception {
        AdView ad = (AdView) ((ViewGroup) row(list, position)).getChildAt(0);
        // Waits on the AdView's loaded flag before its unit is read.
        waitFor(() -> ad.loaded);
        return ad;
    }

    @Test
    public void nativeOnlyOrBannerOnly() throws Exception {
        JSONObject feed = config().getJSONObject("settings").getJSONObject("feed");
        // feed is part of the same config object, so setting banner_ads_s and the top banner's s
        // to 0 and saving again leaves the list with no 28 or 31 rows.
        feed.put("banner_ads_s", 0).getJSONObject("top_ad").getJSONObject("banner").put("s", 0);
        saveConfig(config());
        RecyclerView natives = list(page(launch(1)).rootView);
        waitFor(() -> cards(natives) == 20);
        // 23 rows: 20 cards, the poll at 2, and natives at 5 and 13, with no top banner before the
        // first card.
        assertEquals("3 3 34 3 3 38 3 3 3 3 3 3 3 38 3 3 3 3 3 3 3 3 3", types(natives));

        // Banners back on and natives off: 23 rows, with banners at 7 and 19.
        feed.put("banner_ads_s", 1).put("native_ads_s", 0);
        saveConfig(config());
        RecyclerView banners = list(page(launch(1)).rootView);
        waitFor(() -> cards(banners) == 20);
        assertEquals("3 3 34 3 3 3 3 31 3 3 3 3 3 3 3 3 3 3 3 31 3 3 3", types(banners));
    }

    @Test
    public void cardBookmarkShareReadAndOpen() throws Exception {
        MainActivityNewDesign activity = launch(1);
        RecyclerView list = list(page(activity).rootView);
        View card = row(list, 1);
        FeedDatabaseHelper db = FeedDatabaseHelper.getInstance(context());
        // Clicks toggle: the first stores post 100 as a bookmark, and the second removes it.
        card.findViewById(R.id.bookmarkIcon).performClick();
        assertTrue(db.isBookmarked("100"));
        card.findViewById(R.id.bookmarkIcon).performClick();
        assertFalse(db.isBookmarked("100"));

        card.findViewById(R.id.shareIcon).performClick();
        // Sharing goes through a chooser whose EXTRA_INTENT holds the share intent carrying the
        // post URL.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.site.example/p/100", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("100", lastEvent("post_share").getString("postId"));

        // Marking 100 read and resuming redraws row 1 at half opacity, while the unread row 3
        // stays fully opaque.
        db.insertReadStory(new Post(new JSONObject().put("id", "100")));
        controller.pause().resume();
        assertEquals(0.5f, row(list, 1).findViewById(R.id.title).getAlpha(), 0);
        assertEquals(1f, row(list, 3).findViewById(R.id.title).getAlpha(), 0);

        // Row 3 is the second card, since row 2 is the poll; the story screen receives the whole
        // post list plus the index of the clicked post.
        row(list, 3).performClick();
        Intent story = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodNewsActivity.class.getName(), story.getComponent().getClassName());
        ArrayList<Post> posts = (ArrayList<Post>) story.getSerializableExtra("posts");
        assertEquals("India story 2", posts.get(story.getIntExtra("pos", -1)).title);
    }

    @Test
    public void moreAndOpenCategorySelectTheirTabs() throws Exception {
        MainActivityNewDesign activity = launch(0);
        RecyclerView home = list(page(activity).rootView);
        // Row 0 of the home list has a More link that appears once loaded; clicking it selects the
        // India tab and logs a category view.
        waitFor(() -> home.getChildAt(0).findViewById(R.id.moreText).isShown());
        home.getChildAt(0).findViewById(R.id.moreText).performClick();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("1", lastEvent("category_view").getString("categoryId"));
        assertEquals("India", FirebaseAnalytics.screens.get(FirebaseAnalytics.screens.size() - 1));

        // openCategory with category 5, false and 1 selects pager tab 5 and, once the inner pager
        // settles, its second subcategory tab.
        activity.openCategory(AppConfig.getInstance().menuConfig.categories.get(5), false, 1);
        assertEquals(5, pager.getCurrentItem());
        // Idling 200 ms lets the inner pager's selection run before it is checked.
        idle(200);
        assertEquals(1, ((ViewPager) page(activity).rootView.findViewById(R.id.pager)).getCurrentItem());
    }
}
