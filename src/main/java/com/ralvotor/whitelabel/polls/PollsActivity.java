/*
 * On create, fetches the active polls uncached and parses them into polls. It then loads the
 * stored votes, builds a FragmentStatePagerAdapter of PollFragments and jumps to the requested
 * poll. As the listener for votes, onOptionSelected stamps the time, reloads the votes and pushes
 * them into every live PollFragment. It then logs the vote to analytics, schedules the expiry
 * alarm and refreshes the voted page's results.
 */
package com.ralvotor.whitelabel.polls;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.FeedActivities.FeedDatabaseHelper;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.logging.DebugLog;
import com.ralvotor.whitelabel.other.network.RequestManager;
import com.ralvotor.whitelabel.other.utilities.AlarmReceiver;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The active polls, a PollFragment page each. Extras: "screen", the source the pages follow
 * ("menu" when absent; the poll alarm's notification says "receiver"), and "pollId", the poll
 * whose page shows first.
 */
public class PollsActivity extends AppCompatActivity implements PollOptionsAdapter.OptionSelectionListener {
    private ViewPager pager;
    private FragmentStatePagerAdapter pagerAdapter;
    /**
     * Filled once, in showPolls; the pager's page count and indexOf both read it.
     */
    private ArrayList<Poll> polls = new ArrayList<>();
    /**
     * loadVotedPolls replaces this list rather than updating it, so fragments already made keep
     * the old list until handed the new one.
     */
    private ArrayList<VotedPoll> votedPolls = new ArrayList<>();
    private String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_polls);
        pager = findViewById(R.id.pager);
        source = getIntent().hasExtra("screen") ? getIntent().getStringExtra("screen") : "menu";
        // Uncached, so reopening the screen fetches the current polls.
        RequestManager.getInstance(this).addRequest(AppConfig.activePollsUrl + AppConfig.init(this).feedKey,
                response -> showPolls(response.optJSONArray("data")),
                error -> DebugLog.error("polls", String.valueOf(error)), false);
    }

    private void showPolls(JSONArray items) {
        // A null data array yields no polls. An entry that fails to parse, such as one without an
        // id, is skipped and the rest still load.
        for (int i = 0; items != null && i < items.length(); i++) {
            try {
                polls.add(new Poll(items.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Votes are loaded before the adapter exists, so the first pages are built with them.
        loadVotedPolls();
        // This constructor keeps BEHAVIOR_SET_USER_VISIBLE_HINT: pages hear setUserVisibleHint,
        // which PollFragment loads results on.
        pager.setAdapter(pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page receives the whole list and its own position, not a single poll.
                return PollFragment.newInstance(PollsActivity.this, polls, position, votedPolls, PollsActivity.this, source);
            }

            @Override
            public int getCount() {
                return polls.size();
            }
        });
        // An absent or unknown pollId falls back to the first page; false skips the scroll
        // animation.
        pager.setCurrentItem(indexOf(getIntent().getStringExtra("pollId")), false);
    }

    private int indexOf(String pollId) {
        // Ids are compared ignoring case; no match gives 0, the first poll.
        for (int i = 0; i < polls.size(); i++)
            if (polls.get(i).getId().equalsIgnoreCase(pollId)) return i;
        return 0;
    }

    private void loadVotedPolls() {
        FeedDatabaseHelper database = FeedDatabaseHelper.getInstance(this);
        database.beginTransaction();
        votedPolls = database.getVotedPolls("VotedPolls");
        database.endTransaction();
    }

    /**
     * After a vote the pages know it, and the poll's page loads the new results unless they wait
     * for its expiry. The vote's time lets result requests of the next 15 minutes pass caches.
     * A poll still running gets the alarm whose notification opens its results at its expiry.
     */
    @Override
    public void onOptionSelected(String pollId, String optionsId) {
        // Stored as epoch milliseconds, as text, in the preference store named after this class.
        Helper.savePreference(this, PollsActivity.class.getName(), "pollTimestamp", String.valueOf(System.currentTimeMillis()));
        loadVotedPolls();
        // Only fragments the fragment manager still holds are told; pages made later get
        // votedPolls through getItem.
        for (Fragment fragment : getSupportFragmentManager().getFragments())
            if (fragment instanceof PollFragment) ((PollFragment) fragment).setVotedPolls(votedPolls);
        // The poll is looked up by id, because the vote may come from any page.
        int index = indexOf(pollId);
        AnalyticsHelper.getInstance(this).logPollSubmit(pollId, polls.get(index).getTitle(), optionsId);
        Calendar end = Helper.toCalendar(polls.get(index).getExpiry());
        // Only an expiry that converts to a time still ahead gets an alarm. Calendar.MONTH is
        // zero-based, so a March expiry passes 2.
        if (end != null && end.after(Calendar.getInstance()))
            new AlarmReceiver().schedulePollAlarm(this, end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH),
                    end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE), polls.get(index).getTitle(), pollId);
        // Results that show only after expiry are not fetched now. Otherwise instantiateItem
        // returns the page the adapter already holds for that index, creating it if needed, and
        // that page reloads its results.
        if (!polls.get(index).getShowCondition().equalsIgnoreCase("after_poll_expiry"))
            ((PollFragment) pagerAdapter.instantiateItem(pager, index)).fetchPollDetails();
    }
}
