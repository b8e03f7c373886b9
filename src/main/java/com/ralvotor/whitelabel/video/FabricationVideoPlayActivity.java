/*
 * Builds an ExoPlayer screen in code and starts playback as soon as the screen is created.
 * onCreate makes a PlayerView and a player, then one shared data source factory that source() uses
 * to turn each URL into an HLS or progressive media source. With a parcelled list of feed items,
 * the requested URL goes first in a concatenated queue, followed by the list's later playable
 * items. The player is released in onDestroy, so it lives exactly as long as the activity.
 */
package com.ralvotor.whitelabel.video;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.config.FeedItem;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

/**
 * The video screen: plays the "video_url" extra (an HLS stream, such as live TV, or a media file)
 * from the start. With a "videos" list, the list's videos after that one are queued behind it.
 */
public class FabricationVideoPlayActivity extends AppCompatActivity {
    public SimpleExoPlayer player;
    private DataSource.Factory sourceFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayerView playerView = new PlayerView(this);
        setContentView(playerView);
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());
        playerView.setPlayer(player);
        // HTTP requests carry the app's user agent, use 8000 ms connect and read timeouts, and may
        // follow redirects between http and https; the outer factory also serves local and content
        // URIs.
        sourceFactory = new DefaultDataSourceFactory(this, null,
                new DefaultHttpDataSourceFactory(Util.getUserAgent(this, getString(R.string.app_name)), null, 8000, 8000, true));
        String url = getIntent().getStringExtra("video_url");
        ArrayList<FeedItem> videos = getIntent().getParcelableArrayListExtra("videos");
        // Without a list, only the requested URL plays; url must be non-null on both branches,
        // because Uri.parse and url.equals both use it.
        if (videos == null) {
            player.prepare(source(url));
        } else {
            ConcatenatingMediaSource queue = new ConcatenatingMediaSource();
            queue.addMediaSource(source(url));
            // Flips to true at the list item whose URL matches the requested one and stays true,
            // so only later items are queued. Example: list A, B, C with url B gives the queue B,
            // C, and A is skipped. If no item matches, only the requested URL plays.
            boolean after = false;
            for (FeedItem video : videos) {
                if (after && Helper.isNotEmpty(video.getVideoUrl())) queue.addMediaSource(source(video.getVideoUrl()));
                // The flag is updated after the add check, so the matching item itself is not
                // queued a second time; items with empty URLs are never added.
                after |= url.equals(video.getVideoUrl());
            }
            player.prepare(queue);
        }
        player.setPlayWhenReady(true);
    }

    private MediaSource source(String url) {
        Uri uri = Uri.parse(url);
        // The stream type is inferred from the URI, so a playlist URL such as one ending in .m3u8
        // gets an HLS source, and everything else goes through the extractor source.
        if (Util.inferContentType(uri) == C.TYPE_HLS) return new HlsMediaSource.Factory(sourceFactory).createMediaSource(uri);
        return new ExtractorMediaSource.Factory(sourceFactory).createMediaSource(uri);
    }

    @Override
    protected void onDestroy() {
        // Frees the player's decoders and loads before the activity is torn down.
        player.release();
        super.onDestroy();
    }
}
