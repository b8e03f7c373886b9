/*
 * Builds the main tab screen: a ViewPager tied to the TabLayout, with one FeedPagerFragment per
 * configured category plus a last My Feed page. Tabs are first drawn from the config already
 * loaded, then redrawn when fetchConfig succeeds. The intro check runs after that fetch, whatever
 * its result. Followed category ids live in CategoryStore and in a preference kept per website.
 * The Follow item toggles the current category and forces the My Feed page to be rebuilt. onResume
 * passes the read story ids to every feed page.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.PersonalisedFeed.UserFeedFragment;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.BreakingNewsBanner;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.model.AppSettings;
import com.ralvotor.whitelabel.mvp.intro.IntroActivity;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AlarmReceiver;
import com.ralvotor.whitelabel.polls.PollsActivity;
import com.ralvotor.whitelabel.store.CategoryStore;

import java.util.ArrayList;

/**
 * The launcher: fetches the config, shows the intro tour on first run and the configured
 * categories as tabs, each a FeedPagerFragment (category "0" is the main feed), then My Feed, the
 * posts of the categories the reader follows (the Follow menu item on a category tab). With the
 * config's popular news on, the daily popular-news alarm is set at its hour and minute.
 */
public class MainActivityNewDesign extends AppCompatActivity {
    private ViewPager pager;
    private FragmentStatePagerAdapter pagerAdapter;
    /**
     * Starts empty, so the pager sees only My Feed until showCategories runs. My Feed's index is
     * always categories.size().
     */
    private ArrayList<Category> categories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new_design);
        pager = findViewById(R.id.pager);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            /** As a category page does for its sub-tabs; My Feed tells its own screen. */
            @Override
            public void onPageSelected(int position) {
                // categories.size() is My Feed's index, past the end of categories, so get would
                // throw there.
                if (position == categories.size()) return;
                AnalyticsHelper.getInstance(MainActivityNewDesign.this).logCategoryView(categories.get(position));
                AnalyticsHelper.getInstance(MainActivityNewDesign.this).logScreenView(categories.get(position).name, MainActivityNewDesign.this);
            }
        });
        final AppConfig config = AppConfig.init(this);
        new BreakingNewsBanner(this, findViewById(R.id.breakingNewsLL), false).render();
        // Drawn from whatever config is already loaded, so tabs appear before the network answer.
        showCategories();
        config.fetchConfig(new AppConfig.ConfigCallback() {
            @Override
            public void onResult(boolean status) {
                // A successful fetch rebuilds the adapter with the fresh category list.
                if (status) showCategories();
                // Runs even when the fetch failed, using the config held so far.
                openIntroOnFirstRun();
            }
        });
    }

    private void showCategories() {
        AppSettings settings = AppConfig.getInstance().menuConfig;
        if (settings == null) return;
        categories = settings.categories;
        // Runs each time the tabs are shown; hour 8 and minute 30 set the alarm for 08:30.
        if (settings.sectionConfig != null && settings.sectionConfig.enabled)
            new AlarmReceiver().scheduleDailyAlarm(this, settings.sectionConfig.hour, settings.sectionConfig.minute);
        // Runs before the adapter is set, so CategoryStore holds the saved ids before any page is
        // created.
        loadFollowed();
        // A new adapter each time drops the old pages; BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps
        // only the visible page resumed.
        pager.setAdapter(pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                if (position == categories.size()) return new UserFeedFragment();
                return FeedPagerFragment.newInstance(categories.get(position));
            }

            @Override
            public int getCount() {
                // One page more than there are categories: 5 categories give 6 pages, with My Feed
                // at index 5.
                return categories.size() + 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == categories.size() ? getString(R.string.my_feed) : categories.get(position).name;
            }

            /** My Feed is made anew when the followed categories change. */
            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes notifyDataSetChanged destroy and recreate that page, while
                // category pages stay as they are.
                return object instanceof UserFeedFragment ? POSITION_NONE : POSITION_UNCHANGED;
            }
        });
    }

    /**
     * Back from a story: the feeds show the posts read as read, and the main feed no longer shows
     * the polls voted on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Read once and shared by every FeedPagerFragment the manager currently holds, including
        // pages off screen.
        ArrayList<String> readIds = FeedDatabaseHelper.getInstance(this).getReadStoryIds();
        for (Fragment fragment : getSupportFragmentManager().getFragments())
            if (fragment instanceof FeedPagerFragment) {
                ((FeedPagerFragment) fragment).setReadIds(readIds);
                ((FeedPagerFragment) fragment).reloadItems();
            }
    }

    private void openIntroOnFirstRun() {
        AppSettings settings = AppConfig.getInstance().menuConfig;
        // first_time_brief defaults to true, so the intro opens until false is stored under
        // IntroActivity's preference name.
        if (settings != null && settings.introConfig != null && settings.introConfig.isEnabled()
                && Helper.getBooleanPreference(this, IntroActivity.class.getName(), "first_time_brief", true)) {
            startActivity(new Intent(this, IntroActivity.class));
            // finish removes the main screen, so going back from the intro does not return to it.
            finish();
        }
    }

    /**
     * Selects the tab of the category; subCategoryPosition is passed on to its sub-tabs.
     */
    public void openCategory(Category category, boolean smoothScroll, int subCategoryPosition) {
        for (int i = 0; i < categories.size(); i++) {
            // Matched by id, so a category object built elsewhere still finds its tab; an id with
            // no tab does nothing.
            if (categories.get(i).id.equals(category.id)) {
                pager.setCurrentItem(i, smoothScroll);
                ((FeedPagerFragment) pagerAdapter.instantiateItem(pager, i)).selectPageDelayed(subCategoryPosition);
                return;
            }
        }
    }

    /**
     * The followed category ids go into CategoryStore from the preference that keeps them as a
     * list ("[1, 3]"), which is written back so the personalised feed always finds it.
     */
    private void loadFollowed() {
        String saved = Helper.getPreference(this, MainActivityNewDesign.class.getName(), followedKey());
        // Cleared first, so ids from an earlier call or from another website do not remain.
        CategoryStore.instance.getAll().clear();
        // "[1, 3]" becomes "1, 3", is split into "1" and " 3", and is trimmed to 1 and 3. "[]"
        // yields one empty piece, which is skipped.
        for (String id : saved == null ? new String[0] : saved.replace("[", "").replace("]", "").split(","))
            if (!id.trim().isEmpty()) CategoryStore.instance.getAll().add(id.trim());
        // Written back as getAll().toString(), the bracketed form parsed above.
        Helper.savePreference(this, MainActivityNewDesign.class.getName(), followedKey(), CategoryStore.instance.getAll().toString());
    }

    private String followedKey() {
        // Keyed per website id, so followed categories of different websites are kept apart.
        return "preferCategory" + AppConfig.getInstance().websiteId;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.follow, Menu.NONE, R.string.follow).setCheckable(true);
        // Items with an intent fall through to super in onOptionsItemSelected, which leaves the
        // menu to start the intent.
        menu.add("Notifications").setIntent(new Intent(this, NotificationHubActivity.class));
        menu.add(Menu.NONE, R.id.menu_polls, Menu.NONE, R.string.polls);
        menu.add(Menu.NONE, R.id.action_epaper, Menu.NONE, "E-paper");
        menu.add("Videos").setIntent(new Intent(this, FabricateAllPostActivity.class));
        menu.add(Menu.NONE, R.id.menu_popular, Menu.NONE, "Popular");
        menu.add(Menu.NONE, R.id.menu_brief, Menu.NONE, "Brief");
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean onCategory = pager.getCurrentItem() < categories.size();
        // onCategory is tested first, so categories.get is never reached on the My Feed page.
        menu.findItem(R.id.follow).setVisible(onCategory)
                .setChecked(onCategory && CategoryStore.instance.getAll().contains(categories.get(pager.getCurrentItem()).id));
        menu.findItem(R.id.menu_brief).setVisible(onCategory);
        return true;
    }

    /**
     * Follow: the current category tab's posts join My Feed, or leave it when followed already.
     * Brief: the current category tab's posts in the brief screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_polls) {
            startActivity(new Intent(this, PollsActivity.class).putExtra("screen", "menu"));
            return true;
        }
        if (item.getItemId() == R.id.action_epaper) {
            Helper.openEpaper(this);
            return true;
        }
        if (item.getItemId() == R.id.menu_popular) {
            startActivity(new Intent(this, PopularNewsActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.menu_brief && pager.getCurrentItem() < categories.size()) {
            startActivity(new Intent(this, BriefNewsActivity.class).putExtra("category", categories.get(pager.getCurrentItem())));
            return true;
        }
        // Any other item, or Follow on the My Feed page, goes to super.
        if (item.getItemId() != R.id.follow || pager.getCurrentItem() >= categories.size()) return super.onOptionsItemSelected(item);
        String id = categories.get(pager.getCurrentItem()).id;
        // A toggle: remove returns false when the id was absent, and it is then added. Following
        // "3" with [1] gives [1, 3]; doing it again gives [1].
        if (!CategoryStore.instance.getAll().remove(id)) CategoryStore.instance.getAll().add(id);
        // Saved at once, so loadFollowed finds the same ids the next time showCategories runs.
        Helper.savePreference(this, MainActivityNewDesign.class.getName(), followedKey(), CategoryStore.instance.getAll().toString());
        // Rebuilds only My Feed, since getItemPosition returns POSITION_NONE for it alone.
        pagerAdapter.notifyDataSetChanged();
        return true;
    }
}
