/*
 * Builds a three-column grid in code, requests the first page of up to 100 items for the
 * "title_id" extra, and hands the answer's "data" object to show(). Subclasses override url() and
 * show() to list other things under the same title id, and the protected grid is shared with them
 * for that. A failed request shows a no-internet toast and leaves the grid empty.
 */
package com.ralvotor.whitelabel.EPaper;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.EPaper.coreClasses.TitleItem;
import com.ralvotor.whitelabel.EPaper.desgin.adapter.RecentIssuesAdapter;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.RequestManager;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * All issues of a title ("title_id"), newest first; a tap opens the issue.
 */
public class VolumeListActivity extends AppCompatActivity {
    /**
     * Created in onCreate before the request is queued, so show() always finds it set.
     */
    protected GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setId(android.R.id.list);
        setContentView(grid);
        // Title id 42 gives url() + "42/page/1/record/100"; only page 1 is requested here.
        RequestManager.getInstance(this).addRequest(url() + getIntent().getStringExtra("title_id") + "/page/1/record/100", response -> {
            // An answer with status false is dropped without any message.
            if (response.optBoolean("status")) show(response.optJSONObject("data"));
        }, error -> Helper.showToast(this, getString(R.string.no_internet)), false);
    }

    /** The list's url, up to the title id. */
    protected String url() {
        return AppConfig.titleVolumesUrl;
    }

    protected void show(JSONObject data) {
        ArrayList<TitleItem> issues = TitleItem.list(data.optJSONArray("volumes"));
        grid.setAdapter(new RecentIssuesAdapter(this, R.layout.recent_item, issues));
        grid.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, VolumeDescriptionActivity.class)
                .putExtras(getIntent()).putExtra("productObj", issues.get(position))));
    }
}
