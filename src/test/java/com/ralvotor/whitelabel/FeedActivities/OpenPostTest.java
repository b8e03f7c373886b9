/*
 * Robolectric tests of what a tap on a feed card opens: the story pager, the photo gallery and the
 * video playlist, plus how Helper.openStoryDetail routes and pages posts by type. feed builds the
 * launcher and waits for one tab's cards; tap finds a card by title, clicks it, pauses the feed
 * and builds the started screen from its intent; back destroys that screen and resumes the feed so
 * read marks can be checked. The launcher and the opened screen live in fields shared by these
 * helpers, and closeScreen shuts the launcher after each test.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static com.ralvotor.whitelabel.FeedActivities.FeedTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.GoodNews.view.GoodNewsActivity;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.TestSupport;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.mvp.VideoPlaylistActivity;
import com.ralvotor.whitelabel.mvp.intro.IntroActivity;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class OpenPostTest extends TestSupport {
    /**
     * The launcher built by feed; it stays null in tests that never call feed, which closeScreen
     * allows for.
     */
    ActivityController<MainActivityNewDesign> controller;

    /** The screen is closed, so nothing of it runs on into the next test. */
    @After
    public void closeScreen() {
        if (controller != null) controller.pause().stop().destroy();
    }
    /**
     * The screen built by tap; back destroys it, so tap must have run before back is called.
     */
    ActivityController<? extends Activity> opened;

    /** The list of the tab, once its cards are in. */
    RecyclerView feed(int tab, int cardCount) throws Exception {
        Helper.savePreference(context(), IntroActivity.class.getName(), "first_time_brief", false);
        controller = Robolectric.buildActivity(MainActivityNewDesign.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.pager);
        // The pager adapter arrives later than setup; its count must exceed tab before that tab
        // can be selected.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > tab);
        pager.setCurrentItem(tab, false);
        // The tab's fragment only exists once the pager has built it, so it is waited for before
        // its list is read.
        waitFor(() -> page(controller.get()) != null);
        RecyclerView list = list(page(controller.get()).rootView);
        // The wait only ends when exactly cardCount cards are in, so a feed with more or fewer
        // cards never satisfies it.
        waitFor(() -> cards(list) == cardCount);
        return list;
    }

    /** Taps the card of that title and returns the screen it opens. */
    <T extends Activity> T tap(RecyclerView list, String title, Class<T> screen) throws Exception {
        int i = 0;
        while (list.getAdapter().getItemViewType(i) != 3 || !text(card(list, i), R.id.title).equals(title)) i++;
        card(list, i).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The feed is paused while the opened screen is on top, as on a device; back resumes it.
        controller.pause();
        opened = Robolectric.buildActivity(screen, intent).setup();
        return (T) opened.get();
    }

    /** The row at position, scrolled to and laid out. */
    static View card(RecyclerView list, int position) throws Exception {
        // A row out of view has no view to read, so it is scrolled to and given time to lay out
        // first.
        list.scrollToPosition(position);
        idle(50);
        return row(list, position);
    }

    /** Back from the opened screen to the feed. */
    void back() {
        // Destroying the opened screen and resuming the feed runs the feed's resume path, where
        // the read marks are then checked.
        opened.pause().stop().destroy();
        controller.resume();
    }

    static View shown(ViewPager pager, int position) {
        pager.setCurrentItem(position, false);
        idle(10);
        // After the short idle, instantiateItem returns the fragment already made for that
        // position, so its view is the one being shown.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /** The image came from the server (Picasso's drawable), not the placeholder. */
    static boolean loaded(ImageView image) {
        // Only a drawable whose class is PicassoDrawable counts as loaded; an empty view or any
        // other drawable, such as a placeholder, does not.
        return image.getDrawable() != null && image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    static ConcatenatingMediaSource played(VideoPlaylistActivity playlist) {
        // Reaches the playlist's player and its current media source, so the queued sources can be
        // listed and checked.
        return (ConcatenatingMediaSource) ((com.google.android.exoplayer2.SimpleExoPlayer) ((PlayerView) playlist.findViewById(R.id.player_view)).player).mediaSource;
    }

    @Test
    public void newsPostOpensStoryPagerAndIsRead() throws Exception {
        RecyclerView list = feed(1, 20);
        ViewPager pager = tap(list, "India story 2", GoodNewsActivity.class).findViewById(R.id.pager);
        // The pager opens on the tapped story, the second of the tab's stories, at position 1.
        assertEquals(1, pager.getCurrentItem());
        View story = shown(pager, 1);
        assertEquals("India story 2", text(story, R.id.title));
        assertEquals("Desk  12 Mar 2025, 09:58 AM", text(story, R.id.byline));
        assertEquals("Rain came early this year.", text(story, R.id.content).trim());
        assertEquals("India story 3", text(shown(pager, 2), R.id.title));
        // Showing page 2 logs a post_view event named after the story on that page.
        assertEquals("India story 3", lastEvent("post_view").getString("postName"));
        assertEquals("India story 1", text(shown(pager, 0), R.id.title));

        back();
        // The three stories seen in the pager come back dimmed to half alpha; row 5, never opened,
        // stays fully opaque.
        for (int row : new int[]{1, 3, 4}) assertEquals(0.5f, card(list, row).findViewById(R.id.title).getAlpha(), 0);
        assertEquals(1f, card(list, 5).findViewById(R.id.title).getAlpha(), 0);
    }

    @Test
    public void photoPostOpensGalleryOfItsGroup() throws Exception {
        RecyclerView list = feed(2, 9);
        PhotoGalleryActivity gallery = tap(list, "World photos 2", PhotoGalleryActivity.class);
        // the category's photo posts page on from one into the next, the tapped one's first image shown
        assertEquals("World photos 2 (4/5)", gallery.getTitle().toString());
        ViewPager pager = (ViewPager) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        // The category's photo posts give five images in all; the tapped post's first image is the
        // fourth, hence 4/5 in the title.
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(0, false);
        assertEquals("World photos 1 (1/5)", gallery.getTitle().toString());
        waitFor(() -> loaded((ImageView) pager.getChildAt(0)));

        back();
        // World photos 3 has no images to show, so the gallery finishes at once and toasts.
        assertTrue(tap(list, "World photos 3", PhotoGalleryActivity.class).isFinishing());
        assertEquals("No gallery photos to show", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoPostOpensPlaylist() throws Exception {
        RecyclerView list = feed(2, 9);
        VideoPlaylistActivity playlist = tap(list, "World video 2", VideoPlaylistActivity.class);
        // the tapped video first, then the others; the YouTube one is listed but not queued
        ArrayList<String> queued = new ArrayList<>();
        for (Object source : played(playlist).sources)
            queued.add(source.getClass().getSimpleName() + " " + ((BaseMediaSource) source).uri.getLastPathSegment());
        // The tapped mp4 is queued first, then the HLS stream; the YouTube video is left out of
        // the queue but counted among the 3 related items.
        assertEquals("[ExtractorMediaSource 2.mp4, HlsMediaSource 1.m3u8]", queued.toString());
        RecyclerView related = playlist.findViewById(R.id.related_videos_recyclerview);
        assertEquals(3, related.getAdapter().getItemCount());

        back();
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Without a network the playlist finishes right after it opens and toasts.
        assertTrue(tap(list, "World video 1", VideoPlaylistActivity.class).isFinishing());
        assertEquals("No Network Found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void routesAndPagesByPostType() throws Exception {
        saveConfig(config());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Post> posts = new ArrayList<>();
        // org.json accepts the single-quoted JSON; post 0 is a banner ad, 2 a native ad slot, 4 a
        // photo post and 5 a YouTube video.
        for (String json : new String[]{"{'post_type':'bannerAds'}", "{'id':'1','title':'A'}", "{'post_type':'nativeAds'}",
                "{'id':'2','title':'B'}", "{'id':'3','post_type':'photos','title':'P','gallery_images':['x.png']}",
                "{'id':'4','post_type':'videos','video_url':'https://www.youtube.com/watch?v=1'}"})
            posts.add(new Post(new JSONObject(json)));

        // banners and polls are no pages; a native ad slot is an ad page
        Helper.openStoryDetail(activity, posts, 3, 2, null, 1, "");
        // Of the six posts the banner is dropped, leaving five pages; post 3, B, moves up to page
        // 2, and page 1 is the native ad.
        ViewPager pager = Robolectric.buildActivity(GoodNewsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get().findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertEquals("B", text(shown(pager, 2), R.id.title));
        assertEquals("Ad\nSponsored", ((TextView) ((ViewGroup) shown(pager, 1)).getChildAt(0)).getText().toString());

        // A photo post is routed to the gallery instead of the story pager, titled 1/1 for its
        // single image.
        Helper.openStoryDetail(activity, posts, 4, 2, null, 1, "");
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("P (1/1)", Robolectric.buildActivity(PhotoGalleryActivity.class, gallery).setup().get().getTitle().toString());

        // without a video type, a www.youtube.com link is taken for YouTube
        Helper.openStoryDetail(activity, posts, 5, 2, null, 1, "");
        VideoPlaylistActivity playlist = Robolectric.buildActivity(VideoPlaylistActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The YouTube video gets no ExoPlayer in the playlist.
        assertNull(((PlayerView) playlist.findViewById(R.id.player_view)).player);
    }
}
