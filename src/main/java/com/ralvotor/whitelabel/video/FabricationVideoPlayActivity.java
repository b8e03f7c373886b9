package com.ralvotor.whitelabel.video;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.af;
import com.google.android.exoplayer2.j_2;
import com.google.android.exoplayer2.k.g;
import com.google.android.exoplayer2.l.aa;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ralvotor.sanjivsaigal.R;

/**
 * The video screen: plays the "video_url" extra (an HLS stream, such as live TV, or a media file)
 * from the start.
 */
public class FabricationVideoPlayActivity extends AppCompatActivity {
    public af player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayerView playerView = new PlayerView(this);
        setContentView(playerView);
        player = j_2.a(this, new com.google.android.exoplayer2.j.c_2());
        playerView.setPlayer(player);
        Uri uri = Uri.parse(getIntent().getStringExtra("video_url"));
        g.a_2 sourceFactory = new com.google.android.exoplayer2.k.n(this, null,
                new com.google.android.exoplayer2.k.p(aa.a(this, getString(R.string.app_name)), null, 8000, 8000, true));
        if (aa.b(uri) == 2)
            player.a(new com.google.android.exoplayer2.h.c.j.a_2(sourceFactory).a(uri));
        else
            player.a(new com.google.android.exoplayer2.h.n.c_2(sourceFactory).a(uri));
        player.a(true);
    }

    @Override
    protected void onDestroy() {
        player.j();
        super.onDestroy();
    }
}
