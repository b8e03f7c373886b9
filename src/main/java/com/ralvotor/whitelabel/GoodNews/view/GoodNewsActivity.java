package com.ralvotor.whitelabel.GoodNews.view;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvotor.whitelabel.config.Post;

import java.util.ArrayList;

/**
 * Placeholder for the story pager, which is not written yet: it shows the title of the post at pos
 * of the posts extra.
 */
public class GoodNewsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Post> posts = (ArrayList<Post>) getIntent().getSerializableExtra("posts");
        TextView title = new TextView(this);
        title.setText(posts.get(getIntent().getIntExtra("pos", 0)).title);
        setContentView(title);
    }
}
