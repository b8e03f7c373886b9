/*
 * Robolectric tests of the e-paper flow against StubServer. They cover the grid of collections and
 * titles, the title screen with its issues, clips, subscription and cart, and the rules for paid
 * titles and push. Static helpers start activities, follow the intent each screen started, and
 * read grid rows and adapter cells, waiting until asynchronous loads land. Every test begins with
 * a saved config and the storage permission granted. Several open a title through a fresh e-paper
 * screen, so each title screen reads the stored state anew.
 */
package com.ralvotor.whitelabel.EPaper;

import static com.ralvotor.whitelabel.FeedActivities.FeedTest.row;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.viewerlib.ViewerManager;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.EPaper.coreClasses.TitleItem;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.EPaper.shelf.CheckoutActivity;
import com.ralvotor.whitelabel.FeedActivities.FeedDatabaseHelper;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.TestSupport;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.mvp.intro.IntroActivity;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.subscription.SubscribedTopic;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EpaperTest extends TestSupport {
    @Before
    public void served() throws Exception {
        // Runs before each test, so every e-paper screen starts from the same saved config.
        saveConfig(config());
        // Granted up front, so any check for this permission on the e-paper screens finds it
        // granted without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start, resume and visible, so it is on
        // screen and ready to click when returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen the activity asked for. */
    static Activity next(Activity activity) throws Exception {
        // Takes and consumes the next recorded start, so each call moves on to the following one;
        // the caller must have triggered a start first, since null comes back otherwise.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The class named in the intent is loaded by name and started with that same intent, so
        // its extras reach the new screen.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The e-paper grid and the view types of its rows (1 header, 2 title, 3 native ad, 4 banner, 5 top banner). */
    static RecyclerView grid(Activity home, String types) throws Exception {
        // The grid appears only after the screen has loaded, so its lookup is retried until it
        // exists.
        waitFor(() -> home.findViewById(R.id.homeEpaperRV) != null);
        RecyclerView grid = home.findViewById(R.id.homeEpaperRV);
        StringBuilder shown = new StringBuilder();
        // Example: the served data gives 5 1 2 2 3 4 1 2 2, which is a top banner, the Newspapers
        // header, two titles, a native ad, a banner, the Magazines header and two titles. So rows
        // 2 and 7 are the first title of each collection.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) shown.append(grid.getAdapter().getItemViewType(i)).append(' ');
        assertEquals(types, shown.toString().trim());
        return grid;
    }

    /** The title screen of the title at that grid row, opened from the e-paper screen. */
    static TitleDescriptionActivity title(int position) throws Exception {
        // A new e-paper screen on every call, so every title screen is opened fresh and reads
        // stored state again.
        Activity home = start(HomeActivity.class, null);
        // row scrolls the grid to that position and lays it out, so the card exists to be clicked.
        row(grid(home, "5 1 2 2 3 4 1 2 2"), position).performClick();
        return (TitleDescriptionActivity) next(home);
    }

    static Adapter cells(Activity activity, int id) throws Exception {
        AdapterView<?> grid = activity.findViewById(id);
        // The adapter is set only once loading finishes, so it is awaited.
        waitFor(() -> grid.getAdapter() != null);
        return grid.getAdapter();
    }

    static String cell(Adapter cells, int position) {
        // A null convertView makes the adapter build a new cell, and the FrameLayout gives it a
        // parent to inflate against.
        return text(cells.getView(position, null, new FrameLayout(context())), R.id.recentTV);
    }

    static void signIn() {
        // commit() writes at once, so the next screen opened sees the session key.
        context().getSharedPreferences("SessionStore", 0).edit().putString("session_key", "reader-1").commit();
    }

    @Test
    public void epaperScreenShowsTitlesAndOpensATitle() throws Exception {
        // The same preference that FeedTest.launch sets before opening the launcher.
        Helper.savePreference(context(), IntroActivity.class.getName(), "first_time_brief", false);
        MainActivityNewDesign launcher = Robolectric.buildActivity(MainActivityNewDesign.class).setup().get();
        shadowOf(launcher).clickMenuItem(R.id.action_epaper);
        Activity home = next(launcher);
        RecyclerView grid = grid(home, "5 1 2 2 3 4 1 2 2");
        assertEquals("Newspapers", text(row(grid, 1), R.id.collectionTV));
        View card = row(grid, 2);
        assertEquals("Daily Sun", text(card, R.id.title));
        assertEquals("12 Mar 2025", text(card, R.id.date));
        assertEquals("Magazines", text(row(grid, 6), R.id.collectionTV));
        assertEquals("Business Week", text(row(grid, 7), R.id.title));

        // Robolectric records the start without running it, so the title extra can be read
        // straight from the recorded intent.
        card.performClick();
        TitleItem title = (TitleItem) shadowOf(home).getNextStartedActivity().getSerializableExtra("title_object");
        assertEquals("1", title.getTitleId());
        assertEquals("108", title.getVolumeId());
        // The cover URL ends in the volume id, 108, followed by .png.
        assertEquals("https://default.apimobi.example/files/epaper/108.png", title.getCoverUrl());
    }

    @Test
    public void gridKeepsItsRowsWhenMadeAgain() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        grid(controller.get(), "5 1 2 2 3 4 1 2 2");
        // its view made again, as on a return from the back stack: the same rows, ads included
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        Fragment fragment = fragments.findFragmentById(android.R.id.content);
        // commitNow detaches and reattaches synchronously, destroying and rebuilding the
        // fragment's view before the next grid check.
        fragments.beginTransaction().detach(fragment).commitNow();
        fragments.beginTransaction().attach(fragment).commitNow();
        grid(controller.get(), "5 1 2 2 3 4 1 2 2");
        // the screen made again by the system (a rotation) while the titles can't be fetched again
        StubServer.stop();
        controller.recreate();
        // The rows come back even with the server stopped, so they are kept across recreation
        // instead of being fetched again.
        assertEquals("Daily Sun", text(row(grid(controller.get(), "5 1 2 2 3 4 1 2 2"), 2), R.id.title));
    }

    @Test
    public void titleScreenShowsIssuesClipsAndRemembersSubscription() throws Exception {
        // Row 2 is the first title of the first collection, a free one.
        TitleDescriptionActivity screen = title(2);
        assertEquals("Daily Sun", text(screen, R.id.tv_publisher));
        assertEquals("12 Mar 2025", text(screen, R.id.tv_latest_title_date));
        assertEquals("Read", text(screen, R.id.btn_pdf));
        // the latest issue is the cover, so the first six issues show five
        Adapter issues = cells(screen, R.id.prevIssueGridView);
        assertEquals(5, issues.getCount());
        assertEquals("11 Mar 2025", cell(issues, 0));
        Adapter clips = cells(screen, R.id.recentClipGridView);
        // Clips arrive after the issues, so their count is awaited.
        waitFor(() -> clips.getCount() == 6);
        assertEquals("City budget", cell(clips, 0));

        screen.findViewById(R.id.btn_loadmore).performClick();
        // Load more opens the list of all issues: eight here, against five on the title screen.
        Adapter all = cells(next(screen), android.R.id.list);
        assertEquals(8, all.getCount());
        assertEquals("05 Mar 2025", cell(all, 7));
        screen.findViewById(R.id.btn_loadmoreclips).performClick();
        Activity clipList = next(screen);
        // Seven clips in the full list, one more than the six on the title screen; position 6 is
        // the last one.
        assertEquals(7, cells(clipList, android.R.id.list).getCount());
        ((AdapterView<?>) clipList.findViewById(android.R.id.list)).performItemClick(null, 6, 6);
        assertEquals("Harbour reopens", text(next(clipList), R.id.recentTV));

        // subscribing to the title's notifications is remembered on the next visit, and in the topic table
        TextView subscribe = screen.findViewById(R.id.btn_subscribe);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_subscribe).getVisibility());
        assertEquals("SUBSCRIBE", subscribe.getText().toString());
        subscribe.performClick();
        // Subscribing completes asynchronously, so the label is awaited; the stored topic name
        // carries the title id 1.
        waitFor(() -> subscribe.getText().toString().equals("UNSUBSCRIBE"));
        assertEquals("[ralvotor-titleid-1]", topics());
        // A new title screen reads the stored subscription, so its button starts at UNSUBSCRIBE.
        TextView again = title(2).findViewById(R.id.btn_subscribe);
        assertEquals("UNSUBSCRIBE", again.getText().toString());
        again.performClick();
        // Unsubscribing changes the label and the table at once, with no wait needed.
        assertEquals("SUBSCRIBE", again.getText().toString());
        assertEquals("[]", topics());
    }

    /** The titles' topics the reader is subscribed to (collections' topics left out). */
    static String topics() {
        // beginTransaction returns the helper itself, so the call chains; the reads run between it
        // and endTransaction, as in the other tests here.
        FeedDatabaseHelper db = FeedDatabaseHelper.getInstance(context()).beginTransaction();
        // Category ids starting with c belong to collections, such as c1 in the rules test, so
        // only title topics are collected.
        ArrayList<String> names = new ArrayList<>();
        for (SubscribedTopic topic : db.getSubscribedTopics(FeedDatabaseHelper.SUBSCRIBED_TOPIC_TABLE))
            if (!topic.getCategoryId().startsWith("c")) names.add(topic.getCategoryName());
        db.endTransaction();
        return names.toString();
    }

    @Test
    public void purchaseStaysInForce() throws Exception {
        // no reader signed in: a paid issue is a preview, with its plans; the viewer opens without full access
        TitleDescriptionActivity screen = title(7);
        assertEquals("Preview", text(screen, R.id.btn_pdf));
        assertEquals("3 months\nINR 199.0", text(screen, R.id.threemonth_sub));
        assertEquals("12 months\nINR 699.0", text(screen, R.id.year_sub));
        assertEquals(View.GONE, screen.findViewById(R.id.sixmonth_sub).getVisibility());
        screen.findViewById(R.id.btn_pdf).performClick();
        // The viewer was asked to open volume 302 without full access.
        assertEquals("302", ViewerManager.getInstance().openedId);
        assertFalse(ViewerManager.getInstance().openedWithFullAccess);

        // a signed-in reader without the issue on the shelf: still a preview; add to cart sends the chosen plan
        signIn();
        TitleDescriptionActivity signedIn = title(7);
        // The buttons appear only after the screen's asynchronous loading, so they are awaited
        // before the label is read.
        waitFor(() -> signedIn.findViewById(R.id.buttonsLL).isShown());
        assertEquals("Preview", text(signedIn, R.id.btn_pdf));
        signedIn.findViewById(R.id.threemonth_sub).performClick();
        signedIn.findViewById(R.id.addtocart).performClick();
        // peek leaves the start recorded, so next() can still consume it.
        waitFor(() -> shadowOf(signedIn).peekNextStartedActivity() != null);
        Activity checkout = next(signedIn);
        assertEquals(CheckoutActivity.class, checkout.getClass());
        Adapter cart = cells(checkout, android.R.id.list);
        assertEquals("Business Week, 3 months: INR 199.00", cart.getItem(0));
        assertEquals("Total: INR 199.00", cart.getItem(1));
        JSONObject sent = StubServer.data("epaper").getJSONArray("carts").getJSONObject(0);
        // The fields are joined so that one assertion checks all four: session reader-1, volume
        // 302, title 3, and subscription 2 for the three-month plan chosen above.
        assertEquals("reader-1 302 3 2", sent.get("session_key") + " " + sent.get("vol_id") + " " + sent.get("title_id") + " " + sent.get("subscription_id"));

        // the issue a test put on the reader's shelf reads in full, with no plans
        StubServer.data("epaper").getJSONArray("shelf").put(new JSONObject().put("session_key", "reader-1").put("vol_id", "302"));
        TitleDescriptionActivity owned = title(7);
        waitFor(() -> text(owned, R.id.btn_pdf).equals("Read"));
        assertEquals(View.GONE, owned.findViewById(R.id.ll_subbtns).getVisibility());

        // the shelf can't be asked: the button comes back with its default label
        Activity home = start(HomeActivity.class, null);
        row(grid(home, "5 1 2 2 3 4 1 2 2"), 7).performClick();
        // The server is stopped after the click but before the title screen starts, so only that
        // screen's own requests fail.
        StubServer.stop();
        TitleDescriptionActivity unknown = (TitleDescriptionActivity) next(home);
        waitFor(() -> unknown.findViewById(R.id.buttonsLL).isShown());
        assertEquals("Preview", text(unknown, R.id.btn_pdf));
    }

    @Test
    public void rules() throws Exception {
        // the first collection's first title is free: the grid subscribes the reader to that collection (one row, however often it opens)
        title(2);
        // Opened twice to show that the free collection's subscription is stored only once.
        title(2);
        FeedDatabaseHelper db = FeedDatabaseHelper.getInstance(context()).beginTransaction();
        assertTrue(db.isSubscribed("c1"));
        assertFalse(db.isSubscribed("c2"));
        assertEquals(1, db.getSubscribedTopics(FeedDatabaseHelper.SUBSCRIBED_TOPIC_TABLE).size());
        db.endTransaction();

        // a paid title shows no clips and no subscribe row; without a reader, Add to cart sends nothing
        TitleDescriptionActivity paid = title(7);
        // The clip adapter still holds one cell, even though the clips section is hidden.
        assertEquals(1, cells(paid, R.id.recentClipGridView).getCount());
        assertEquals(View.GONE, paid.findViewById(R.id.ll_clips).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.ll_subscribe).getVisibility());
        paid.findViewById(R.id.addtocart).performClick();
        assertEquals("Please try later", ShadowToast.getTextOfLatestToast());
        // The dialog shown during the attempt is awaited until it closes, before the cart is
        // checked.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, StubServer.data("epaper").getJSONArray("carts").length());
        assertNull(shadowOf(paid).getNextStartedActivity());

        // the same plan twice: the server says it is in the cart already (1202) and checkout opens all the same
        signIn();
        TitleDescriptionActivity screen = title(7);
        waitFor(() -> screen.findViewById(R.id.buttonsLL).isShown());
        // Each pass waits for the checkout start and consumes it, so the second pass sees only its
        // own start.
        for (int i = 0; i < 2; i++) {
            screen.findViewById(R.id.addtocart).performClick();
            waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
            assertEquals(CheckoutActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        // One cart entry after two adds: the duplicate was not stored.
        assertEquals(1, StubServer.data("epaper").getJSONArray("carts").length());

        // push switched off in Settings hides the subscribe row
        TitleDescriptionActivity free = title(2);
        shadowOf(free).clickMenuItem(R.id.action_settings);
        // The switch is found by position, as the first child of the settings content's first
        // child, so this lookup depends on that layout.
        Switch push = (Switch) ((ViewGroup) ((ViewGroup) next(free).findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("Notifications", push.getText().toString());
        // Notifications start on, so one click turns them off.
        push.performClick();
        assertEquals(View.GONE, title(2).findViewById(R.id.ll_subscribe).getVisibility());
    }
}
