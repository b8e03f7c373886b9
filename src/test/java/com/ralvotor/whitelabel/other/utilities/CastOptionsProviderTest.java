/*
 * Loads the cast options provider named in the app manifest's metadata and checks that its
 * receiver id follows the saved config. The id is empty with no saved config, equals the settings'
 * cast_app_id once one is saved, and is empty again when that key is removed. Because the same
 * provider object is asked after each save, getCastOptions evidently reads the saved config on
 * every call.
 */
package com.ralvotor.whitelabel.other.utilities;

import static org.junit.Assert.*;

import android.content.pm.PackageManager;

import com.google.android.gms.cast.framework.OptionsProvider;
import com.ralvotor.whitelabel.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CastOptionsProviderTest extends TestSupport {
    @Test
    public void receiverIdComesFromSavedConfig() throws Exception {
        String name = context().getPackageManager().getApplicationInfo(context().getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME");
        // Built by reflection from the metadata class name, the same way the Cast framework finds
        // its options provider.
        OptionsProvider provider = (OptionsProvider) Class.forName(name).newInstance();
        assertEquals("", provider.getCastOptions(context()).getReceiverApplicationId());

        saveConfig(config());
        assertEquals("CAST4242", provider.getCastOptions(context()).getReceiverApplicationId());

        JSONObject data = new JSONObject(config().toString());
        data.getJSONObject("settings").remove("cast_app_id");
        saveConfig(data);
        assertEquals("", provider.getCastOptions(context()).getReceiverApplicationId());
    }
}
