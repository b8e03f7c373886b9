// Stand-in for the Google Mobile Ads SDK (not served): the status handed to the start-up callback.
package com.google.android.gms.ads.initialization;

/**
 * Empty class, whereas the SDK's InitializationStatus is an interface giving each adapter's
 * status.
 */
public class InitializationStatus {
}
