/*
 * Robolectric tests of the polls screen against the StubServer "polls" data. Each test opens
 * PollsActivity, either from the main screen's menu or with an explicit intent, turns the pager to
 * a page, taps rows and reads the option list back as one string, so a single assertion checks
 * every row. Tests change the server's poll JSON before opening the screen to choose a case. After
 * a vote they check the server's vote counts, the recorded analytics events, the scheduled alarm
 * and the local database.
 */
package com.ralvotor.whitelabel.polls;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.FeedActivities.FeedDatabaseHelper;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.TestSupport;
import com.ralvotor.whitelabel.mvp.intro.IntroActivity;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AlarmTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PollsTest extends TestSupport {
    /**
     * Set by open. recreate replaces the instance, so activity must be read again from screen
     * afterwards.
     */
    ActivityController<PollsActivity> screen;
    PollsActivity activity;

    /** The polls screen as the launcher's menu opens it. */
    void openFromMenu() throws Exception {
        // Written before the main screen is built, so the preference is already in place when
        // setup runs that screen's lifecycle.
        Helper.savePreference(context(), IntroActivity.class.getName(), "first_time_brief", false);
        MainActivityNewDesign main = Robolectric.buildActivity(MainActivityNewDesign.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_polls);
        // Robolectric records the intent the menu started but does not launch it, so the polls
        // screen is built from that intent by hand.
        open(shadowOf(main).getNextStartedActivity());
    }

    void open(Intent intent) throws Exception {
        // setup takes the activity through create, start and resume. The controller is kept so a
        // test can call recreate later.
        activity = (screen = Robolectric.buildActivity(PollsActivity.class, intent).setup()).get();
        ViewPager pager = activity.findViewById(R.id.pager);
        // Pages are read only once the pager has both an adapter and at least one child page.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
    }

    /** The page on screen (after showing page index). */
    View page(int index) throws Exception {
        ViewPager pager = activity.findViewById(R.id.pager);
        // false turns the page without smooth scrolling, so the change is immediate.
        pager.setCurrentItem(index, false);
        // instantiateItem gives the fragment for that page. The cast holds only for a
        // fragment-based adapter.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        waitFor(() -> page.getView() != null);
        return page.getView();
    }

    /** Each option row: title, [x] when chosen, its share. */
    static String rows(View page) {
        RecyclerView list = page.findViewById(R.id.optionsRV);
        // The list is measured and laid out here so its children match the adapter's current data.
        // Only rows that fit within 2000 pixels are made.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        StringBuilder rows = new StringBuilder();
        // Each option adds its title, then " [x] " when checked or a single space, then its share
        // text and "; ". For example, an unchecked option with no share shown gives "Yes ; ".
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox check = list.getChildAt(i).findViewById(R.id.optionCB);
            // A row with no checkbox is the submit button, and it is written without a separator.
            if (check == null) rows.append("[Submit]");
            else rows.append(check.getText()).append(check.isChecked() ? " [x] " : " ")
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.shareTV)).getText()).append("; ");
        }
        return rows.toString();
    }

    static void click(View page, int row) {
        // Taps the row's checkbox, or the row itself when it has none (the submit button). rows
        // then lays the list out again so later clicks find the updated children.
        View view = ((RecyclerView) page.findViewById(R.id.optionsRV)).getChildAt(row);
        (view.findViewById(R.id.optionCB) != null ? view.findViewById(R.id.optionCB) : view).performClick();
        rows(page);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static JSONObject poll(int index) throws Exception {
        // Reads the server's live data. A put here changes what the next opening of the screen
        // loads, and counts read after a submit show what the server recorded.
        return StubServer.data("polls").getJSONArray("polls").getJSONObject(index);
    }

    @Test
    public void showsEachActivePoll() throws Exception {
        openFromMenu();
        View first = page(0);
        assertEquals("Which should the city do downtown?", text(first, R.id.questionTV));
        assertEquals(View.VISIBLE, first.findViewById(R.id.cardLayout).getVisibility());
        assertEquals("Select upto 2 options", text(first, R.id.selectOptionTV));
        assertEquals("Ban cars 60%; More buses 30%; Bike lanes 10%; [Submit]", rows(first));
        View second = page(1);
        assertEquals("Will the home team win the cup?", text(second, R.id.questionTV));
        assertEquals(View.GONE, second.findViewById(R.id.cardLayout).getVisibility());
        assertEquals("Select your option", text(second, R.id.selectOptionTV));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void votingCountsAndShowsResults() throws Exception {
        openFromMenu();
        View page = page(1);
        // Turning to page 1 records a poll_view event carrying that poll's title.
        assertEquals("Will the home team win the cup?", lastEvent("poll_view").getString("pollTitle"));
        // Before any vote, the shares are blank.
        assertEquals("Yes ; No ; [Submit]", rows(page));
        // Row 1 is "No" and row 2 is the submit button.
        click(page, 1);
        click(page, 2);
        // After the vote the submit row is gone and shares appear. "No" has 3 votes on the server
        // and shows 60%, so the shares are out of 5 votes, with "Yes" at 2 (40%).
        waitFor(() -> rows(page).equals("Yes 40%; No [x] 60%; "));
        assertEquals("p2 o5", lastEvent("poll_submit").getString("pollID") + " " + lastEvent("poll_submit").getString("pollOptions"));
        assertEquals("2099-12-31 23:59", AlarmTest.alarmAt("SchedulePoll"));
        assertEquals(3, poll(1).getJSONArray("options").getJSONObject(1).getInt("votes"));
        // beginTransaction returns the helper, so the read runs inside a transaction that
        // endTransaction closes.
        FeedDatabaseHelper db = FeedDatabaseHelper.getInstance(context()).beginTransaction();
        assertEquals("o5", db.getVotedPolls("VotedPolls").get(0).getOptionsId());
        db.endTransaction();
    }

    @Test
    public void pagesMadeAnewBySystemShowTheirPollAndTakeVotes() throws Exception {
        openFromMenu();
        page(1);
        // recreate destroys the activity and builds a new one from its saved state, as a
        // configuration change does. The pager's fragments are then made again.
        screen.recreate();
        // The old instance is gone, so the field is refreshed before any view is looked up.
        activity = screen.get();
        ViewPager pager = activity.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null);
        // The page is fetched from the new pager, and a vote on it must still reach the server.
        View page = page(1);
        assertEquals("Will the home team win the cup?", text(page, R.id.questionTV));
        click(page, 1);
        click(page, 2);
        waitFor(() -> rows(page).equals("Yes 40%; No [x] 60%; "));
    }

    @Test
    public void submitWithNothingChosenChangesNothing() throws Exception {
        openFromMenu();
        View page = page(0);
        // Two taps on row 0 check and then uncheck it, leaving nothing chosen before Submit.
        // Submit is row 3, after the three options.
        click(page, 0);
        click(page, 0);
        click(page, 3);
        // No change is expected, so there is no state to wait for. A fixed pause followed by
        // draining the main looper lets any reply arrive before the checks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ban cars 60%; More buses 30%; Bike lanes 10%; [Submit]", rows(page));
        // Option 0 keeps its 6 votes.
        assertEquals(6, poll(0).getJSONArray("options").getJSONObject(0).getInt("votes"));
        FeedDatabaseHelper db = FeedDatabaseHelper.getInstance(context()).beginTransaction();
        assertTrue(db.getVotedPolls("VotedPolls").isEmpty());
        db.endTransaction();
    }

    @Test
    public void maxSelect() throws Exception {
        // "2": a third choice is refused until one is taken back; one choice: a new one replaces it
        openFromMenu();
        View two = page(0);
        click(two, 0);
        click(two, 1);
        click(two, 2);
        assertEquals("Ban cars [x] 60%; More buses [x] 30%; Bike lanes 10%; [Submit]", rows(two));
        click(two, 0);
        click(two, 2);
        assertEquals("Ban cars 60%; More buses [x] 30%; Bike lanes [x] 10%; [Submit]", rows(two));
        View single = page(1);
        click(single, 0);
        click(single, 1);
        assertEquals("Yes ; No [x] ; [Submit]", rows(single));

        // Changed data affects only the next opening, so the screen is opened again. "all" lets
        // all 3 options be chosen.
        poll(0).put("max_select", "all");
        openFromMenu();
        View all = page(0);
        assertEquals("Select upto 3 options", text(all, R.id.selectOptionTV));
        click(all, 0);
        click(all, 1);
        click(all, 2);
        assertEquals("Ban cars [x] 60%; More buses [x] 30%; Bike lanes [x] 10%; [Submit]", rows(all));
    }

    @Test
    public void showConditions() throws Exception {
        // results after expiry: an expired poll shows them and takes no vote; a running one shows none
        poll(0).put("show_condition", "after_poll_expiry").put("expiry", "2020-01-01 00:00:00");
        // The running poll also waits for expiry, so it shows blank shares and keeps its Submit
        // row.
        poll(1).put("show_condition", "after_poll_expiry");
        openFromMenu();
        assertEquals("Ban cars 60%; More buses 30%; Bike lanes 10%; ", rows(page(0)));
        assertEquals("Yes ; No ; [Submit]", rows(page(1)));

        // the alarm's notification opens its poll, whose results come from the server at once
        poll(1).put("show_condition", "after_voting");
        // An intent like the alarm's: the "receiver" screen extra and the poll id p2 open the
        // screen on that poll's page, index 1.
        open(new Intent(context(), PollsActivity.class).putExtra("screen", "receiver").putExtra("pollId", "p2"));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        View page = page(1);
        // Shares appear before any vote while Submit stays, with the server's counts split evenly.
        waitFor(() -> rows(page).equals("Yes 50%; No 50%; [Submit]"));
    }
}
