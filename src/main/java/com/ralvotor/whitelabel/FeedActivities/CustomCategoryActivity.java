/*
 * Shows one category, passed as a Parcelable, in a FeedPagerFragment that fills the content area,
 * titled with the category's name.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvotor.whitelabel.config.Category;

/**
 * The feed of the custom_cat_object category (a home banner's inner category), as its tab shows it.
 */
public class CustomCategoryActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Category category = getIntent().getParcelableExtra("custom_cat_object");
        setTitle(category.name);
        // Only on first creation: after a restore, the fragment manager brings the fragment back
        // itself, and adding it again would stack two.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, FeedPagerFragment.newInstance(category)).commit();
    }
}
