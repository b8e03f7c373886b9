/*
 * Checks that AppConfig turns saved config JSON into its fields and defaults, and that fetchConfig
 * saves the served config and downloads its fonts. Each test stages data with saveConfig or on the
 * stub server, then calls AppConfig.init, which reads the saved preference. Stopping and
 * restarting the server stands in for a network failure and recovery.
 */
package com.ralvotor.whitelabel.config;

import static org.junit.Assert.*;

import com.ralvotor.whitelabel.TestSupport;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest extends TestSupport {
    @Test
    public void parsesSavedConfig() throws Exception {
        saveConfig(config());
        AppConfig config = AppConfig.init(context());
        assertEquals("Sanjiv Saigal", config.appName);
        assertTrue(AppConfig.notificationsEnabled);
        assertEquals(42, config.websiteId);
        assertEquals("feedkey42", config.feedKey);
        assertEquals("epaperkey42", config.epaperKey);
        assertEquals("FLURRY42", config.menuConfig.flurryKey);
        assertEquals(3, config.menuConfig.introConfig.getImageUrls().size());
        assertEquals("https://default.apimobi.example/files/fonts/menutext.ttf", config.design.fonts.bold);
    }

    @Test
    public void missingKeysGiveDefaults() throws Exception {
        // Copies the served config by round-tripping it through text, so removing keys does not
        // alter the object that config() returns.
        JSONObject data = new JSONObject(config().toString());
        data.remove("feedback_eid");
        data.remove("website_id");
        data.remove("feed");
        data.put("notf_s", 0);
        saveConfig(data);
        AppConfig config = AppConfig.init(context());
        // Shows the fallbacks: with no feedback_eid a fixed address is used, with no website_id
        // the id is 0, and with no feed the feed stays enabled with an empty key.
        assertEquals("helpdesk@mail.example", config.feedbackEmail);
        assertEquals(0, config.websiteId);
        assertFalse(AppConfig.notificationsEnabled);
        assertTrue(config.feedEnabled);
        assertEquals("", config.feedKey);
    }

    /**
     * Calls fetchConfig on a fresh init and waits for its callback. The AtomicReference stays null
     * until the callback passes true or false, so waitFor can tell "no answer yet" apart from a
     * failed fetch.
     */
    private static Boolean fetch() throws Exception {
        AtomicReference<Boolean> result = new AtomicReference<>();
        AppConfig.init(context()).fetchConfig(result::set);
        waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void fetchSavesConfigAndFonts() throws Exception {
        assertTrue(fetch());
        assertEquals(config().toString(), Helper.getPreference(context(), "AppConfig", "AppConfigData"));
        File bold = new File(Helper.getDownloadPath(context()), FontFiles.BOLD_FONT);
        // The font file is awaited separately because it may not exist yet when the fetch callback
        // has already reported.
        waitFor(bold::exists);
        // The length of the app's own asset serves as the expected size of the downloaded bold
        // font.
        assertEquals(new File("src/main/assets/fonts/menutext.ttf").length(), bold.length());
        // Dropping the singleton forces init to rebuild from the saved preference rather than from
        // the instance in memory.
        drop("config.AppConfig");
        assertEquals("feedkey42", AppConfig.init(context()).feedKey);
    }

    @Test
    public void fontThatFailedIsFetchedNextTime() throws Exception {
        saveConfig(config());
        AppConfig.init(context());
        // With the server down, the download inside saveConfigFiles fails.
        StubServer.stop();
        AppConfig.saveConfigFiles();
        // the failed download leaves its url unsaved, so the next save of the fonts fetches it
        assertNull(Helper.getPreference(context(), AppConfig.class.getName(), FontFiles.BOLD_FONT));
        StubServer.start();
        AppConfig.saveConfigFiles();
        File bold = new File(Helper.getDownloadPath(context()), FontFiles.BOLD_FONT);
        waitFor(() -> bold.length() == new File("src/main/assets/fonts/menutext.ttf").length());
    }

    @Test
    public void failedFetchChangesNothing() throws Exception {
        // Removing this app's entry makes the server answer without a config, the first failure
        // case; the second case below is no server at all.
        StubServer.data("configs").remove("com.ralvotor.sanjivsaigal");
        assertFalse(fetch());
        assertNull(Helper.getPreference(context(), "AppConfig", "AppConfigData"));
        // menuConfig stays null, which shows the instance was not filled from the failed answer.
        assertNull(AppConfig.getInstance().menuConfig);
        StubServer.stop();
        try {
            assertFalse(fetch());
        } finally {
            // The finally block restarts the server even when the assertion fails, so teardown and
            // later steps still have a server.
            StubServer.start();
        }
        assertNull(Helper.getPreference(context(), "AppConfig", "AppConfigData"));
    }
}
