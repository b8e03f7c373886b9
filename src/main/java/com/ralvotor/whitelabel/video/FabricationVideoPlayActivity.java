package com.ralvotor.whitelabel.video;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.af;
import com.google.android.exoplayer2.h.q;
import com.google.android.exoplayer2.j_2;
import com.google.android.exoplayer2.k.g;
import com.google.android.exoplayer2.l.aa;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.config.FeedItem;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

/**
 * The video screen: plays the "video_url" extra (an HLS stream, such as live TV, or a media file)
 * from the start. With a "videos" list, the list's videos after that one are queued behind it.
 */
public class FabricationVideoPlayActivity extends AppCompatActivity {
    public af player;
    private g.a_2 sourceFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayerView playerView = new PlayerView(this);
        setContentView(playerView);
        player = j_2.a(this, new com.google.android.exoplayer2.j.c_2());
        playerView.setPlayer(player);
        sourceFactory = new com.google.android.exoplayer2.k.n(this, null,
                new com.google.android.exoplayer2.k.p(aa.a(this, getString(R.string.app_name)), null, 8000, 8000, true));
        String url = getIntent().getStringExtra("video_url");
        ArrayList<FeedItem> videos = getIntent().getParcelableArrayListExtra("videos");
        if (videos == null) {
            player.a(source(url));
        } else {
            com.google.android.exoplayer2.h.h queue = new com.google.android.exoplayer2.h.h();
            queue.a(source(url));
            boolean after = false;
            for (FeedItem video : videos) {
                if (after && Helper.isNotEmpty(video.getVideoUrl())) queue.a(source(video.getVideoUrl()));
                after |= url.equals(video.getVideoUrl());
            }
            player.a(queue);
        }
        player.a(true);
    }

    private q source(String url) {
        Uri uri = Uri.parse(url);
        if (aa.b(uri) == 2) return new com.google.android.exoplayer2.h.c.j.a_2(sourceFactory).a(uri);
        return new com.google.android.exoplayer2.h.n.c_2(sourceFactory).a(uri);
    }

    @Override
    protected void onDestroy() {
        player.j();
        super.onDestroy();
    }
}
