/*
 * Binds TitleItem issues into grid cells. ViewHolder.of either reuses a recycled cell's holder
 * from its tag or inflates the given layout. The cell's text then gets the formatted issue date,
 * and its image gets the cover through Picasso with a placeholder.
 */
package com.ralvotor.whitelabel.EPaper.desgin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.EPaper.coreClasses.TitleItem;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * A grid cell per issue: its cover and date.
 */
public class RecentIssuesAdapter extends ArrayAdapter<TitleItem> {
    /**
     * Kept for ViewHolder.of, which inflates it for new cells.
     */
    private final int layout;

    public RecentIssuesAdapter(Context context, int layout, ArrayList<TitleItem> issues) {
        super(context, layout, issues);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = ViewHolder.of(view, parent, layout);
        TitleItem issue = getItem(position);
        holder.text.setText(Helper.formatDate(issue.getLatestDate()));
        Picasso.with(getContext()).load(issue.getCoverUrl()).placeholder(R.drawable.placeholder_default_image).into(holder.image);
        return holder.view;
    }

    /** The cell's views, kept in its tag (RecentClipsAdapter uses the same cells). */
    public static class ViewHolder {
        public View view;
        public ImageView image;
        public TextView text;

        static ViewHolder of(View view, ViewGroup parent, int layout) {
            // Expects every recycled view to come from this method, since its tag is cast to
            // ViewHolder without a check.
            if (view != null) return (ViewHolder) view.getTag();
            ViewHolder holder = new ViewHolder();
            // With attachToRoot false the grid adds the returned view itself; parent only supplies
            // the layout params.
            holder.view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            holder.image = holder.view.findViewById(R.id.recentIV);
            holder.text = holder.view.findViewById(R.id.recentTV);
            holder.view.setTag(holder);
            return holder;
        }
    }
}
