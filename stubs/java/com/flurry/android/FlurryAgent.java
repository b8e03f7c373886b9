// Stand-in for the Flurry analytics SDK (not served): sends nothing, records each event (name and
// parameters) in a public static list so tests can read them.
package com.flurry.android;

import android.content.Context;
import android.util.Pair;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FlurryAgent {
    public static final List<Pair<String, Map<String, String>>> events = new CopyOnWriteArrayList<>();
    public static String apiKey;

    public static void logEvent(String eventName, Map<String, String> parameters) {
        events.add(new Pair<>(eventName, parameters));
    }

    public static class Builder {
        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean enabled) {
            return this;
        }

        public Builder withContinueSessionMillis(long millis) {
            return this;
        }

        /**
         * Only keeps the key. Flurry's build also starts the agent with the options above, which
         * this builder drops.
         */
        public void build(Context context, String apiKey) {
            FlurryAgent.apiKey = apiKey;
        }
    }
}
