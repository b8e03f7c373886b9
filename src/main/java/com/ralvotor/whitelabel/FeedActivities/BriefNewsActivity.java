/*
 * Hosts BriefNewsFragment in the content area, passing it the chosen category, the config's full
 * category list and its brief settings.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.model.AppSettings;

/**
 * The brief screen: BriefNewsFragment over the posts of the category in extra "category", in the
 * config's brief settings.
 */
public class BriefNewsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Category category = getIntent().getParcelableExtra("category");
        setTitle(category.name);
        AppSettings settings = AppConfig.init(this).menuConfig;
        // replace, not add, so a recreated activity does not stack a second fragment over the
        // restored one.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, BriefNewsFragment.newInstance(category, settings.categories, settings.briefConfig)).commit();
    }
}
