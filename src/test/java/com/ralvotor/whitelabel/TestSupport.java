/*
 * Runs every app test against a local stub server and clears the app's static singletons
 * afterwards, reaching private fields by reflection. Before each test the server starts. After
 * each test, pending Volley requests get up to about two seconds to be answered and the rest are
 * cancelled. Then each listed singleton's static instance is set to null, the server is reset and
 * the recorded analytics events are cleared. pending() and answered() read the live request set of
 * RequestManager's queue, and waitFor drives the main looper so tests can poll for results that
 * arrive asynchronously.
 */
package com.ralvotor.whitelabel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.android.volley.RequestQueue;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.RequestManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: the stub server runs, and the app's singletons are dropped after each
 * test (Robolectric keeps static state between tests).
 */
public abstract class TestSupport {
    /**
     * These are class names relative to com.ralvotor.whitelabel, each expected to hold a static
     * non-final field named instance that drop() sets to null. A listed class without such a field
     * is passed over silently, but a name that does not resolve to a class makes drop throw.
     */
    static final String[] SINGLETONS = {
            "config.AppConfig", "other.helper.AnalyticsHelper", "FeedActivities.FeedDatabaseHelper",
            "other.network.RequestManager", "other.utilities.DataCache", "other.Textviews.FontManager",
            "other.fcm.FirebaseAnalyticsHelper", "awsPush.PushManager", "mvp.PostRepository", "PersonalisedFeed.AppDatabase",
            "awsPush.manager.AwsPushManager"};

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void dropSingletons() throws Exception {
        // Answers still on their way belong to this test: let them come, then cancel the rest, so
        // that none reaches the next test.
        RequestQueue pending = queue();
        if (pending != null) {
            // Runs at most 100 rounds of idling the main looper and sleeping 20 ms, about two
            // seconds in all, so answers delivered to the main thread get handled. It stops early
            // once no request is outstanding.
            for (int i = 0; i < 100 && !answered(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // Whatever is still in flight after the wait is cancelled, so its callback cannot run
            // during the next test.
            pending.cancelAll(request -> true);
        }
        // Singletons are dropped only after the queue is drained, because the queue is found
        // through RequestManager's instance. Dropping it first would make queue() return null and
        // answered() report true at once.
        for (String name : SINGLETONS) drop(name);
        StubServer.reset();
        FirebaseAnalytics.events.clear();
    }

    /** The app's request queue, or null before its first request. */
    static RequestQueue queue() throws Exception {
        // Reads RequestManager's static instance reflectively. Null means the app has made no
        // request yet, so there is no queue to wait on.
        RequestManager requests = (RequestManager) field(RequestManager.class, "instance");
        if (requests == null) return null;
        Field queue = RequestManager.class.getDeclaredField("queue");
        queue.setAccessible(true);
        return (RequestQueue) queue.get(requests);
    }

    /**
     * Whether every request of the app's is answered. The launcher makes its tabs anew when its
     * config fetch is answered, so a test waits for this before it takes a page of the launcher's.
     */
    public static boolean answered() {
        return pending() == 0;
    }

    /** How many of the app's requests are not answered yet. */
    public static int pending() {
        try {
            RequestQueue queue = queue();
            // This is Volley's private set of requests that were added and are not yet finished;
            // its size is the number still outstanding.
            Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            // A missing queue counts as zero pending, so answered() is true before the first
            // request.
            return queue == null ? 0 : ((java.util.Set<?>) current.get(queue)).size();
        } catch (Exception e) {
            // Reflection failures are rethrown unchecked so that lambdas such as
            // waitFor(TestSupport::answered) need not declare them.
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets to null every static non-final field named instance in com.ralvotor.whitelabel.<name>,
     * so later code does not see this test's object through that field. The class's other static
     * fields keep their values.
     */
    public static void drop(String name) throws Exception {
        {
            for (Field f : Class.forName("com.ralvotor.whitelabel." + name).getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getName().equals("instance")) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    private static Object field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The served config of this app. */
    public static JSONObject config() {
        // Returns this app's entry in the server's configs data, keyed by package name.
        // optJSONObject gives null when the entry is absent, as after AppConfigTest removes it.
        return StubServer.data("configs").optJSONObject("com.ralvotor.sanjivsaigal");
    }

    /** Saves a config as a fetch would, so the next AppConfig.init reads it. */
    public static void saveConfig(JSONObject data) throws Exception {
        // Writes to the same preference file and key that AppConfigTest reads back after a real
        // fetch. The AppConfig singleton is then dropped so that the next init reads this data
        // rather than reusing an old instance.
        Helper.savePreference(context(), "AppConfig", "AppConfigData", data.toString());
        drop("config.AppConfig");
    }

    /** The params of the last analytics event of that name in this test, or null. */
    public static Bundle lastEvent(String name) {
        // Walks backwards so that the newest matching event wins. Events from earlier tests are
        // not seen because dropSingletons clears the list.
        for (int i = FirebaseAnalytics.events.size() - 1; i >= 0; i--)
            if (FirebaseAnalytics.events.get(i).first.equals(name)) return FirebaseAnalytics.events.get(i).second;
        return null;
    }

    /**
     * Runs the main looper until the condition holds (network answers arrive on other threads). A
     * frame's time passes each round, so layout passes and delayed messages come as they would.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows up to 500 rounds, each advancing the looper 20 ms and sleeping 20 ms of real
        // time, about ten seconds of wall time before failing.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a result that arrived during the
        // final sleep still passes.
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
