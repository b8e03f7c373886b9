// Stand-in for AWS Mobile Analytics (not served): the code only declares a field of this type.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

/**
 * Has no members, unlike the AWS class with its getInstance and event client.
 */
public class MobileAnalyticsManager {
}
