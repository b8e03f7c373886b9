/*
 * Shows one thumbnail row for each Post in a RecyclerView list. onCreateViewHolder inflates the
 * row layout, and onBindViewHolder first empties the recycled row's image view, then has Glide
 * load that post's thumbnail into it with a placeholder while the load runs. The list is kept by
 * reference, and its live size is the item count.
 */
package com.ralvotor.whitelabel.mvp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.config.Post;

import java.util.ArrayList;

public final class PlayListVideoAdapter extends RecyclerView.Adapter<PlayListVideoAdapter.VideoViewHolder> {

    private final Context context;
    /**
     * Kept by reference, so the caller's later changes to this list decide what getItemCount and
     * bind see.
     */
    private ArrayList<Post> playListVideos;

    public PlayListVideoAdapter(Context context, ArrayList<Post> playListVideos){
        this.context = context;
        this.playListVideos = playListVideos;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_play_list_view, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // Clearing first matters because loadThumbnail does nothing for a null URL, so without it
        // a reused row would keep the previous post's image.
        holder.clearThumbnail();
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return playListVideos.size();
    }

    public final class VideoViewHolder extends RecyclerView.ViewHolder {
        public VideoViewHolder(View itemView) {
            super(itemView);

        }

        private void loadThumbnail(String thumbnailUrl) {
            // A null thumbnail leaves the image view empty, as onBindViewHolder has just cleared
            // it.
            if(thumbnailUrl != null) {
                Glide.with(context)
                        .load(thumbnailUrl)
                        .asBitmap().centerCrop()
                        .placeholder(R.drawable.placeholder_default_image)
                        .into((ImageView) itemView.findViewById(R.id.video_thumbnail_image_view));
            }
        }

        public final void clearThumbnail() {
            ((ImageView) itemView.findViewById(R.id.video_thumbnail_image_view)).setImageDrawable(null);
        }

        public final void bind(int position) {
            // position must be within the list, since get throws for an index at or past its size.
            Post video = playListVideos.get(position);
            loadThumbnail(video.thumbnail);
        }
    }
}
