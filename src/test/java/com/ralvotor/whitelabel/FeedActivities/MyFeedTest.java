/*
 * Robolectric tests of the personalised My Feed tab and its post store. `myFeed` starts the
 * launcher once, toggles Follow on each given tab through the options menu, then shows the last
 * tab and returns the view of the resumed `UserFeedFragment`. Followed tabs end up as a list in
 * the `preferCategory42` preference, and fetched posts are stored through `AppDatabase`'s post
 * DAO. Rows are read with `FeedTest`'s `types`, `cards`, `row` and `text`. Setting `controller` to
 * null forces the next `myFeed` call to start a fresh launcher.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static com.ralvotor.whitelabel.FeedActivities.FeedTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.PersonalisedFeed.AppDatabase;
import com.ralvotor.whitelabel.PersonalisedFeed.UserFeedFragment;
import com.ralvotor.whitelabel.TestSupport;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.mvp.intro.IntroActivity;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyFeedTest extends TestSupport {
    ActivityController<MainActivityNewDesign> controller;

    /** The screen is closed, so nothing of it runs on into the next test. */
    @After
    public void closeScreen() {
        if (controller != null) controller.pause().stop().destroy();
        RxJavaPlugins.reset();
    }

    /** Starts the launcher if needed, toggles Follow on each of the tabs, then shows My Feed (the last tab). */
    View myFeed(int... follow) throws Exception {
        // Within a test the launcher is reused between calls, so a second call only toggles more
        // follows.
        if (controller == null) {
            Helper.savePreference(context(), IntroActivity.class.getName(), "first_time_brief", false);
            controller = Robolectric.buildActivity(MainActivityNewDesign.class).setup();
            waitFor(TestSupport::answered);
        }
        ViewPager pager = controller.get().findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 8);
        for (int tab : follow) {
            pager.setCurrentItem(tab, false);
            // The Follow item toggles, so following a tab that is already followed unfollows it,
            // as the empty-state test does with tab 1.
            shadowOf(controller.get()).clickMenuItem(R.id.follow);
        }
        pager.setCurrentItem(7, false);
        // The one-element array lets the lambda hand the found view back.
        View[] root = new View[1];
        waitFor(() -> {
            for (Fragment f : controller.get().getSupportFragmentManager().getFragments())
                if (f instanceof UserFeedFragment && f.isResumed()) root[0] = f.getView();
            return root[0] != null;
        });
        return root[0];
    }

    static RecyclerView list(View root) throws Exception {
        RecyclerView list = root.findViewById(R.id.latestStoriesRV);
        // The test waits for both adapter items and laid-out children, so rows can be read at
        // once.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    static String title(RecyclerView list, int card) throws Exception {
        // Only rows of type 3, the post cards, are counted, and ad rows are skipped. For example,
        // with types "28 3 3" card 1 is position 2. It returns null when there are fewer cards.
        String[] types = types(list).split(" ");
        for (int i = 0; i < types.length; i++) if (types[i].equals("3") && card-- == 0) return text(row(list, i), R.id.title);
        return null;
    }

    @Test
    public void followedCategoriesAreFetchedStoredAndShownNewestFirstOnce() throws Exception {
        // Tabs 2 and 3 are followed, stored as "[2, 3]". The 40 stored posts are the first page of
        // all posts, and the two categories' stories appear interleaved, newest first.
        RecyclerView list = list(myFeed(2, 3));
        waitFor(() -> cards(list) >= 6);
        assertEquals("[2, 3]", Helper.getPreference(context(), MainActivityNewDesign.class.getName(), "preferCategory42"));
        assertEquals(40, AppDatabase.getInstance(context()).postDao().getAll().size()); // the first page of all posts
        String[] expected = {"World story 1", "Sports story 1", "World story 2", "Sports story 2", "World story 3", "Sports story 3"};
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], title(list, i));
    }

    /** A phone-sized screen: the last card then fits on it whole, which the end-of-list check needs. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void scrollShowsOlderPostsAndThePromptShowsNewOnesFromTheTop() throws Exception {
        JSONArray posts = StubServer.data("posts").getJSONArray("posts");
        // Ten copies of post 0 get ids 900 to 909 and dates 2025-03-11 10:00 to 10:09. That is
        // older than the rest, so they land on page 2 of the feed for post 0's category.
        for (int i = 0; i < 10; i++)
            posts.put(new JSONObject(posts.getJSONObject(0).toString()).put("id", "90" + i).put("title", "Old " + i).put("publish_date", "2025-03-11 10:0" + i + ":00"));
        RecyclerView list = list(myFeed(1));
        // page 1 holds the 40 newest posts, 25 of them India's; the end of the list fetches page 2
        waitFor(() -> cards(list) == 25);
        list.scrollBy(0, 100000);
        waitFor(() -> cards(list) == 35);
        assertEquals("Old 0", title(list, 34));

        // A newer post is added before a fresh start. The prompt appears while the list still
        // begins with India story 1, and tapping it puts Breaking on top with 36 cards and hides
        // the prompt.
        posts.put(new JSONObject(posts.getJSONObject(0).toString()).put("id", "999").put("title", "Breaking").put("publish_date", "2025-03-12 11:00:00"));
        controller.pause().stop().destroy();
        controller = null;
        View root = myFeed();
        RecyclerView again = list(root);
        waitFor(() -> root.findViewById(R.id.newPostTV).isShown());
        assertEquals("India story 1", title(again, 0));
        root.findViewById(R.id.newPostTV).performClick();
        waitFor(() -> cards(again) == 36);
        assertEquals("Breaking", title(again, 0));
        assertFalse(root.findViewById(R.id.newPostTV).isShown());
    }

    @Test
    public void adsAtTheConfiguredIntervalsAndNoFollowedCategoryShowsTheEmptyState() throws Exception {
        RecyclerView list = list(myFeed(1));
        waitFor(() -> cards(list) == 25);
        // Ad rows fall between the 25 cards (type 3) in groups of 4, 1, 5, 5, 5 and 5.
        assertEquals("28 3 3 3 3 38 3 31 3 3 3 3 3 38 3 3 3 3 3 31 3 3 3 3 3 38 3 3 3 3 3", types(list));

        // Calling Follow on tab 1 again unfollows it, so no category is followed: the empty state
        // shows and the preference becomes "[]".
        View root = myFeed(1);
        waitFor(() -> root.findViewById(R.id.errorLL).isShown());
        assertEquals("[]", Helper.getPreference(context(), MainActivityNewDesign.class.getName(), "preferCategory42"));
    }

    /** Category 1 on its tab and in My Feed, from a fresh start under the served config as it is now. */
    RecyclerView showsCategoryAndMyFeed() throws Exception {
        saveConfig(config());
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
        // A fresh start, so the saved config is the one read.
        RecyclerView mine = list(myFeed());
        waitFor(() -> cards(mine) == 25);
        // My Feed's item count equals its 25 cards, so no ad row is drawn under the current
        // config.
        assertEquals(25, mine.getAdapter().getItemCount()); // no ad rows
        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(1, false);
        waitFor(() -> page(controller.get()) != null);
        RecyclerView category = FeedTest.list(page(controller.get()).rootView);
        // Tab 1's own feed must reach its 20 cards without failing.
        waitFor(() -> cards(category) == 20);
        return category;
    }

    /** An ad kind whose config is missing is left out of a category feed and My Feed; its placement fails with nothing (the app would stop). */
    @Test
    public void adsWithoutTheirConfigAreLeftOut() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        // The follow is saved directly, so the fresh starts below show category 1 in My Feed.
        Helper.savePreference(context(), MainActivityNewDesign.class.getName(), "preferCategory42", "[1]");
        JSONObject feed = config().getJSONObject("settings").getJSONObject("feed");
        feed.put("banner_ads_s", 0).remove("native_ad"); // native only, without its interval
        showsCategoryAndMyFeed();
        feed.put("native_ads_s", 0).put("banner_ads_s", 1).remove("banner_ad"); // banner only, without its slot
        showsCategoryAndMyFeed();
        feed.put("banner_ads_s", 0).getJSONObject("top_ad").remove("banner"); // the top ad alone, without its banner
        RecyclerView top = showsCategoryAndMyFeed();
        assertEquals("[]", errors.toString());
        // The last config leaves only the top ad without its banner, and the category list must
        // hold none of the ad row types.
        assertFalse(types(top).matches(".*\\b(28|31|38)\\b.*"));
    }

    @Test
    public void storeKeepsThePostFirstStoredAndComparesTimestampsAsNumbers() throws Exception {
        AppDatabase db = AppDatabase.getInstance(context()).postDao();
        // The second insert reuses id 1, so the row keeps "first" and the store holds 3 posts.
        db.insert(new Post(new JSONObject().put("id", "1").put("category_id", "7").put("timestamp", "999").put("title", "first")));
        db.insert(new Post(new JSONObject().put("id", "1").put("category_id", "7").put("timestamp", "999").put("title", "again")));
        db.insert(new Post(new JSONObject().put("id", "2").put("category_id", "7").put("timestamp", "1000")));
        db.insert(new Post(new JSONObject().put("id", "3").put("category_id", "8").put("timestamp", "5")));
        assertEquals(3, db.getAll().size());
        assertEquals(2, db.getByCategory("7").size());
        // Only posts of category 7 older than 1000 come back, and that is the 999 post. Compared
        // as strings, "999" would sort after "1000".
        List<Post> older = db.getByCategoryAndTimestamp("7", "1000");
        assertEquals(1, older.size());
        assertEquals("first", older.get(0).title);
    }
}
