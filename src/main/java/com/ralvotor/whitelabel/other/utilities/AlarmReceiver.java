/*
 * Schedules three kinds of alarms that broadcast back to this receiver: a daily repeating
 * popular-news alarm, and one-shot match and poll alarms set for a given date and time. When an
 * alarm fires, onReceive reads the "type", "title" and "pollId" extras and passes them to
 * showNotification. That method picks the text and the activity a tap opens from the type, then
 * posts the notification. The instance fields hold service handles and builders that each call
 * reassigns. notificationCount is static because every broadcast is delivered to a fresh receiver.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.PopularNewsActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.polls.PollsActivity;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            // Each extra may be absent. The daily alarm carries only "type", so title and pollId
            // arrive as null. If the extras bundle itself is missing, this line throws, the
            // exception is only printed and no notification is shown.
            showNotification(context, intent.getExtras().getString("type"), intent.getExtras().getString("title"), intent.getExtras().getString("pollId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Bitmap largeIcon;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    /**
     * Overwritten by each one-shot schedule call with a code taken from the clock.
     * scheduleDailyAlarm uses 0 instead.
     */
    private int requestCode = 0;
    // Shared by every receiver, since each alarm is handled by a new instance.
    private static int notificationCount = 0;
    /**
     * Used for both the builder and the channel created on API 26 and later, so every notification
     * from this class goes to the one channel named "General".
     */
    private String channelId = "my_channel_01";

    public void scheduleDailyAlarm(Context context, int notificationHour, int notificationMinute) {

        try {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intentAlarm = new Intent(context, AlarmReceiver.class);
            intentAlarm.putExtra("type", "PopularNews");
            // Request code 0, the same component and no action make a later call return the same
            // PendingIntent. AlarmManager then replaces the earlier repeating alarm instead of
            // adding a second one.
            pendingIntent = PendingIntent.getBroadcast(context, 0, intentAlarm, 0);
            // Only the hour and minute are changed below, so the first trigger keeps the current
            // seconds and milliseconds. Inexact repeating alarms may also be delayed by the
            // system.
            Calendar currentCal = Calendar.getInstance();
            currentCal.setTimeInMillis(System.currentTimeMillis());
            // Example at 14:30. A target of 14:45 takes this branch and fires today. A target of
            // 16:00 takes the next branch, also today. Targets of 14:30, 14:10 or 09:00 fall to
            // the else branch and start tomorrow.
            if (notificationHour == currentCal.get(Calendar.HOUR_OF_DAY) && notificationMinute > currentCal.get(Calendar.MINUTE)) {
                currentCal.set(Calendar.HOUR_OF_DAY, notificationHour);
                currentCal.set(Calendar.MINUTE, notificationMinute);
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, currentCal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            } else if (notificationHour > currentCal.get(Calendar.HOUR_OF_DAY)) {
                currentCal.set(Calendar.HOUR_OF_DAY, notificationHour);
                currentCal.set(Calendar.MINUTE, notificationMinute);
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, currentCal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            } else {
                // the time has already passed today, so start tomorrow
                currentCal.set(Calendar.HOUR_OF_DAY, notificationHour);
                currentCal.set(Calendar.MINUTE, notificationMinute);
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, currentCal.getTimeInMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scheduleMatchAlarm(Context context, int year, int month, int day, int hour, int minute, String title) {

        try {
            // The month is zero-based, as Calendar requires (0 is January). Seconds and
            // milliseconds stay at the values of the moment of the call.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            // The cast keeps the low 32 bits of the current time, which may be negative. Calls
            // made in different milliseconds get different request codes.
            requestCode = (int) System.currentTimeMillis();
            Intent intentAlarm = new Intent(context, AlarmReceiver.class);
            // The action is built from the same code. Two alarms therefore produce Intents that do
            // not match, and the second schedule does not replace the first.
            intentAlarm.setAction("dummy_action" + requestCode);
            intentAlarm.putExtra("title", title);
            intentAlarm.putExtra("type", "ScheduleMatch");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intentAlarm, 0);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // A one-shot wake-up alarm. If the computed time is already past, AlarmManager
            // delivers it right away.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void schedulePollAlarm(Context context, int year, int month, int day, int hour, int minute, String title, String pollID) {

        try {

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            // Same scheme as scheduleMatchAlarm, plus the pollId extra that showNotification
            // forwards to PollsActivity.
            requestCode = (int) System.currentTimeMillis();
            Intent intentAlarm = new Intent(context, AlarmReceiver.class);
            intentAlarm.setAction("dummy_action" + requestCode);
            intentAlarm.putExtra("title", title);
            intentAlarm.putExtra("type", "SchedulePoll");
            intentAlarm.putExtra("pollId", pollID);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intentAlarm, 0);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showNotification(Context context, String type, String alarmTitle, String pollID) {
        try {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            String title = "";
            String message = "";
            Intent intent;
            // PopularNews text comes from the notification config, with a fixed title if reading
            // it throws. ScheduleMatch gives "Live Score : " plus the title. Every other type,
            // SchedulePoll included, gives "Poll Result : " plus the title, for example "Poll
            // Result : Final". A null type throws at this line and is caught below.
            if (type.equalsIgnoreCase("PopularNews")) {
                try {
                    title = AppConfig.init(context).menuConfig.sectionConfig.notification.getTitle();
                    message = AppConfig.init(context).menuConfig.sectionConfig.notification.getMessage();
                } catch (Exception e) {
                    e.printStackTrace();
                    title = "Tap to see popular posts";
                }
            } else if (type.equalsIgnoreCase("ScheduleMatch")) {
                message = "Live Score : " + alarmTitle;
                title = message;
            } else {
                message = "Poll Result : " + alarmTitle;
                title = message;
            }
            // If the config supplies a title but no message, the title is also used as the body.
            if (!Helper.isValid(message)) message = title;
            notificationBuilder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.icon_silhouette)
                    .setLargeIcon(largeIcon)
                    .setChannelId(channelId)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentText(message);
            // A tap opens PopularNewsActivity for PopularNews, and PollsActivity for SchedulePoll
            // with screen "receiver" and the poll id. ScheduleMatch and any other type open
            // MainActivityNewDesign.
            if (type.equalsIgnoreCase("PopularNews")) {
                intent = new Intent(context, PopularNewsActivity.class);
            } else if (type.equalsIgnoreCase("SchedulePoll")) {
                intent = new Intent(context, PollsActivity.class);
                intent.putExtra("screen", "receiver");
                intent.putExtra("pollId", pollID);
            } else {
                intent = new Intent(context, MainActivityNewDesign.class);
            }

            // Request code 0 with FLAG_UPDATE_CURRENT makes notifications that open the same
            // activity share one PendingIntent. The newest extras, such as pollId, replace those
            // an older notification still on screen would open with.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(contentIntent);
            Notification notification = notificationBuilder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Adds the default sound on top of whatever the builder set.
            notification.defaults |= Notification.DEFAULT_SOUND;
            // The id is the running count, except that it is 0 when the count is exactly
            // 2147483646.
            ++notificationCount;
            int notificationId = notificationCount;
            if (notificationCount == 2147483646) {
                notificationId = 0;
            }
            // On API 26 and later a notification needs an existing channel. Creating the channel
            // before every notify covers the first run.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                CharSequence name = "General";
                int importance = NotificationManager.IMPORTANCE_MAX;
                NotificationChannel channel = new NotificationChannel(channelId, name, importance);
                notificationManager.createNotificationChannel(channel);
                notificationManager.notify(notificationId, notification);

            } else {
                notificationManager.notify(notificationId, notification);
            }
            // The receive time is stored in PopularNewsActivity's preferences only after a
            // PopularNews notification has been posted.
            if (type.equalsIgnoreCase("PopularNews"))
                Helper.savePreference(context, PopularNewsActivity.class.getName(), "popular_alram_recieve_time", System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
