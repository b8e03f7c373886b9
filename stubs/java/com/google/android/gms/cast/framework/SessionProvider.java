// Stand-in for the Google Cast framework (not served): a provider of extra Cast sessions.
package com.google.android.gms.cast.framework;

/**
 * Empty, unlike the Cast SDK's, which is built with a category and creates sessions.
 */
public abstract class SessionProvider {
}
