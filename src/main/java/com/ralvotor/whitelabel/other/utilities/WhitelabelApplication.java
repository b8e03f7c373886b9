/*
 * Application class that loads a native library, keeps static handles to itself and to the feed
 * database helper, and starts the app's services. onCreate sets up logging, activity lifecycle
 * callbacks and the config, and calls initServices only when the config has an appName, then
 * initializes Realm. initServices starts Firebase, Flurry, crash reporting and icons on every
 * launch. Push, Facebook and mobile ads start only when the network is available, and Comscore and
 * tour preloading depend on their config sections.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.FirebaseApp;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.MaterialModule;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.model.AnalyticsConfig;
import com.ralvotor.whitelabel.config.model.IntroConfig;
import com.ralvotor.whitelabel.config.model.SectionConfig;
import com.ralvotor.whitelabel.awsPush.registration.PushRegistration;
import com.ralvotor.whitelabel.awsPush.PushManager;
import com.ralvotor.whitelabel.awsPush.AwsPushConfig;
import com.ralvotor.whitelabel.mvp.intro.IntroActivity;
import com.ralvotor.whitelabel.other.fcm.FirebaseAnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.FeedActivities.FeedDatabaseHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.logging.DebugLog;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;

public class WhitelabelApplication extends MultiDexApplication {
    public static boolean initialized = false;
    public static FeedDatabaseHelper databaseHelper;
    public static MobileAnalyticsManager analyticsManager;
    private static WhitelabelApplication instance;

    static {
        // Runs when the class loads, before onCreate. If "native-lib" cannot be found, an
        // UnsatisfiedLinkError is thrown.
        System.loadLibrary("native-lib");
    }

    private Activity currentActivity = null;

    public WhitelabelApplication() {
        super();
        // Set in the constructor so getInstance works before onCreate, which sets it again.
        instance = this;
    }

    public static WhitelabelApplication getInstance() {
        return instance;
    }

    private void initComscore(String publisherId, String secret, String appName) {
        try {
            // Starts only when both the secret and the publisher id are valid. With an empty
            // appName, an app named "News" reports as "News - App".
            if (Helper.isValid(secret) && Helper.isValid(publisherId)) {
                String name;
                if (appName == null || TextUtils.isEmpty(appName))
                    name = this.getResources().getString(R.string.app_name) + " - App";
                else {
                    name = appName;

                }
                final PublisherConfiguration myPublisherConfig =
                        ((PublisherConfiguration.Builder) new PublisherConfiguration.Builder()
                                .publisherSecret(secret)
                                .publisherId(publisherId)
                                .applicationName(name))
                                .build();

                Analytics.getConfiguration().addClient(myPublisherConfig);
                Analytics.start(this.getApplicationContext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void initAwsPush() {
        PushManager.init(getApplicationContext());
        PushRegistration pushRegistration = null;
        // Each step has its own try. If the registration cannot be read, it stays null, register
        // and isRegistered then throw and are only printed, and nothing is logged.
        try {
            pushRegistration = PushManager.getInstance().getRegistration();

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            pushRegistration.register();

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (pushRegistration.isRegistered()) {
                // The registration is logged only when it already reports as registered right
                // after register() is called.
                onPushRegistered(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    void onPushRegistered(Context context) {
        AnalyticsHelper.getInstance(context).logSnsRegister("Registered");
    }

    public void initServices() {
        Helper.initialize(this.getApplicationContext());
        FirebaseApp.initializeApp(this);
        FirebaseAnalyticsHelper.initialize(this);
        try {
            new AppInitializer(getApplicationContext());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty flurryKey falls back to the fixed string on the next line. A null key throws
        // here, and through onCreate's catch every later step of initServices is skipped.
        String key = AppConfig.getInstance().menuConfig.flurryKey;
        if (key.equalsIgnoreCase("")) key = "YOUR_FLURRY_API_KEY";
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(10000L)
                .build(this, key);
        // The config is loaded again, and push, Facebook and ads start, only when the network is
        // available at launch.
        if (Helper.isNetworkAvailable(this.getApplicationContext())) {
            AppConfig.init(this.getApplicationContext());
            if (AppConfig.notificationsEnabled) {
                // Push needs both notifications enabled and a non-empty AwsPushConfig.awsId.
                if (AwsPushConfig.awsId != null &&
                        !TextUtils.isEmpty(AwsPushConfig.awsId)) {
                    /*aws push initialization*/
                    try {
                        initAwsPush();
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLog.debug("AWS", "FAILED");
                    }
                }
            }

            /*Facebook initialization*/

            if (!TextUtils.isEmpty(AppConfig.init(getApplicationContext()).fbId)) {
                // Runs only when fbId is non-empty. The SDK is initialized before its app id is
                // set and app events are activated.
                FacebookSdk.sdkInitialize(getApplicationContext());
                FacebookSdk.setApplicationId(AppConfig.init(getApplicationContext()).fbId);
                AppEventsLogger.activateApp(this);
            }
            /* mobile ads initialization */

            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                // The callback does nothing, so no code waits for ads to finish initializing.
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });

        }


        // Crash reporting starts whatever the network state is.
        Crashlytics crashlyticsKit = new Crashlytics();
        Fabric.with(this, crashlyticsKit);


        Iconify.with(new MaterialModule());
        /*analytics initialization*/
        AnalyticsConfig analyticsConfig = null;
        // Reading through menuConfig can throw when it is null. The catch leaves the config null,
        // and Comscore is then skipped.
        try {
            analyticsConfig = AppConfig.getInstance().menuConfig.analyticsConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (analyticsConfig != null && analyticsConfig.isEnabled())
            initComscore(analyticsConfig.getPublisherId(), analyticsConfig.getPublisherSecret(), analyticsConfig.getAppName());
        IntroConfig introConfig = null;
        try {
            introConfig = AppConfig.getInstance().menuConfig.introConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first-run flag defaults to true when it has never been saved. Tour images are
        // preloaded only then, and only if the intro is enabled.
        if (Helper.getBooleanPreference(this, IntroActivity.class.getName(), "first_time_brief", true))
            if (introConfig != null && introConfig.isEnabled()) {
                AppConfig.getInstance().preloadTourImages();
            }
        if (AppConfig.getInstance().menuConfig != null) {
            SectionConfig config = AppConfig.getInstance().menuConfig.sectionConfig;
            if (config != null) {
                boolean enabled = config.enabled;
            }
        }

    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initialized = true;
        // The database helper is set before the config loads and before the services start.
        databaseHelper = FeedDatabaseHelper.getInstance(this.getApplicationContext());
        instance = this;
        // Debug logging follows whether the app is debuggable.
        DebugLog.loggingEnabled = Helper.isDebuggable(instance);
        registerActivityLifecycleCallbacks(new ActivityLifecycleHandler());
        AppConfig.init(this);
        try {
            // Services start only when the config has an appName. Any exception from initServices
            // is printed, and Realm.init still runs after it.
            if (AppConfig.init(this.getApplicationContext()).appName != null)
                initServices();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when initServices threw or was skipped.
        Realm.init(this);

    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so this close does not run on
        // production devices.
        databaseHelper.close();
        super.onTerminate();
    }
}
