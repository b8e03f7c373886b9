/*
 * Has no message handling; it holds one static list of notification items shared by the whole
 * process, so every reader and writer sees the same list.
 */
package com.ralvotor.whitelabel.other.fcm.fcmNotification;

import com.ralvotor.whitelabel.config.NotificationItem;

import java.util.ArrayList;

/**
 * Push messages (Firebase is not served, so none arrive). Its name is the preferences file of the
 * push times (notification_current_timestamp, breaking_sent_on); notifications holds the pushes
 * received since the hub last loaded.
 */
public class MyFirebaseMessagingService {
    public static ArrayList<NotificationItem> notifications = new ArrayList<>();
}
