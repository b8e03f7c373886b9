// Stand-in for the AWS SNS client (not served; no AWS service is reached): subscribing a device's
// endpoint to a topic gives a subscription ARN made from the two; an ARN that is not an SNS
// topic's (or subscription's) is refused, as the service would.
package com.amazonaws.services.sns;

import java.util.UUID;

public class AmazonSNSClient {
    public String subscribe(String topicArn, String protocol, String endpoint) {
        check(topicArn);
        return topicArn + ":" + UUID.nameUUIDFromBytes((protocol + endpoint).getBytes());
    }

    public void unsubscribe(String subscriptionArn) {
        check(subscriptionArn);
    }

    private static void check(String arn) {
        if (arn == null || !arn.startsWith("arn:aws:sns:")) throw new IllegalArgumentException("Invalid parameter: " + arn);
    }
}
