package com.ralvotor.whitelabel.config;

import static org.junit.Assert.*;

import com.ralvotor.whitelabel.TestSupport;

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
        JSONObject data = new JSONObject(config().toString());
        data.remove("feedback_eid");
        data.remove("website_id");
        data.remove("feed");
        data.put("notf_s", 0);
        saveConfig(data);
        AppConfig config = AppConfig.init(context());
        assertEquals("helpdesk@mail.example", config.feedbackEmail);
        assertEquals(0, config.websiteId);
        assertFalse(AppConfig.notificationsEnabled);
        assertTrue(config.feedEnabled);
        assertEquals("", config.feedKey);
    }
}
