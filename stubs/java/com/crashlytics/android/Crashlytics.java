// Stand-in for Crashlytics on Fabric (not served, shut down): a kit that reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * No methods, unlike Crashlytics with its log and logException.
 */
public class Crashlytics extends Kit {
}
