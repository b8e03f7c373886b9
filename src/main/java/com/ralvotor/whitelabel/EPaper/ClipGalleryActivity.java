/*
 * Shows one clip large, taken from the list and index the caller put in the intent. It reuses the
 * grid cell layout: the caption goes in the text view and the image is loaded by Picasso, with a
 * placeholder shown while it loads.
 */
package com.ralvotor.whitelabel.EPaper;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.EPaper.coreClasses.Clip;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The clip at "position" of "cliplist", large, with its caption.
 */
public class ClipGalleryActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recent_item);
        // The whole list travels as a Serializable extra, and the position defaults to 0 when
        // absent.
        Clip clip = ((ArrayList<Clip>) getIntent().getSerializableExtra("cliplist")).get(getIntent().getIntExtra("position", 0));
        ((TextView) findViewById(R.id.recentTV)).setText(clip.caption);
        Picasso.with(this).load(clip.imageUrl).placeholder(R.drawable.placeholder_default_image).into((ImageView) findViewById(R.id.recentIV));
    }
}
