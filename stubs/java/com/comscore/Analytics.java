// Stand-in for the comScore analytics SDK (not served): keeps the added publishers, sends nothing.
package com.comscore;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Analytics {
    private static final Configuration configuration = new Configuration();

    public static Configuration getConfiguration() {
        return configuration;
    }

    /**
     * Starts no collection, unlike comScore's start.
     */
    public static void start(Context context) {
    }

    public static class Configuration {
        public final List<PublisherConfiguration> clients = new ArrayList<>();

        public void addClient(PublisherConfiguration client) {
            clients.add(client);
        }
    }
}
