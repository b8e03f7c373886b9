/*
 * Builds a full-screen ViewPager in code and fetches the first twenty trending posts for the app's
 * feed key. Once they arrive, the pager gets an adapter that makes one PopularNewsFragment per
 * post, all sharing one card style. Until the response comes, the pager has no adapter and shows
 * nothing. A failed request only shows a toast.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.config.config.AdLayoutStyle;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.RequestManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The popular posts (AppConfig.trendingPostsUrl, the most read first), one card page each,
 * styled by the popular_news settings.
 */
public class PopularNewsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Popular");
        final ViewPager pager = new ViewPager(this);
        // The adapter adds page fragments into the pager by its id, so the pager must have one.
        pager.setId(R.id.pager);
        setContentView(pager);
        AppConfig config = AppConfig.init(this);
        // Fallback style built from an empty JSON object, kept when the section config path
        // throws, for example on a null menuConfig or sectionConfig.
        AdLayoutStyle style = new AdLayoutStyle(new JSONObject());
        try {
            style = config.menuConfig.sectionConfig.style;
        } catch (Exception e) {
            e.printStackTrace();
        }
        final AdLayoutStyle cardStyle = style;
        RequestManager.getInstance(this).addRequest(AppConfig.trendingPostsUrl + config.feedKey + "/page/1/record/20", response -> {
            final ArrayList<Post> posts = new ArrayList<>();
            JSONArray data = response.optJSONArray("data");
            // A missing data array leaves posts empty, so the adapter reports zero pages.
            for (int i = 0; data != null && i < data.length(); i++) posts.add(new Post(data.optJSONObject(i)));
            pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return PopularNewsFragment.newInstance(posts.get(position), posts, cardStyle, position);
                }

                @Override
                public int getCount() {
                    return posts.size();
                }
            });
        }, error -> Helper.showToast(this, getString(R.string.no_data_found)), false);
    }
}
