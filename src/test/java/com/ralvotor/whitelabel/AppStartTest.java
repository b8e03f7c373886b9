/*
 * Starts the application under Robolectric and checks that it first comes up with no config. After
 * a config is saved and onCreate runs again, it checks that the app name and the analytics keys
 * are taken from that config.
 */
package com.ralvotor.whitelabel;

import static org.junit.Assert.*;

import com.comscore.Analytics;
import com.flurry.android.FlurryAgent;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends TestSupport {
    @Test
    public void startsAndRunsServicesWithSavedConfig() throws Exception {
        WhitelabelApplication app = (WhitelabelApplication) context();
        assertSame(app, WhitelabelApplication.getInstance());
        assertEquals("", Helper.stringFromJNI("samplepublisher"));
        // Startup alone creates the database file, and appName stays null while no config is
        // saved.
        assertTrue(app.getDatabasePath("FeedWLAndroid.db").exists());
        assertNull(AppConfig.getInstance().appName);

        // Singletons are dropped before onCreate runs again, so the assertions below see what the
        // saved config produced.
        saveConfig(config());
        dropSingletons();
        app.onCreate();
        // The app name and both analytics keys must now match the values in the saved config.
        assertEquals("Sanjiv Saigal", AppConfig.getInstance().appName);
        assertEquals("FLURRY42", FlurryAgent.apiKey);
        assertEquals("pub42", Analytics.getConfiguration().clients.get(0).publisherId);
    }
}
