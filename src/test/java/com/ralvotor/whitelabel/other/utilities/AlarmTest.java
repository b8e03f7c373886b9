/*
 * Tests AlarmReceiver's scheduling and notifications. The launcher sets a daily PopularNews alarm,
 * and the match and poll alarms post notifications that open set screens. Repeated or empty input
 * is handled without extra alarms or notifications. Alarms are found in Robolectric's
 * ShadowAlarmManager by the type extra of their PendingIntent and fired through it. Each posted
 * notification is summed up as "title|text|activity screen pollId" so that a whole notification
 * can be compared in one line.
 */
package com.ralvotor.whitelabel.other.utilities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.Cricket.CricketBinder;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.TestSupport;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.mvp.intro.IntroActivity;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The scheduled notifications. The match and poll alarms are set by the cricket widget and a vote
 * (HomeTest, PollsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest extends TestSupport {
    /**
     * Set by launch(). closeScreen takes it through pause, stop and destroy so the activity does
     * not outlive its test.
     */
    ActivityController<MainActivityNewDesign> controller;

    @After
    public void closeScreen() {
        if (controller != null) controller.pause().stop().destroy();
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
    }

    /** The scheduled alarm of that type ("PopularNews", "ScheduleMatch", "SchedulePoll"). */
    static ShadowAlarmManager.ScheduledAlarm scheduled(String type) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms())
            if (type.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("type"))) return alarm;
        return null;
    }

    /** When the alarm of that type is set, to the minute. */
    public static String alarmAt(String type) {
        // Formatted in the default time zone, so the "08:30" that the tests check is local time.
        return scheduled(type) == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(scheduled(type).triggerAtTime);
    }

    /** The alarm of that type goes off: the notification's title, text and the screen its tap opens. */
    static String receive(String type) {
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications so that index 0 is the one this alarm posts.
        manager.cancelAll();
        alarms().fireAlarm(scheduled(type));
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        // The package prefix is removed, giving for example polls.PollsActivity. A missing extra
        // prints as null.
        return posted.extras.getString(Notification.EXTRA_TITLE) + "|" + posted.extras.getString(Notification.EXTRA_TEXT) + "|"
                + tap.getComponent().getClassName().replace("com.ralvotor.whitelabel.", "") + " " + tap.getStringExtra("screen") + " " + tap.getStringExtra("pollId");
    }

    /** The launcher with the served config. */
    void launch() throws Exception {
        // Marks the intro as seen so the launcher stays open instead of leaving for IntroActivity
        // as it does on a first run.
        Helper.savePreference(context(), IntroActivity.class.getName(), "first_time_brief", false);
        controller = Robolectric.buildActivity(MainActivityNewDesign.class).setup();
        // The pager's adapter appears only once the launcher has made its tabs, which follows the
        // config answer, so the launcher's alarm setup has run by then.
        waitFor(() -> ((ViewPager) controller.get().findViewById(R.id.pager)).getAdapter() != null);
    }

    @Test
    public void launcherSetsTheDailyAlarm() throws Exception {
        launch();
        // The next trigger lies within the coming day: later today if 08:30 has not yet passed,
        // otherwise tomorrow.
        long in = scheduled("PopularNews").triggerAtTime - System.currentTimeMillis();
        assertTrue(in > 0 && in <= AlarmManager.INTERVAL_DAY);
        assertEquals("08:30", alarmAt("PopularNews").substring(11));
        assertEquals(AlarmManager.INTERVAL_DAY, scheduled("PopularNews").interval);
    }

    @Test
    public void receivedAlarmsPostTheirNotifications() throws Exception {
        launch();
        assertEquals("Popular now|See what readers are reading today|FeedActivities.PopularNewsActivity null null", receive("PopularNews"));
        // Receiving the popular alarm stores its receive time in a preference file named after
        // PopularNewsActivity's class.
        assertTrue(Helper.getLongPreference(context(), "com.ralvotor.whitelabel.FeedActivities.PopularNewsActivity", "popular_alram_recieve_time") > 0);
        // The date lies in the future, so this alarm goes off only because receive fires it
        // through the shadow.
        new AlarmReceiver().scheduleMatchAlarm(context(), 2030, 5, 1, 9, 30, "Australia v South Africa");
        assertEquals("Live Score : Australia v South Africa|Live Score : Australia v South Africa|FeedActivities.MainActivityNewDesign null null",
                receive("ScheduleMatch"));
        // Tapping the poll notification opens PollsActivity with screen set to receiver and pollId
        // set to p2.
        new AlarmReceiver().schedulePollAlarm(context(), 2099, 11, 31, 23, 59, "Will the home team win the cup?", "p2");
        assertEquals("Poll Result : Will the home team win the cup?|Poll Result : Will the home team win the cup?|polls.PollsActivity receiver p2",
                receive("SchedulePoll"));
    }

    @Test
    public void rules() throws Exception {
        // popular news off: no daily alarm; the same hour and minute as now: first alarm tomorrow, one alarm however often set
        config().getJSONObject("settings").put("popular_news", new JSONObject().put("s", 0));
        launch();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        Calendar now = Calendar.getInstance();
        // Scheduling for the current hour and minute puts the first trigger tomorrow, as checked
        // below.
        new AlarmReceiver().scheduleDailyAlarm(context(), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        // A second call with the same time leaves a single alarm instead of adding another.
        new AlarmReceiver().scheduleDailyAlarm(context(), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        assertEquals(1, alarms().getScheduledAlarms().size());
        // The alarm falls on the minute boundary, while now includes the seconds already gone in
        // this minute. The 60000 ms of slack covers that, so the trigger is just under a day away.
        assertTrue(scheduled("PopularNews").triggerAtTime - now.getTimeInMillis() > AlarmManager.INTERVAL_DAY - 60000);
        // no notification text in the config: the fallback title, also as the text; no extras: nothing posted
        assertEquals("Tap to see popular posts|Tap to see popular posts|FeedActivities.PopularNewsActivity null null", receive("PopularNews"));
        // An intent with no type posts nothing, so the count stays at one.
        new AlarmReceiver().onReceive(context(), new Intent());
        assertEquals(1, shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).size());
        // the next alarm, in a receiver of its own, leaves the first notification
        new AlarmReceiver().onReceive(context(), new Intent().putExtra("type", "ScheduleMatch").putExtra("title", "India v England"));
        assertEquals(2, shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).size());
        // the cricket widget bound again sets no second alarm for its match
        ViewGroup widget = (ViewGroup) View.inflate(controller.get(), R.layout.frag_cricket, null), items = widget.findViewById(R.id.widgetItems);
        for (int i = 0; i < 2; i++) {
            // Clearing the items first means waiting for three children sees this bind's result,
            // not the previous one.
            items.removeAllViews();
            new CricketBinder(controller.get()).bind(widget, new Category());
            waitFor(() -> items.getChildCount() == 3);
        }
        // Two alarms: the daily one set by hand above and a single match alarm, even though the
        // widget was bound twice.
        assertEquals(2, alarms().getScheduledAlarms().size());
    }
}
