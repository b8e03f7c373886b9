package com.ralvotor.whitelabel.mvp;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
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

import c.c.b.c_2;

import com.google.android.exoplayer2.af;
import com.google.android.exoplayer2.j_2;
import com.google.android.exoplayer2.l.aa;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.y;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.PlaylistCache;
import com.ralvotor.whitelabel.ResIds;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.other.logging.DebugLog;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Plays every non-YouTube item in the list back to back from one concatenated source and lists all
 * items below the player.
 */
public final class VideoPlaylistActivity extends BaseActivity {
    private static final String TAG ;
    private com.google.android.exoplayer2.h.h concatenatingMediaSource;
    private long playbackPosition;
    private boolean playWhenReady;
    private int currentWindowIndex;
    private PlayListVideoAdapter videoPlaylistAdapter;
    private boolean restartTask;
    private VideoPlaylistActivity mContext;
    private ArrayList<Post> items = new ArrayList<>();

    private boolean autoPlay = true;
    private af player;
    public static final VideoPlaylistActivity.Companion Companion = new VideoPlaylistActivity.Companion(null);
    private HashMap _$_findViewCache;

    private com.google.android.exoplayer2.h.q createMediaSource(Uri uri) {
        VideoPlaylistActivity activity = mContext;
        if (activity == null)
            c_2.b("mContext");

        String userAgent = aa.a((Context)activity, getResources().getString(R.string.app_name)); //creating a media source
        com.google.android.exoplayer2.k.p httpDataSourceFactory = new com.google.android.exoplayer2.k.p(userAgent, null, 8000,
                8000, true);
        VideoPlaylistActivity context = mContext;
        if (context == null)
            c_2.b("mContext");

        com.google.android.exoplayer2.k.n dataSourceFactory = new com.google.android.exoplayer2.k.n((Context)context, null,
                (com.google.android.exoplayer2.k.g.a_2)httpDataSourceFactory);
        com.google.android.exoplayer2.h.b_2 mediaSource;
        // content type 2 is an HLS stream, 3 a plain media file
        switch(aa.b(uri)) {
            // Any other content type throws. The exception propagates out of queueVideos, and
            // onCreate catches it.
            case 2:
                mediaSource = new com.google.android.exoplayer2.h.c.j.a_2((com.google.android.exoplayer2.k.g.a_2) dataSourceFactory).a((Object) uri).a(uri);
                break;
            case 3:
                mediaSource = new com.google.android.exoplayer2.h.n.c_2((com.google.android.exoplayer2.k.g.a_2) dataSourceFactory).a((Object) uri).a(uri);
                break;
            default:
                throw new IllegalStateException("Unsupported type: "+ aa.b(uri));
        }
        return (com.google.android.exoplayer2.h.q) mediaSource;
    }

