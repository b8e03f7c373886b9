/*
 * Pairs an SNS topic ARN with this device's subscription ARN, which AwsPushManager.subscribe fills
 * in; isSubscribed tests that ARN.
 */
package com.ralvotor.whitelabel.awsPush.manager;

import com.ralvotor.whitelabel.other.helper.Helper;

/**
 * A push topic: its ARN and, once subscribed, this device's subscription to it.
 */
public class Channel {
    public final String topicArn;
    public String subscriptionArn;

    public Channel(String topicArn, String subscriptionArn) {
        this.topicArn = topicArn;
        this.subscriptionArn = subscriptionArn;
    }

    /** The last part of the ARN ("ralvotor-titleid-42"). */
    public String getName() {
        // An ARN with no ':' makes lastIndexOf return -1, so the whole string is returned.
        return topicArn.substring(topicArn.lastIndexOf(':') + 1);
    }

    public boolean isSubscribed() {
        return Helper.isNotEmpty(subscriptionArn);
    }

    @Override
    public String toString() {
        return getName();
    }
}
