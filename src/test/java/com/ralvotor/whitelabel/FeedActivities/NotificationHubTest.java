/*
 * Robolectric tests of the notification hub and the breaking news banner, run against a stub
 * server whose "notifications" data each test edits in place before or between loads. openHub
 * saves the test config, initialises AppConfig and builds the hub, so it must come after any
 * config change a test wants honoured. rows reduces the hub's list to a string of row types, so a
 * whole layout, banners included, is checked in one comparison. The breaking news tests render
 * BreakingNewsBanner into a bare LinearLayout and steer it through saved preferences, push
 * timestamps and the system notification switch.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static com.ralvotor.whitelabel.FeedActivities.FeedTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.TestSupport;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.BreakingNewsBanner;
import com.ralvotor.whitelabel.config.NotificationItem;
import com.ralvotor.whitelabel.mvp.intro.IntroActivity;
import com.ralvotor.whitelabel.other.fcm.fcmNotification.MyFirebaseMessagingService;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;


import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationHubTest extends TestSupport {
    /**
     * The hub under test, kept so a test can drive its lifecycle (pause, resume, destroy) after
     * openHub or a launcher tap has built it; each build replaces it.
     */
    ActivityController<NotificationHubActivity> hub;

    /**
     * Config is saved and AppConfig initialised before the activity is built, so the hub reads
     * this test's settings; the root view is returned so callers can find any view of the screen.
     */
    View openHub() throws Exception {
        saveConfig(config());
        AppConfig.init(context());
        hub = Robolectric.buildActivity(NotificationHubActivity.class).setup();
        return hub.get().findViewById(R.id.swipeRefreshLayout).getRootView();
    }

    /** Row types of the hub's list: N a notification, B a banner. */
    static String rows(RecyclerView list) {
        StringBuilder rows = new StringBuilder();
        // View type 1 is written as B and every other type as N; for example five notifications, a
        // banner and five more notifications give NNNNNBNNNNN.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) rows.append(list.getAdapter().getItemViewType(i) == 1 ? 'B' : 'N');
        return rows.toString();
    }

    @Test
    public void hubListsPagesWithBannersAndRefreshes() throws Exception {
        // first_time_brief is stored as false under the intro screen's preference name before the
        // launcher is built, as in every launcher test here.
        Helper.savePreference(context(), IntroActivity.class.getName(), "first_time_brief", false);
        MainActivityNewDesign launcher = Robolectric.buildActivity(MainActivityNewDesign.class).setup().get();
        // The options menu is only built once the menu config has arrived, so the Notifications
        // item exists when it is clicked.
        waitFor(() -> AppConfig.getInstance().menuConfig != null);
        RoboMenu menu = new RoboMenu(launcher);
        launcher.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.findMenuItem("Notifications")).click();
        // The hub is built from the very intent the menu item started, so whatever the launcher
        // puts on it reaches the hub.
        Intent open = shadowOf(launcher).getNextStartedActivity();
        hub = Robolectric.buildActivity(NotificationHubActivity.class, open).setup();
        RecyclerView list = hub.get().findViewById(R.id.rv_notification_hub);
        // page 1: 20 sent, the ended live TV promotion left out; banners at 5 and 10+5
        waitFor(() -> rows(list).equals("NNNNNBNNNNNNNNNBNNNNN"));
        assertEquals("Notification 1", text(row(list, 0), R.id.title));
        assertEquals("Watch the election results live", text(row(list, 3), R.id.title));
        assertEquals("26 Mar 2025, 09:00 AM", text(row(list, 0), R.id.timeView));
        assertEquals("unit/notification", banner(list, 5).getAdUnitId());

        // Scrolling far past the end asks for page 2, and the wait only ends once the list has
        // grown from 21 to 27 rows.
        list.scrollBy(0, 100000);
        waitFor(() -> rows(list).length() == 27);
        assertEquals("Notification 26", text(row(list, 26), R.id.title));

        // A newer notification is added to the stub data and a pushed item is queued in memory, so
        // the refresh can be shown both to reload from page 1 and to empty that in-memory list.
        JSONArray sent = StubServer.data("notifications").getJSONArray("notifications");
        sent.put(new JSONObject().put("title", "Fresh").put("type", "news").put("sent_on", "2025-03-30 09:00:00"));
        MyFirebaseMessagingService.notifications.add(new NotificationItem());
        pullToRefresh(hub.get().findViewById(R.id.swipeRefreshLayout));
        // After the refresh the list is back to page 1 in the same layout, with the new item
        // first; the rows added by page 2 are gone.
        waitFor(() -> rows(list).equals("NNNNNBNNNNNNNNNBNNNNN"));
        assertEquals("Fresh", text(row(list, 0), R.id.title));
        assertTrue(MyFirebaseMessagingService.notifications.isEmpty());

        // Pausing and resuming the activity reaches the banner inside the list, seen through its
        // paused flag.
        hub.pause();
        assertTrue(banner(list, 5).paused);
        hub.resume();
        assertFalse(banner(list, 5).paused);

        // away and back through the back stack: the kept list keeps its banners
        FragmentManager screens = hub.get().getSupportFragmentManager();
        // Replacing the content with an empty fragment on the back stack and popping back takes
        // the hub's views down and up again; the banner at row 5 must come through without being
        // destroyed.
        screens.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        screens.executePendingTransactions();
        screens.popBackStackImmediate();
        assertFalse(banner(list, 5).destroyed);
    }

    @Test
    public void hubWithoutItsSettingsHasNoBannersAndAsksAgainForAFailedPage() throws Exception {
        // The notification_hub settings are removed before openHub saves the config, so the list
        // gets no banners and every row is N.
        config().getJSONObject("settings").remove("notification_hub");
        RecyclerView list = openHub().findViewById(R.id.rv_notification_hub);
        waitFor(() -> rows(list).equals("N".repeat(19)));
        // the server fails page 2; scrolled up and down to the end again, page 2 is asked for again
        JSONObject data = StubServer.data("notifications");
        // Taking the notifications key out of the stub data makes the next page request fail;
        // answered waits until the server has replied.
        Object sent = data.remove("notifications");
        list.scrollBy(0, 100000);
        waitFor(TestSupport::answered);
        // With the data put back, scrolling up and down to the end again must ask for page 2 once
        // more, adding six rows to reach 25.
        data.put("notifications", sent);
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        waitFor(() -> rows(list).equals("N".repeat(25)));
    }

    @Test
    public void turnOnBannerWhenPushIsOff() throws Exception {
        // The app's own push preference is stored as off, so the top banner offering to turn
        // notifications on is shown.
        Helper.savePreference(context(), "notification_enable_database", "IsPushNotificationEnabled", false);
        View top = openHub().findViewById(R.id.topRL);
        assertEquals(View.VISIBLE, top.getVisibility());
        // A click on the banner turns push on in AppConfig and hides the banner again.
        top.performClick();
        assertTrue(AppConfig.getInstance().isPushNotificationEnabled());
        assertEquals(View.GONE, top.getVisibility());

        // With the system switch for the app turned off, the banner comes back on resume, and a
        // click now opens the system's app notification settings instead.
        shadowOf(context().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        hub.pause().resume();
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(hub.get()).getNextStartedActivity().getAction());
    }

    @Test
    public void emptyHubAndOffline() throws Exception {
        // An empty notifications array shows the empty message in the same text view that later
        // carries the offline message.
        StubServer.data("notifications").put("notifications", new JSONArray());
        TextView message = openHub().findViewById(R.id.ll_no_internetTV);
        waitFor(message::isShown);
        assertEquals("No notification to show.", message.getText().toString());

        // The first hub is torn down and the network removed before a second hub is built, so the
        // offline text is checked at once without a wait.
        hub.pause().stop().destroy();
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TextView offline = openHub().findViewById(R.id.ll_no_internetTV);
        assertTrue(offline.isShown());
        assertEquals("No Internet Connection", offline.getText().toString());
    }

    @Test
    public void launcherShowsBreakingNewsAboveTabs() throws Exception {
        Helper.savePreference(context(), IntroActivity.class.getName(), "first_time_brief", false);
        MainActivityNewDesign launcher = Robolectric.buildActivity(MainActivityNewDesign.class).setup().get();
        LinearLayout strip = launcher.findViewById(R.id.breakingNewsLL);
        // The strip's first child is only shown once the breaking news has arrived; the same text
        // is also saved under BREAKING_NEWS_SAVED_DATA for later renders.
        waitFor(() -> strip.getChildAt(0).isShown());
        assertEquals("Parliament passes the budget", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("Parliament passes the budget", Helper.getPreference(context(), "BreakingNewsBanner", "BREAKING_NEWS_SAVED_DATA"));
    }

    TextView render() throws Exception {
        return render(false);
    }

    /**
     * A fresh container per call keeps each render separate; the first child is the banner's text
     * view, and its text or visibility tells what the banner chose to show.
     */
    TextView render(boolean forceRefresh) throws Exception {
        LinearLayout container = new LinearLayout(context());
        new BreakingNewsBanner(context(), container, forceRefresh).render();
        waitFor(TestSupport::answered); // the fetch, if any, answers
        return (TextView) container.getChildAt(0);
    }

    @Test
    public void breakingNewsSavedWhileCurrentElseFetchedElseSaved() throws Exception {
        String push = MyFirebaseMessagingService.class.getName();
        Helper.savePreference(context(), "BreakingNewsBanner", "BREAKING_NEWS_SAVED_DATA", "Saved news");
        // With breaking_sent_on equal to breaking_time_to_be_saved, the saved text counts as
        // current and is shown as it is.
        Helper.savePreference(context(), push, "breaking_time_to_be_saved", "1741000000");
        Helper.savePreference(context(), push, "breaking_sent_on", "1741000000");
        assertEquals("Saved news", render().getText().toString());

        // a newer breaking push: the news is fetched, then current
        Helper.savePreference(context(), push, "breaking_sent_on", "1741770000");
        assertEquals("Parliament passes the budget", render().getText().toString());
        // After the fetch the saved time is moved up to breaking_sent_on, 1741770000, so the next
        // render without force keeps the saved text and does not see the title changed on the
        // server.
        assertEquals("1741770000", Helper.getPreference(context(), push, "breaking_time_to_be_saved"));
        StubServer.data("notifications").getJSONArray("breaking").getJSONObject(0).put("title", "Budget debate continues");
        assertEquals("Parliament passes the budget", render().getText().toString());
        // a forced refresh fetches it all the same
        assertEquals("Budget debate continues", render(true).getText().toString());

        // notifications off in the system: always fetched
        shadowOf(context().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertEquals("Budget debate continues", render().getText().toString());
        StubServer.data("notifications").put("breaking", new JSONArray());
        // The server's breaking list is now empty, and the saved text is still shown.
        assertEquals("Budget debate continues", render().getText().toString());
        // Once the saved text is cleared as well, there is nothing left to show and the banner
        // view is GONE.
        context().getSharedPreferences("BreakingNewsBanner", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(View.GONE, render().getVisibility());
    }
}
