/*
 * Reuses VolumeListActivity's grid, title and request, replacing only the url and how the answer's
 * data is shown. It lists clips instead of issues and opens ClipGalleryActivity on a tap.
 */
package com.ralvotor.whitelabel.EPaper;

import android.content.Intent;
import android.os.Bundle;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.EPaper.coreClasses.Clip;
import com.ralvotor.whitelabel.EPaper.desgin.adapter.RecentClipsAdapter;
import com.ralvotor.whitelabel.config.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * All clips of a title ("title_id"), newest first; a tap opens the clip gallery there.
 */
public class ClipsListActivity extends VolumeListActivity {
    @Override
    protected String url() {
        return AppConfig.clipByTitleUrl;
    }

    @Override
    protected void show(JSONObject data) {
        ArrayList<Clip> clips = new ArrayList<>();
        JSONArray list = data.optJSONArray("clips");
        // A missing "clips" array leaves the list empty, so the grid shows nothing.
        for (int i = 0; list != null && i < list.length(); i++) clips.add(new Clip(list.optJSONObject(i)));
        grid.setAdapter(new RecentClipsAdapter(this, R.layout.recent_item, clips));
        // The full list is sent with the tapped index, so the gallery picks the clip itself.
        grid.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, ClipGalleryActivity.class)
                .putExtra("position", position).putExtra("cliplist", clips)));
    }
}
