/*
 * getInstance registers the device once and keeps its endpoint. subscribe and unsubscribe each
 * call SNS first, then update the preferences file and FeedDatabaseHelper's subscribed-topic table
 * inside one transaction, and last report to the callback. Any exception skips the remaining steps
 * and goes to onFailure.
 */
package com.ralvotor.whitelabel.awsPush.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.services.sns.AmazonSNSClient;
import com.ralvotor.whitelabel.FeedActivities.FeedDatabaseHelper;
import com.ralvotor.whitelabel.awsPush.registration.PushRegistration;

/**
 * Subscribes this device's push endpoint to SNS topics (new issues of a title or a collection).
 * Each subscription is a row of FeedDatabaseHelper's topic table and two preferences in the file
 * named after this class: the subscription under the topic ARN, the topic ARN under the title id.
 */
public class AwsPushManager {
    private static AwsPushManager instance;
    private final Context context;
    private final String endpoint;
    private final AmazonSNSClient sns = new AmazonSNSClient();

    private AwsPushManager(Context context, String endpoint) {
        this.context = context;
        this.endpoint = endpoint;
    }

    /**
     * Null when the device has no push registration (the config names no push application).
     */
    public static AwsPushManager getInstance(Context context) {
        // Registration is tried only while no instance exists. When it yields no endpoint nothing
        // is cached, so each later call runs register() again.
        if (instance == null) {
            PushRegistration registration = new PushRegistration(context.getApplicationContext());
            registration.register();
            if (!registration.isRegistered()) return null;
            instance = new AwsPushManager(context.getApplicationContext(), registration.getEndpoint());
        }
        return instance;
    }

    /**
     * Subscribes to the channel's topic for publication (a title or collection id); the channel
     * then holds the subscription. The callback may be null.
     */
    public void subscribe(Channel channel, String publication, SubscribeCallback callback) {
        try {
            // The "application" protocol subscribes the platform endpoint ARN, so topic messages
            // reach this device. The returned subscription ARN is what unsubscribe later needs.
            channel.subscriptionArn = sns.subscribe(channel.topicArn, "application", endpoint);
            // Writes two entries: topic ARN to subscription ARN, which unsubscribe reads back, and
            // publication id to topic ARN, which maps a title to its topic.
            prefs().edit().putString(channel.topicArn, channel.subscriptionArn).putString(publication, channel.topicArn).apply();
            FeedDatabaseHelper db = FeedDatabaseHelper.getInstance(context).beginTransaction();
            // The old row for this topic is removed before the insert, so subscribing twice leaves
            // a single row.
            db.removeSubscribedTopic(FeedDatabaseHelper.SUBSCRIBED_TOPIC_TABLE, channel.topicArn);
            db.insertSubscribedTopic(channel.getName(), channel.topicArn, publication);
            db.endTransaction();
            if (callback != null) callback.onSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) callback.onFailure();
        }
    }

    public void unsubscribe(String topicArn, String publication, UnsubscribeCallback callback) {
        try {
            // The subscription ARN comes from the preference saved by subscribe. The publication
            // passed here must be the one used when subscribing, or its preference entry stays
            // behind.
            sns.unsubscribe(prefs().getString(topicArn, null));
            prefs().edit().remove(topicArn).remove(publication).apply();
            FeedDatabaseHelper db = FeedDatabaseHelper.getInstance(context).beginTransaction();
            db.removeSubscribedTopic(FeedDatabaseHelper.SUBSCRIBED_TOPIC_TABLE, topicArn);
            db.endTransaction();
            callback.onSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure();
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(AwsPushManager.class.getName(), Context.MODE_PRIVATE);
    }

    public interface SubscribeCallback {
        void onSuccess();

        void onFailure();
    }

    public interface UnsubscribeCallback {
        void onSuccess();

        void onFailure();
    }
}
