/*
 * Checks AnalyticsHelper's event and screen logging through the lists that FirebaseAnalytics and
 * FlurryAgent record. A category view must reach both with the same event name and the website id
 * from the saved config. Screen views must follow the saved analytics opt-in.
 */
package com.ralvotor.whitelabel.other;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralvotor.whitelabel.TestSupport;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHelperTest extends TestSupport {
    @Test
    public void eventsReachBothBackends() throws Exception {
        saveConfig(config());
        // The config is saved before the helper is used, so its parameters come from the served
        // config, for example wid 42 and language en.
        AnalyticsHelper.getInstance(context()).logCategoryView(new Category(new JSONObject("{\"id\":\"2\",\"name\":\"World\"}")));
        Pair<String, Bundle> firebase = FirebaseAnalytics.events.get(FirebaseAnalytics.events.size() - 1);
        assertEquals("category_view", firebase.first);
        assertEquals("World", firebase.second.getString("categoryName"));
        assertEquals("2", firebase.second.getString("categoryId"));
        assertEquals("en", firebase.second.getString("language"));
        assertEquals(42, firebase.second.getInt("wid"));
        // Flurry receives a map of strings, so the same wid arrives as "42" there but as the int
        // 42 in the Firebase bundle.
        Pair<String, Map<String, String>> flurry = FlurryAgent.events.get(FlurryAgent.events.size() - 1);
        assertEquals("category_view", flurry.first);
        assertEquals("42", flurry.second.get("wid"));
    }

    @Test
    public void screenViewsRespectOptOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Teardown does not clear the screens list, so the count before the calls is taken and the
        // new entry is looked up at that index.
        int before = FirebaseAnalytics.screens.size();
        // The opt-in is the IsAnalyticsEnabled key in the analytics_enable_database preference
        // file. Switching it off makes the first logScreenView record nothing; switching it on
        // makes the second record "Home".
        Helper.savePreference(context(), "analytics_enable_database", "IsAnalyticsEnabled", false);
        AnalyticsHelper.getInstance(context()).logScreenView("Home", activity);
        assertEquals(before, FirebaseAnalytics.screens.size());
        Helper.savePreference(context(), "analytics_enable_database", "IsAnalyticsEnabled", true);
        AnalyticsHelper.getInstance(context()).logScreenView("Home", activity);
        assertEquals("Home", FirebaseAnalytics.screens.get(before));
    }
}
