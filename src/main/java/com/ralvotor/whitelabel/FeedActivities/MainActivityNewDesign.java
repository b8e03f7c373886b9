package com.ralvotor.whitelabel.FeedActivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.model.AppSettings;
import com.ralvotor.whitelabel.mvp.intro.IntroActivity;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

/**
 * The launcher: fetches the config, shows the intro tour on first run and the configured
 * categories as tabs, each a FeedPagerFragment (category "0" is the main feed).
 */
public class MainActivityNewDesign extends AppCompatActivity {
    private ViewPager pager;
    private FragmentStatePagerAdapter pagerAdapter;
    private ArrayList<Category> categories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new_design);
        pager = findViewById(R.id.pager);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
        final AppConfig config = AppConfig.init(this);
        showCategories();
        config.fetchConfig(new AppConfig.ConfigCallback() {
            @Override
            public void onResult(boolean status) {
                if (status) showCategories();
                openIntroOnFirstRun();
            }
        });
    }

    private void showCategories() {
        AppSettings settings = AppConfig.getInstance().menuConfig;
        if (settings == null) return;
        categories = settings.categories;
        pager.setAdapter(pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return FeedPagerFragment.newInstance(categories.get(position));
            }

            @Override
            public int getCount() {
                return categories.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return categories.get(position).name;
            }
        });
    }

    /**
     * Back from a story: the feeds show the posts read as read.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ArrayList<String> readIds = FeedDatabaseHelper.getInstance(this).getReadStoryIds();
        for (Fragment fragment : getSupportFragmentManager().getFragments())
            if (fragment instanceof FeedPagerFragment) ((FeedPagerFragment) fragment).setSelectedItems(readIds);
    }

    private void openIntroOnFirstRun() {
        AppSettings settings = AppConfig.getInstance().menuConfig;
        if (settings != null && settings.introConfig != null && settings.introConfig.isEnabled()
                && Helper.getBooleanPreference(this, IntroActivity.class.getName(), "first_time_brief", true)) {
            startActivity(new Intent(this, IntroActivity.class));
            finish();
        }
    }

    /**
     * Selects the tab of the category; subCategoryPosition is passed on to its sub-tabs.
     */
    public void openCategory(Category category, boolean smoothScroll, int subCategoryPosition) {
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).id.equals(category.id)) {
                pager.setCurrentItem(i, smoothScroll);
                ((FeedPagerFragment) pagerAdapter.instantiateItem(pager, i)).selectPageDelayed(subCategoryPosition);
                return;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.action_epaper, Menu.NONE, "E-paper");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_epaper) {
            Helper.openEpaper(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
