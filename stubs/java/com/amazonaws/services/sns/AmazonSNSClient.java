// Stand-in for the AWS SNS client (not served; no AWS service is reached): a device's endpoint is
// made from the push application's ARN and the device token; subscribing an endpoint to a topic
// gives a subscription ARN made from the two; an ARN that is not an SNS
// topic's (or subscription's) is refused, as the service would.
package com.amazonaws.services.sns;

import java.util.UUID;

public class AmazonSNSClient {
    public String createPlatformEndpoint(String platformApplicationArn, String token) {
        check(platformApplicationArn);
        return platformApplicationArn.replace(":app/", ":endpoint/") + "/" + UUID.nameUUIDFromBytes(token.getBytes());
    }

    public String subscribe(String topicArn, String protocol, String endpoint) {
        check(topicArn);
        return topicArn + ":" + UUID.nameUUIDFromBytes((protocol + endpoint).getBytes());
    }

    public void unsubscribe(String subscriptionArn) {
        check(subscriptionArn);
    }

    private static void check(String arn) {
        // Throws IllegalArgumentException, where the real client throws the SDK's
        // InvalidParameterException on the service's reply.
        if (arn == null || !arn.startsWith("arn:aws:sns:")) throw new IllegalArgumentException("Invalid parameter: " + arn);
    }
}
