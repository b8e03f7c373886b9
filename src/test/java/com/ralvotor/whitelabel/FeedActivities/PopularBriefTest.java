/*
 * Robolectric tests of the popular and brief screens reached from the launcher's menu. fromMenu
 * builds the launcher, selects a tab, clicks a menu item and builds the started screen from its
 * intent; brief goes through fromMenu to the brief screen and waits until its pager has settled.
 * ads walks the pager adapter to list where native ad pages sit, and tap returns the intent a
 * page's click starts, or null. Both screens are kept in fields and closed after each test, the
 * opened screen before the launcher.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static com.ralvotor.whitelabel.FeedActivities.FeedTest.*;
import static com.ralvotor.whitelabel.FeedActivities.OpenPostTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.GoodNews.view.GoodNewsActivity;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.TestSupport;
import com.ralvotor.whitelabel.mvp.intro.IntroActivity;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PopularBriefTest extends TestSupport {
    ActivityController<MainActivityNewDesign> launcher;
    ActivityController<? extends Activity> screen;

    @After
    public void closeScreens() {
        // The opened screen is closed first, then the launcher beneath it; either is null if the
        // test never built it.
        if (screen != null) screen.pause().stop().destroy();
        if (launcher != null) launcher.pause().stop().destroy();
    }

    /** The screen that the launcher's menu item opens on that tab. */
    <T extends Activity> T fromMenu(int tab, int item, Class<T> type) throws Exception {
        Helper.savePreference(context(), IntroActivity.class.getName(), "first_time_brief", false);
        launcher = Robolectric.buildActivity(MainActivityNewDesign.class).setup();
        ViewPager tabs = launcher.get().findViewById(R.id.pager);
        // The tab must exist in the pager adapter before it can be selected.
        waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() > tab);
        tabs.setCurrentItem(tab, false);
        // The menu item opens its screen for the tab in view, so the tab is selected first.
        shadowOf(launcher.get()).clickMenuItem(item);
        screen = Robolectric.buildActivity(type, shadowOf(launcher.get()).getNextStartedActivity()).setup();
        return (T) screen.get();
    }

    /** The brief pager in use, once its first page of posts is in. */
    ViewPager brief(int tab, int pagerId) throws Exception {
        // pagerId names the pager that should be in use, vPager or viewPager, and that pager must
        // be visible.
        ViewPager pager = fromMenu(tab, R.id.menu_brief, BriefNewsActivity.class).findViewById(pagerId);
        assertEquals(View.VISIBLE, pager.getVisibility());
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        idle(200); // the pager's second build, 100 ms after the first page
        return pager;
    }

    /** Positions of the ad pages. */
    static String ads(ViewPager pager) {
        StringBuilder ads = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++)
            if (((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i) instanceof NativeAdFragment) ads.append(i).append(' ');
        return ads.toString().trim();
    }

    /** The screen a tap on the page opens. */
    Intent tap(ViewPager pager, int position) {
        shown(pager, position).performClick();
        // Null when the click starts nothing, as for a photo card without images.
        return shadowOf(screen.get()).getNextStartedActivity();
    }

    @Test
    public void popularShowsMostViewedCardsAndOpensThem() throws Exception {
        ViewPager pager = fromMenu(0, R.id.menu_popular, PopularNewsActivity.class).findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null);
        // Four most-viewed cards, the first of them a photo post.
        assertEquals(4, pager.getAdapter().getCount());
        View card = shown(pager, 0);
        assertEquals("World photos 1", text(card, R.id.featuredCellTitle));
        assertEquals("World", text(card, R.id.categoryButton));
        assertEquals("Desk", text(card, R.id.featuredCellDate));
        waitFor(() -> loaded((ImageView) card.findViewById(R.id.featuredCellImageView)));
        assertEquals("Storms reach the coast.", text(shown(pager, 1), R.id.description));
        assertEquals("Rain came early this year.", text(shown(pager, 2), R.id.description).trim());

        Intent gallery = tap(pager, 0);
        assertEquals(PhotoGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("World photos 1", gallery.getStringExtra("title"));
        Intent story = tap(pager, 1);
        assertEquals(GoodNewsActivity.class.getName(), story.getComponent().getClassName());
        assertEquals(1, story.getIntExtra("pos", -1));
        // The fourth card has no gallery images, so its tap starts no screen and toasts instead.
        assertNull(tap(pager, 3));
        assertEquals("No gallery photos to show", ShadowToast.getTextOfLatestToast());

        // made anew by the system, the screen gets back the cards it held
        screen.recreate();
        ViewPager again = screen.get().findViewById(R.id.pager);
        waitFor(() -> again.getAdapter() != null);
        // recreate makes a new pager, so it is looked up again; its cards come back from saved
        // state, and a tap keeps its position.
        assertEquals("Rain came early this year.", text(shown(again, 2), R.id.description).trim());
        assertEquals(2, tap(again, 2).getIntExtra("pos", -1));
    }

    @Test
    public void briefPagesCategoryWithAdsLoadsMoreAndOpensStories() throws Exception {
        ViewPager pager = brief(1, R.id.vPager);
        assertEquals(View.GONE, screen.get().findViewById(R.id.viewPager).getVisibility());
        // 20 posts, an ad after every 4, the trip page last
        assertEquals(25, pager.getAdapter().getCount());
        // With an ad after every four posts, the 20 posts take slots 0-3, 5-8, 10-13, 15-18 and
        // 20-23, the ads take 4, 9, 14 and 19, and the trip page takes 24.
        assertEquals("4 9 14 19", ads(pager));
        assertEquals("India story 1", text(shown(pager, 0), R.id.featuredCellTitle));
        // Moving to page 21 loads the next posts; slot 24 becomes another ad and the stories go
        // on, so story 21 lands at 25.
        pager.setCurrentItem(21, false);
        waitFor(() -> pager.getAdapter().getCount() == 32);
        assertEquals("4 9 14 19 24 29", ads(pager));
        assertEquals("India story 21", text(shown(pager, 25), R.id.featuredCellTitle));

        Intent story = tap(pager, 5);
        assertEquals(GoodNewsActivity.class.getName(), story.getComponent().getClassName());
        // The pos extra carries the tapped pager position.
        assertEquals(5, story.getIntExtra("pos", -1));

        // away and back through the back stack: the new view fetches the category's first page
        // once and pages it from its start
        waitFor(TestSupport::answered);
        FragmentManager screens = ((FragmentActivity) screen.get()).getSupportFragmentManager();
        screens.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        screens.executePendingTransactions();
        screens.popBackStackImmediate();
        // Right after popping back, exactly one request is outstanding: the category's first page,
        // asked for once.
        assertEquals(1, pending());
        ViewPager again = screen.get().findViewById(R.id.vPager);
        waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() > 0);
        idle(200);
        assertEquals(25, again.getAdapter().getCount());
        assertEquals("4 9 14 19", ads(again));
    }

    @Test
    public void tripPageEndsBrief() throws Exception {
        ViewPager pager = brief(2, R.id.vPager);
        // 9 posts and 2 ads
        assertEquals(12, pager.getAdapter().getCount());
        // The trip page's button closes the brief screen.
        shown(pager, 11).findViewById(R.id.textView2).performClick();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void briefFollowsConfigAndShowsNoData() throws Exception {
        // Setting is_vertical to 0 makes the brief use the horizontal viewPager, while sw600dp
        // gives the tablet layout.
        config().getJSONObject("settings").getJSONObject("brief").getJSONObject("style").getJSONObject("primary_style").put("is_vertical", 0);
        ViewPager pager = brief(2, R.id.viewPager);
        assertEquals(View.GONE, screen.get().findViewById(R.id.vPager).getVisibility());
        // a tablet's trip page
        shown(pager, pager.getAdapter().getCount() - 1).findViewById(R.id.finishTV).performClick();
        assertTrue(screen.get().isFinishing());

        // Both screens are closed before the brief is opened again on tab 4, where no posts come
        // back.
        closeScreens();
        fromMenu(4, R.id.menu_brief, BriefNewsActivity.class);
        waitFor(() -> screen.get().findViewById(R.id.no_internet_goto_saved_article).getVisibility() == View.VISIBLE);
        assertEquals("No data found", text(screen.get().findViewById(android.R.id.content), R.id.errorTV));
    }
}