    private boolean isYoutubeUrl(Uri uri,String videoType) {
        boolean isYoutubeUrl = false;

        try {
            if (Helper.isNotEmpty(videoType)) {
                if (c.g.e_2.a(videoType, "youtube", true)) {
                    return true;
                }
            } else {
                String host = uri.getHost();
                // The short and mobile hosts are YouTube too.
                if (c_2.a((Object) "www.youtube.com", (Object) host) || "youtu.be".equals(host) || "m.youtube.com".equals(host))
                    return true;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isYoutubeUrl;
    }

    /**
     * YouTube entries are skipped here, so they are never added to the play queue, but they still
     * appear in the list.
     */
    private void queueVideos() {
        Iterator $this$forEach$iv = this.items.iterator();
        while($this$forEach$iv.hasNext()) {
            Object element$iv = $this$forEach$iv.next();

            Post it = (Post)element$iv;
            Uri uri = Uri.parse(it.videoUrl);
            c_2.a(uri, "Uri.parse(item.youTubeUrl)");

            String videoType = it.getVideoType();
            c_2.a(videoType, "item.videoType");

            if (!this.isYoutubeUrl(uri,videoType))
            {
                Uri uri1 = Uri.parse(it.videoUrl);
                c_2.a(uri1, "Uri.parse(item.youTubeUrl)");
                this.initializePlayer(uri1, "");
            }
        }

    }

    /**
     * The player is created once and then reused. Each call appends one source and hands the whole
     * concatenated source to the player again.
     */
    private void initializePlayer(Uri uri, String videoType) {
        DebugLog.debug(TAG, "initializePlayer");
        if(this.player == null) {
            DebugLog.debug(TAG, "player == null");
            com.google.android.exoplayer2.j.c_2 trackSelector = new com.google.android.exoplayer2.j.c_2();
            trackSelector.a(trackSelector.b().a());
            this.player = j_2.a((Context)this, (com.google.android.exoplayer2.j.h)trackSelector);


        }

        PlayerView playerView = (PlayerView)this.findViewCached(ResIds.ViewIds.player_view);
        c_2.a(playerView, "player_view");
        playerView.setPlayer((y)this.player);
        com.google.android.exoplayer2.h.h mediaSources = this.concatenatingMediaSource;
        if(mediaSources == null) {
            c_2.b("concatenatingMediaSource");
        }

        mediaSources.a(this.createMediaSource(uri));
        String tag = TAG;
        com.google.android.exoplayer2.h.h loggedSources = this.concatenatingMediaSource;
        if(loggedSources == null) {
            c_2.b("concatenatingMediaSource");
        }

        DebugLog.debug(tag, String.valueOf(loggedSources.c()));
        if(player != null) {
            com.google.android.exoplayer2.h.h preparedSources = this.concatenatingMediaSource;
            if (preparedSources == null) {
                c_2.b("concatenatingMediaSource");
            }

            this.player.a((com.google.android.exoplayer2.h.q) preparedSources);
        }
    }

    private void releasePlayer() {
        // State is saved first because the reference is cleared right after the release.
        if(this.player != null) {
            this.savePlayerState();
            this.player.j();
            this.player = null;
        }

    }

    private void savePlayerState() {
        if(this.player != null) {
            this.playWhenReady = this.player.e();
            this.currentWindowIndex = this.player.l();
            // Clamped so a negative position is stored as 0.
            this.playbackPosition = Math.max(0L, this.player.v());
        }

    }

    @SuppressLint({"InlinedApi"})
    private void hideSystemUi() {
        PlayerView playerView = (PlayerView)this.findViewCached(ResIds.ViewIds.player_view);
        c_2.a(playerView, "player_view");
        // immersive sticky full screen with hidden navigation
        playerView.setSystemUiVisibility(4871);
    }

    private void loadItemsFromIntent() {
        // Does nothing without a "newsItems" extra. The videos are queued before the adapter is
        // notified, so playback setup runs first.
        if(this.getIntent() != null && this.getIntent().hasExtra("newsItems")) {
            Collection newsItems = (Collection)this.getIntent().getParcelableArrayListExtra("newsItems");
            this.items.addAll(newsItems);
            DebugLog.debug("Video getData", String.valueOf(this.items.size()));
            this.queueVideos();
            this.videoPlaylistAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void finish() {
        // Set after leaving picture-in-picture. The main screen is relaunched as a fresh task
        // instead of returning to a back stack, and on API 21 and later this task is removed
        // first.
        if(this.restartTask) {
            if(Build.VERSION.SDK_INT >= 21) {
                this.finishAndRemoveTask();
            }

            this.startActivity(Intent.makeRestartActivityTask(new ComponentName((Context)this, (Class)MainActivityNewDesign.class)));
        } else {
            super.finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_video_playlist);
        if(!Helper.isNetworkAvailable((Context)this)) {
            Toast.makeText((Context)this, (CharSequence)"No Network Found.", Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
        this.mContext = this;
        this.setSupportActionBar(((Toolbar)this.findViewCached(ResIds.ViewIds.toolbar)));
        VideoPlaylistActivity context = this.mContext;
        if(context == null) {
            c_2.b("mContext");
        }

        ArrayList itemList = this.items;
        this.videoPlaylistAdapter = new PlayListVideoAdapter((Context)context, itemList);
        context = this.mContext;
        if(context == null) {
            c_2.b("mContext");
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager((Context)context);
        layoutManager.setOrientation(1);
        RecyclerView recyclerView = (RecyclerView)this.findViewCached(ResIds.ViewIds.related_videos_recyclerview);
        c_2.a(recyclerView, "related_videos_recyclerview");
        recyclerView.setLayoutManager((RecyclerView.LayoutManager)layoutManager);
        recyclerView = (RecyclerView)this.findViewCached(ResIds.ViewIds.related_videos_recyclerview);
        c_2.a(recyclerView, "related_videos_recyclerview");
        recyclerView.setAdapter((RecyclerView.Adapter)this.videoPlaylistAdapter);
        recyclerView = (RecyclerView)this.findViewCached(ResIds.ViewIds.related_videos_recyclerview);
        c_2.a(recyclerView, "related_videos_recyclerview");
        recyclerView.setItemAnimator((RecyclerView.ItemAnimator)(new DefaultItemAnimator()));
        // Must exist before any items are queued, because initializePlayer appends to it.
        this.concatenatingMediaSource = new com.google.android.exoplayer2.h.h();

        try {
            // Items from PlaylistCache take precedence over the intent extra. On any exception,
            // the intent items are appended to whatever was already added.
            if(PlaylistCache.hasItems()) {
                this.items.addAll((Collection)PlaylistCache.getItems());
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
        if(aa.a <= 23) {
            PlayerView playerView = (PlayerView)this.findViewCached(ResIds.ViewIds.player_view);
            releasePlayer();
        }

    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        // Leaving picture-in-picture only sets the flag. The relaunch happens in finish().
        if(isInPictureInPictureMode) {
            this.hideSystemUi();
        } else {
            this.restartTask = true;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(aa.a <= 23 || this.player == null) {
            PlayerView playerView = (PlayerView)this.findViewCached(ResIds.ViewIds.player_view);

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        if(aa.a > 23) {
            PlayerView playerView = (PlayerView)this.findViewCached(ResIds.ViewIds.player_view);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        af $this$apply = this.player;

        if($this$apply != null) {
            // State is saved before the reference is dropped, so the window index and position
            // survive for a later player.
            savePlayerState();
            $this$apply.a(false);
            $this$apply.j();
            this.player = (af)null;
        }
    }

    /**
     * Lookups are memoised per id. A missing view is stored as null, so the lookup for that id
     * runs again on every call.
     */
    public View findViewCached(int id) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    static {
        String simpleName = VideoPlaylistActivity.class.getSimpleName();
        c_2.a(simpleName, "VideoPlaylistActivity::class.java.simpleName");
        TAG = simpleName;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(c.c.b.a_2 marker) {
            this();
        }
    }
}
