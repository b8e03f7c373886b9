/*
 * Supplies Cast framework options whose receiver application id is the castAppId from the app
 * config, or an empty string when menuConfig is null. No session providers are added.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.model.AppSettings;

import java.util.List;

public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {
        AppSettings settings = AppConfig.init(context).menuConfig;

        String applicationId = "";

        if (settings != null) applicationId = settings.castAppId;
        return new CastOptions.Builder().setReceiverApplicationId(applicationId).build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Returning null adds no session providers beyond the default one.
        return null;
    }
}
