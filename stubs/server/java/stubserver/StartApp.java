/*
 * Starts the stub server, runs the launcher activity under Robolectric, then follows the chain of
 * started activities, building each one from the intent the previous screen sent. After each
 * screen settles, its visible non-empty texts are printed depth-first under its class name. The
 * chain stops at the first screen that starts nothing.
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the launcher under Robolectric against the stub server
 * and prints the texts each screen shows, in order.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        StubServer.start();
        Activity activity = Robolectric.buildActivity(MainActivityNewDesign.class).setup().get();
        settle();
        print(activity);
        // Only the first queued start is followed; getNextStartedActivity removes it, so any other
        // screens this one starts go unprinted.
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null) {
            // Passing the intent gives the new screen its extras.
            Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            settle();
            print(shown);
            next = shadowOf(shown).getNextStartedActivity();
        }
    }

    private static void settle() throws InterruptedException {
        // About three seconds of idling and sleeping lets background loads post their results to
        // the main looper.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
