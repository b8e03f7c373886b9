package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvotor.whitelabel.config.Category;

/**
 * Placeholder for the feed of the custom_cat_object category, which is not written yet: it shows
 * the category's name.
 */
public class CustomCategoryActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText(((Category) getIntent().getParcelableExtra("custom_cat_object")).name);
        setContentView(name);
    }
}
