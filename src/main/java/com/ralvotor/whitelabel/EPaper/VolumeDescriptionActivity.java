/*
 * Shows one issue passed in as a Serializable TitleItem. The screen title comes from the "title"
 * extra, which VolumeListActivity forwards, the date goes through Helper.formatDate, and the cover
 * is loaded through Picasso.
 */
package com.ralvotor.whitelabel.EPaper;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.EPaper.coreClasses.TitleItem;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

/**
 * One issue of a title (extra "productObj"): its cover and date under the title's name.
 */
public class VolumeDescriptionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recent_item);
        TitleItem issue = (TitleItem) getIntent().getSerializableExtra("productObj");
        setTitle(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.recentTV)).setText(Helper.formatDate(issue.getLatestDate()));
        // TitleItem keeps a missing cover as null, which Picasso treats as no image, leaving the
        // placeholder in place.
        Picasso.with(this).load(issue.getCoverUrl()).placeholder(R.drawable.placeholder_default_image).into((ImageView) findViewById(R.id.recentIV));
    }
}
