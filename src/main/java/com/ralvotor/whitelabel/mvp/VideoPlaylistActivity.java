/*
 * Plays the videos of a list of posts back to back in one ExoPlayer while a RecyclerView lists all
 * of the posts. onCreate checks the network, builds the adapter and an empty
 * ConcatenatingMediaSource, then fills items from PlaylistCache or, failing that, from the
 * intent's "newsItems" extra. queueVideos skips YouTube entries; for each other post,
 * initializePlayer creates the player once, appends that post's media source and prepares the
 * player with the whole concatenation. onStop releases the player on every version, and onPause
 * also does so on API 23 and below. Leaving picture-in-picture makes finish restart the main
 * activity's task instead of just closing.
 */
package com.ralvotor.whitelabel.mvp;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.PlaylistCache;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.other.logging.DebugLog;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class VideoPlaylistActivity extends BaseActivity {
    private static final String TAG = VideoPlaylistActivity.class.getSimpleName();
    /**
     * Must be created in onCreate before any video is queued; initializePlayer throws through its
     * uninitialized-property checks when this is null.
     */
    private ConcatenatingMediaSource concatenatingMediaSource;
    /**
     * Filled by savePlayerState from the last player before that player is released.
     */
    private long playbackPosition;
    private boolean playWhenReady;
    private int currentWindowIndex;
    private PlayListVideoAdapter videoPlaylistAdapter;
    /**
     * Set when picture-in-picture ends; it switches finish to restarting the main activity's task.
     */
    private boolean restartTask;
    private VideoPlaylistActivity mContext;
    private ArrayList<Post> items = new ArrayList<>();

    private boolean autoPlay = true;
    private SimpleExoPlayer player;
    public static final VideoPlaylistActivity.Companion Companion = new VideoPlaylistActivity.Companion();
    /**
     * Lazily created id-to-View map used by findViewCached.
     */
    private HashMap viewCache;

    /**
     * Builds a source for one video URI. The HTTP source uses 8000 ms connect and read timeouts
     * and allows redirects between http and https. Util.inferContentType picks the type from the
     * URI: a path ending in .m3u8 becomes an HlsMediaSource, a plain file such as .mp4 an
     * ExtractorMediaSource, and DASH or SmoothStreaming URIs throw IllegalStateException.
     */
    private MediaSource createMediaSource(Uri uri) {
        if (mContext == null)
            Intrinsics.throwUninitializedPropertyAccessException("mContext");

        String userAgent = Util.getUserAgent(mContext, getResources().getString(R.string.app_name)); //creating a media source
        DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null, 8000,
                8000, true);
        if (mContext == null)
            Intrinsics.throwUninitializedPropertyAccessException("mContext");

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mContext, null,
                httpDataSourceFactory);
        BaseMediaSource mediaSource;
        switch(Util.inferContentType(uri)) {
            case C.TYPE_HLS:
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory).setTag(uri).createMediaSource(uri);
                break;
            case C.TYPE_OTHER:
                mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).setTag(uri).createMediaSource(uri);
                break;
            default:
                throw new IllegalStateException("Unsupported type: "+ Util.inferContentType(uri));
        }
        return mediaSource;
    }

    /**
     * A non-empty videoType decides alone: only "youtube" in any letter case counts, and the host
     * is not checked, so type "mp4" on a youtu.be link returns false. With an empty type, the host
     * must be one of the three YouTube hosts. Any exception is printed and treated as not YouTube.
     */
    private boolean isYoutubeUrl(Uri uri,String videoType) {
        boolean isYoutubeUrl = false;

        try {
            if (Helper.isNotEmpty(videoType)) {
                if (StringsKt.equals(videoType, "youtube", true)) {
                    return true;
                }
            } else {
                String host = uri.getHost();
                // The short and mobile hosts are YouTube too.
                if ("www.youtube.com".equals(host) || "youtu.be".equals(host) || "m.youtube.com".equals(host))
                    return true;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isYoutubeUrl;
    }

    /**
     * YouTube posts stay in items for the list but are never added to the player. Each other post
     * triggers its own initializePlayer call, so the player is prepared again after every append.
     */
    private void queueVideos() {
        Iterator<Post> iterator = this.items.iterator();
        while(iterator.hasNext()) {
            Post it = iterator.next();
            Uri uri = Uri.parse(it.videoUrl);
            Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.parse(item.youTubeUrl)");

            String videoType = it.getVideoType();
            Intrinsics.checkExpressionValueIsNotNull(videoType, "item.videoType");

            if (!this.isYoutubeUrl(uri,videoType))
            {
                this.initializePlayer(uri, "");
            }
        }

    }

    /**
     * The player is created only on the first call or after a release. Every call attaches it to
     * the view, appends the uri's source to the concatenation and prepares the player with all
     * sources queued so far.
     */
    private void initializePlayer(Uri uri, String videoType) {
        DebugLog.debug(TAG, "initializePlayer");
        if(this.player == null) {
            DebugLog.debug(TAG, "player == null");
            DefaultTrackSelector trackSelector = new DefaultTrackSelector();
            trackSelector.setParameters(trackSelector.buildUponParameters().build());
            this.player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);


        }

        PlayerView playerView = (PlayerView)this.findViewCached(R.id.player_view);
        Intrinsics.checkExpressionValueIsNotNull(playerView, "player_view");
        playerView.setPlayer(this.player);
        if(this.concatenatingMediaSource == null) {
            Intrinsics.throwUninitializedPropertyAccessException("concatenatingMediaSource");
        }

        this.concatenatingMediaSource.addMediaSource(this.createMediaSource(uri));
        if(this.concatenatingMediaSource == null) {
            Intrinsics.throwUninitializedPropertyAccessException("concatenatingMediaSource");
        }

        DebugLog.debug(TAG, String.valueOf(this.concatenatingMediaSource.getSize()));
        if(player != null) {
            if (this.concatenatingMediaSource == null) {
                Intrinsics.throwUninitializedPropertyAccessException("concatenatingMediaSource");
            }

            this.player.prepare(this.concatenatingMediaSource);
        }
    }

    /**
     * Saves state before the release, then nulls the field so the next initializePlayer builds a
     * fresh player.
     */
    private void releasePlayer() {
        if(this.player != null) {
            this.savePlayerState();
            this.player.release();
            this.player = null;
        }

    }

    private void savePlayerState() {
        if(this.player != null) {
            this.playWhenReady = this.player.getPlayWhenReady();
            this.currentWindowIndex = this.player.getCurrentWindowIndex();
            // Clamps the position to zero or more, so a negative reading such as -1 is stored as
            // 0.
            this.playbackPosition = Math.max(0L, this.player.getCurrentPosition());
        }

    }

    @SuppressLint({"InlinedApi"})
    private void hideSystemUi() {
        PlayerView playerView = (PlayerView)this.findViewCached(R.id.player_view);
        Intrinsics.checkExpressionValueIsNotNull(playerView, "player_view");
        // immersive sticky full screen with hidden navigation
        playerView.setSystemUiVisibility(4871);
    }

    /**
     * Acts only when the "newsItems" extra is present; the list is queued for playback before the
     * adapter is told the data changed.
     */
    private void loadItemsFromIntent() {
        if(this.getIntent() != null && this.getIntent().hasExtra("newsItems")) {
            Collection newsItems = this.getIntent().getParcelableArrayListExtra("newsItems");
            this.items.addAll(newsItems);
            DebugLog.debug("Video getData", String.valueOf(this.items.size()));
            this.queueVideos();
            this.videoPlaylistAdapter.notifyDataSetChanged();
        }

    }

    /**
     * After picture-in-picture has ended, this finishes and removes the task on API 21 and later,
     * then starts MainActivityNewDesign as the root of a cleared task; otherwise it finishes
     * normally.
     */
    @Override
    public void finish() {
        if(this.restartTask) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.finishAndRemoveTask();
            }

            this.startActivity(Intent.makeRestartActivityTask(new ComponentName(this, MainActivityNewDesign.class)));
        } else {
            super.finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_video_playlist);
        // Without a network the activity closes before any field is set up, so the return is
        // needed to skip the rest of setup.
        if(!Helper.isNetworkAvailable(this)) {
            Toast.makeText(this, "No Network Found.", Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
        this.mContext = this;
        this.setSupportActionBar(((Toolbar)this.findViewCached(R.id.toolbar)));
        if(this.mContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
        }

        this.videoPlaylistAdapter = new PlayListVideoAdapter(this.mContext, this.items);
        if(this.mContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        RecyclerView recyclerView = (RecyclerView)this.findViewCached(R.id.related_videos_recyclerview);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "related_videos_recyclerview");
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(this.videoPlaylistAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Created before the items are queued, since initializePlayer appends to it.
        this.concatenatingMediaSource = new ConcatenatingMediaSource();

        // Items come from PlaylistCache when it has any; if it is empty, or any step throws, the
        // intent extra is used instead.
        try {
            if(PlaylistCache.hasItems()) {
                this.items.addAll(PlaylistCache.getItems());
                DebugLog.debug(TAG, String.valueOf(this.items.size()));
                this.queueVideos();
                this.videoPlaylistAdapter.notifyDataSetChanged();
            } else {
                this.loadItemsFromIntent();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.loadItemsFromIntent();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // On API 23 and below the player is released as soon as the activity pauses; on newer
        // versions it lives until onStop.
        if(Util.SDK_INT <= Build.VERSION_CODES.M) {
            PlayerView playerView = (PlayerView)this.findViewCached(R.id.player_view);
            releasePlayer();
        }

    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        // Entering picture-in-picture hides the system UI over the player; leaving it marks the
        // task for restart in finish.
        if(isInPictureInPictureMode) {
            this.hideSystemUi();
        } else {
            this.restartTask = true;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only looks up the player view, which fills the view cache; no player is created here or
        // in onStart.
        if(Util.SDK_INT <= Build.VERSION_CODES.M || this.player == null) {
            PlayerView playerView = (PlayerView)this.findViewCached(R.id.player_view);

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        if(Util.SDK_INT > Build.VERSION_CODES.M) {
            PlayerView playerView = (PlayerView)this.findViewCached(R.id.player_view);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // savePlayerState runs before the pause, so it records the play-when-ready state as it was
        // before the player is stopped and released.
        SimpleExoPlayer currentPlayer = this.player;

        if(currentPlayer != null) {
            savePlayerState();
            currentPlayer.setPlayWhenReady(false);
            currentPlayer.release();
            this.player = null;
        }
    }

    /**
     * Looks an id up once and keeps the View. A missing view is stored as null, so get returns
     * null again and findViewById is repeated on each call.
     */
    public View findViewCached(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    /**
     * Empty holder exposed through the static Companion field; its private constructor allows no
     * other instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
