/*
 * Writes a bookmark, a read story, a voted poll and a subscribed topic, then drops the helper
 * singleton and reopens it to check that all four persisted. It then exercises removing, clearing
 * and re-adding bookmarks.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.*;

import android.database.Cursor;

import com.ralvotor.whitelabel.TestSupport;
import com.ralvotor.whitelabel.config.Post;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FeedDatabaseHelperTest extends TestSupport {
    @Test
    public void bookmarksHistoryPollsAndTopicsPersist() throws Exception {
        FeedDatabaseHelper db = FeedDatabaseHelper.getInstance(context());
        Post post = new Post(new JSONObject().put("id", "7").put("title", "Budget day"));
        db.insertBookmark(post);
        db.insertReadStory(post);
        // beginTransaction returns the helper, so the poll insert chains onto it; the poll and the
        // topic are written inside the transaction that endTransaction closes.
        db.beginTransaction().insertVotedPoll("p1", "o2");
        db.insertSubscribedTopic("India", "arn:topic:1", "1");
        db.endTransaction();

        // After the singleton is dropped, getInstance is called again, so the checks below go
        // through a reopened helper.
        drop("FeedActivities.FeedDatabaseHelper");
        db = FeedDatabaseHelper.getInstance(context());
        assertTrue(db.isBookmarked("7"));
        ArrayList<Post> bookmarks = db.getBookmarks();
        assertEquals(1, bookmarks.size());
        assertEquals("Budget day", bookmarks.get(0).getTitle());
        // The whole stored JSON comes back equal, not only the title.
        assertEquals(post.newsObject, bookmarks.get(0).newsObject);
        // The read-story row is checked with a raw query, since no getter for it is used here.
        try (Cursor read = db.getReadableDatabase().rawQuery("SELECT post_id FROM ReadStories", null)) {
            assertTrue(read.moveToFirst());
            assertEquals("7", read.getString(0));
        }
        db.removeBookmark("7");
        assertFalse(db.isBookmarked("7"));

        db.insertBookmark(post);
        // Clearing empties the bookmarks without stopping later inserts from working.
        db.clearBookmarks();
        assertTrue(db.getBookmarks().isEmpty());
        db.insertBookmark(post);
        assertTrue(db.isBookmarked("7"));

        // Polls and topics are read inside a transaction, just as they were written.
        db.beginTransaction();
        assertEquals("o2", db.getVotedPolls("VotedPolls").get(0).getOptionsId());
        assertEquals("arn:topic:1", db.getSubscribedTopics(FeedDatabaseHelper.SUBSCRIBED_TOPIC_TABLE).get(0).getTopicArn());
        assertTrue(db.isSubscribed("1"));
        db.endTransaction();
    }
}
