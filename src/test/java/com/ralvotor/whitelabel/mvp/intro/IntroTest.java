/*
 * Tests the first-run intro tour. The launcher hands off to IntroActivity once, the tour's pages
 * take their images from DataCache's bitmap cache under keys such as "0 tour", and pages made
 * again after recreation keep the image for their position. Bitmaps are put in the cache before
 * the activity starts, so the pages can be checked without any image download.
 */
package com.ralvotor.whitelabel.mvp.intro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.TestSupport;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.utilities.DataCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IntroTest extends TestSupport {
    @Test
    public void firstRunShowsTourOnce() throws Exception {
        MainActivityNewDesign main = Robolectric.buildActivity(MainActivityNewDesign.class).setup().get();
        // On a first run the launcher finishes itself after starting the intro, so waiting for
        // isFinishing means the start has already been recorded.
        waitFor(main::isFinishing);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), started.getComponent().getClassName());

        Bitmap preloaded = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The cache key is the page index followed by " tour". A preloaded bitmap lets the test
        // prove that the page used the cache.
        DataCache.getInstance().getBitmapCache().put("0 tour", preloaded);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, started).setup().get();
        ViewPager pager = intro.findViewById(R.id.intro_view_pager);
        // Three pages, matching the three intro image URLs that AppConfigTest finds in the served
        // config.
        assertEquals(3, pager.getAdapter().getCount());
        // Runs posted work, such as setting the page image, before the image view is checked.
        ShadowLooper.idleMainLooper();
        ImageView first = intro.findViewById(R.id.intro_image_view);
        assertSame(preloaded, ((BitmapDrawable) first.getDrawable()).getBitmap());
        TextView skip = intro.findViewById(R.id.skip_button);
        // On the last page, index 2, the skip button reads "Got it".
        pager.setCurrentItem(2);
        assertEquals("Got it", skip.getText().toString());
        skip.performClick();
        assertEquals(MainActivityNewDesign.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());

        // A second launch must stay open and start nothing, proving the tour shows only once.
        // Waiting for every request to be answered first gives any late start a chance to happen
        // before the check.
        MainActivityNewDesign again = Robolectric.buildActivity(MainActivityNewDesign.class).setup().get();
        waitFor(TestSupport::answered);
        assertFalse(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void pagesKeepTheirImagesWhenMadeAgain() throws Exception {
        saveConfig(config());
        AppConfig.init(context());
        Bitmap first = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), second = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        DataCache.getInstance().getBitmapCache().put("0 tour", first);
        DataCache.getInstance().getBitmapCache().put("1 tour", second);
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.intro_view_pager)).setCurrentItem(1);
        // a rotation makes the screen and its pages again
        controller.recreate();
        ViewPager pager = controller.get().findViewById(R.id.intro_view_pager);
        // Asks the adapter for the page at position 1 after the recreate and checks the image view
        // of its fragment.
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        assertSame(second, ((BitmapDrawable) ((ImageView) page.findViewById(R.id.intro_image_view)).getDrawable()).getBitmap());
    }
}
