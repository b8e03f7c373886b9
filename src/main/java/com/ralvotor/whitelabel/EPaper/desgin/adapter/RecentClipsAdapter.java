/*
 * Binds clips into the same cell layout as issues, borrowing RecentIssuesAdapter.ViewHolder to
 * inflate or reuse cells. The layout passed in must therefore contain recentIV and recentTV.
 */
package com.ralvotor.whitelabel.EPaper.desgin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.EPaper.coreClasses.Clip;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * A grid cell per clip: its image and caption.
 */
public class RecentClipsAdapter extends ArrayAdapter<Clip> {
    private final int layout;

    public RecentClipsAdapter(Context context, int layout, ArrayList<Clip> clips) {
        super(context, layout, clips);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled cell returns the holder stored in its tag; a new cell is inflated and tagged.
        RecentIssuesAdapter.ViewHolder holder = RecentIssuesAdapter.ViewHolder.of(view, parent, layout);
        Clip clip = getItem(position);
        holder.text.setText(clip.caption);
        Picasso.with(getContext()).load(clip.imageUrl).placeholder(R.drawable.placeholder_default_image).into(holder.image);
        return holder.view;
    }
}
