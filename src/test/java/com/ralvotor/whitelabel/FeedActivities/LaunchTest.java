/*
 * Starts the launcher against the stub server and checks that its tab strip is built from the
 * served categories: eight tabs, with Home first, Sports fourth and My Feed last.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.*;

import com.google.android.material.tabs.TabLayout;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends TestSupport {
    @Test
    public void showsServedCategories() throws Exception {
        MainActivityNewDesign activity = Robolectric.buildActivity(MainActivityNewDesign.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The tabs are added only after the categories are served, so the test waits for all eight
        // before reading titles.
        waitFor(() -> tabs.getTabCount() == 8);
        assertEquals("Home", tabs.getTabAt(0).getText());
        assertEquals("Sports", tabs.getTabAt(3).getText());
        assertEquals("My Feed", tabs.getTabAt(7).getText());
    }
}
