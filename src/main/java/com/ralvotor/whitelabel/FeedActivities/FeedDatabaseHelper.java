/*
 * Keeps a device-local SQLite store, file FeedWLAndroid.db at schema version 6, of bookmarked
 * posts, read post ids, poll votes and subscribed topics, shared through one app-wide instance
 * from getInstance. The bookmark, read-story and id-list methods open a writable connection
 * themselves and close it when done. The subscribed-topic and voted-poll methods instead use the
 * connection held in the database field, which is set by beginTransaction, so callers must bracket
 * them with beginTransaction and endTransaction, as FeedFragment does. Every read and write method
 * except the id-list ones first checks that the database file exists, and all of them swallow
 * errors, returning an empty or false result.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.polls.VotedPoll;
import com.ralvotor.whitelabel.subscription.SubscribedTopic;

import java.util.ArrayList;

import org.json.JSONObject;

public class FeedDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Table name read by isSubscribed; it matches the topic table that onCreate creates.
     */
    public static String SUBSCRIBED_TOPIC_TABLE = "SubscribedTopicArn";
    /**
     * Shared instance handed out by getInstance; insertBookmark, insertReadStory, removeBookmark
     * and getBookmarks open their connection through it rather than through this, so getInstance
     * must have run before they are called.
     */
    private static FeedDatabaseHelper instance;
    /**
     * Connection set by beginTransaction and used by the topic and poll methods; it stays null
     * until beginTransaction first runs.
     */
    private SQLiteDatabase database = null;
    private Context context;

    public FeedDatabaseHelper(Context context) {
        super(context, "FeedWLAndroid.db", null, 6);
        this.context = context;
        try {
            // Opening and closing once makes the helper create the file and run onCreate or
            // onUpgrade, so the file-exists checks in the other methods pass from the start; any
            // failure here is ignored.
            SQLiteDatabase database = getWritableDatabase();
            database.close();
        } catch (Exception e) {

        }
    }

    public static synchronized FeedDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // Stores the application context, so the singleton does not keep hold of the
            // shorter-lived context it was first asked with.
            instance = new FeedDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Opens a writable connection into the field and starts a transaction on it; returns this so
     * calls can be chained, and must be paired with endTransaction.
     */
    public FeedDatabaseHelper beginTransaction() throws SQLException {
        this.database = getWritableDatabase();
        this.database.beginTransaction();
        return this;
    }

    public Boolean isBookmarked(String postId) {
        Boolean bookmarked = false;
        try {
            String selectQuery = "SELECT  * FROM Bookmarked where post_id=?";
            // If the file is absent the query is skipped and false is returned; one matching row
            // is enough to return true.
            if (context.getDatabasePath("FeedWLAndroid.db").exists()) {
                SQLiteDatabase database = this.getWritableDatabase();
                Cursor cursor = database.rawQuery(selectQuery, new String[]{postId});
                if (cursor.moveToFirst()) {
                    bookmarked = true;
                }
                cursor.close();
                database.close();
            }
        } catch (Exception e) {

        }
        return bookmarked;
    }

    public void insertBookmark(Post post) {
        try {
            if (context.getDatabasePath("FeedWLAndroid.db").exists()) {
                SQLiteDatabase database = instance.getWritableDatabase();
                System.out.println("insert");
                ContentValues cv = new ContentValues();
                cv.put("post_id", post.id);
                cv.put("newsObject", post.newsObject);
                if (cv.size() > 0) {
                    database.insert("Bookmarked", null, cv);
                    // The analytics event is logged only when nothing before it threw.
                    AnalyticsHelper.getInstance(context).logBookmarkPost(post);
                }
                System.out.println("insert__");
                database.close();
            }
        } catch (Exception e) {

        }
    }

    public void removeSubscribedTopic(String tableName, String topicArn) {
        try {
            if (context.getDatabasePath("FeedWLAndroid.db").exists()) {
                String query = "DELETE FROM " + tableName + " WHERE topicArn=?";
                // Works on the field connection, so it only takes effect between beginTransaction
                // and endTransaction; rows are deleted from whatever table name the caller passes.
                database.execSQL(query, new Object[]{topicArn});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertSubscribedTopic(String topicName, String topicArn, String categoryId) {
        try {
            if (context.getDatabasePath("FeedWLAndroid.db").exists()) {
                ContentValues cv = new ContentValues();
                cv.put("categoryName", topicName);
                cv.put("topicArn", topicArn);
                cv.put("categoryId", categoryId);
                // Written through the transaction connection, so it is committed by
                // endTransaction; no check for an existing row is made, so the same topic can be
                // stored twice.
                database.insert("SubscribedTopicArn", null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void endTransaction() {
        // Does nothing when the connection is already closed.
        if (database.isOpen()) {
            // Marking the transaction successful before ending it makes endTransaction commit
            // rather than roll back; each call commits, since nothing here tracks whether the work
            // in between failed.
            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();
        }
    }

    public void insertReadStory(Post post) {
        try {
            if (context.getDatabasePath("FeedWLAndroid.db").exists()) {
                SQLiteDatabase database = instance.getWritableDatabase();
                System.out.println("insert");
                ContentValues cv = new ContentValues();
                cv.put("post_id", post.id);
                System.out.println("insert record");
                // Each call adds a row, so reading the same post twice stores its id twice.
                database.insert("ReadStories", null, cv);
                System.out.println("insert__");
                database.close();
            }
        } catch (Exception e) {

        }
    }

    public void removeBookmark(String postId) {
        try {
            if (context.getDatabasePath("FeedWLAndroid.db").exists()) {
                SQLiteDatabase database = instance.getWritableDatabase();
                database.execSQL("DELETE FROM Bookmarked where post_id=?", new Object[]{postId});
                database.close();
            }
        } catch (Exception e) {

        }
    }

    public void insertVotedPoll(String pollId, String optionsId) {
        try {
            if (context.getDatabasePath("FeedWLAndroid.db").exists()) {
                ContentValues cv = new ContentValues();
                cv.put("pollId", pollId);
                cv.put("optionsId", optionsId);
                // Uses the transaction connection like the topic methods; the id column fills
                // itself through AUTOINCREMENT.
                database.insert("VotedPolls", null, cv);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<SubscribedTopic> getSubscribedTopics(String tableName) {
        ArrayList<SubscribedTopic> topicList = new ArrayList<>();
        try {
            String selectQuery = "SELECT * FROM " + tableName;
            if (context.getDatabasePath("FeedWLAndroid.db").exists()) {
                // Reads every row of the table the caller names, such as SubscribedTopicArn; an
                // empty table gives an empty list because moveToFirst returns false.
                Cursor cursor = database.rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    do {
                        SubscribedTopic topic = new SubscribedTopic();
                        topic.setCategoryName(cursor.getString(cursor.getColumnIndex("categoryName")));
                        topic.setTopicArn(cursor.getString(cursor.getColumnIndex("topicArn")));
                        topic.setCategoryId(cursor.getString(cursor.getColumnIndex("categoryId")));
                        topicList.add(topic);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return topicList;
    }

    /**
     * Drops the table with its rows and creates it again empty, so later bookmarks are stored as
     * before.
     */
    public void clearBookmarks() {
        try {
            if (context.getDatabasePath("FeedWLAndroid.db").exists()) {
                SQLiteDatabase database = this.getWritableDatabase();
                database.execSQL("DROP TABLE IF EXISTS Bookmarked");
                // onCreate only creates tables that are missing, so only Bookmarked is rebuilt and
                // the other tables keep their rows.
                onCreate(database);
                database.close();
            }
        } catch (Exception e) {

        }
    }

    public ArrayList<Post> getBookmarks() {
        ArrayList<Post> bookmarks = new ArrayList<Post>();
        try {
            if (context.getDatabasePath("FeedWLAndroid.db").exists()) {

                String selectQuery = "SELECT  * FROM Bookmarked";
                SQLiteDatabase database = instance.getWritableDatabase();
                Cursor cursor = database.rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    do {
                        // Column 1 is newsObject in the Bookmarked layout, a JSON string turned
                        // back into a Post; if one row fails to parse, the loop stops and the
                        // bookmarks read so far are returned.
                        bookmarks.add(new Post(new JSONObject(cursor.getString(1))));
                    } while (cursor.moveToNext());
                }
                cursor.close();

                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bookmarks;
    }

    public boolean isSubscribed(String categoryId) {
        boolean subscribed = false;
        try {
            String selectQuery = "SELECT categoryId FROM " + SUBSCRIBED_TOPIC_TABLE + " WHERE categoryId=?";
            if (context.getDatabasePath("FeedWLAndroid.db").exists()) {
                Cursor cursor = database.rawQuery(selectQuery, new String[]{categoryId});
                // A count above zero means at least one stored topic has this categoryId.
                if (cursor.getCount() > 0) {
                    subscribed = true;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subscribed;
    }

    public ArrayList<VotedPoll> getVotedPolls(String tableName) {
        ArrayList<VotedPoll> votedPolls = new ArrayList<>();
        try {
            String selectQuery = "SELECT pollId, optionsId FROM " + tableName;
            if (context.getDatabasePath("FeedWLAndroid.db").exists()) {
                // FeedFragment passes VotedPolls as the table name and calls this between its
                // beginTransaction and endTransaction.
                Cursor cursor = database.rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    do {
                        VotedPoll votedPoll = new VotedPoll();
                        votedPoll.setPollId(cursor.getString(cursor.getColumnIndex("pollId")));
                        votedPoll.setOptionsId(cursor.getString(cursor.getColumnIndex("optionsId")));
                        votedPolls.add(votedPoll);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return votedPolls;
    }

    /**
     * Ids of the polls voted on. Opens and closes its own connection, like the bookmark methods.
     */
    public ArrayList<String> getVotedPollIds(Context context) {
        return getIds("SELECT pollId FROM VotedPolls");
    }

    /**
     * Ids of the posts read (see insertReadStory).
     */
    public ArrayList<String> getReadStoryIds() {
        return getIds("SELECT post_id FROM ReadStories");
    }

    /**
     * Returns column 0 of each row; calling moveToNext from the start position also covers an
     * empty result, which gives an empty list.
     */
    private ArrayList<String> getIds(String query) {
        ArrayList<String> ids = new ArrayList<>();
        try {
            SQLiteDatabase database = getWritableDatabase();
            Cursor cursor = database.rawQuery(query, null);
            while (cursor.moveToNext()) ids.add(cursor.getString(0));
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ids;
    }

    /**
     * Every statement uses IF NOT EXISTS, so running it on an existing database only adds missing
     * tables; an error silently skips the statements after it.
     */
    public void onCreate(SQLiteDatabase database) {
        try {
            System.out.println("CREATE TABLE IF NOT EXISTS Bookmarked(post_id TEXT,newsObject TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS Bookmarked(post_id TEXT,newsObject TEXT)");
            System.out.println("table Created");
            System.out.println("CREATE TABLE IF NOT EXISTS BookmarkedCategories(id TEXT,name TEXT, icon TEXT,tyoe TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS BookmarkedCategories(id TEXT,name TEXT, icon TEXT,tyoe TEXT)");
            System.out.println("CREATE TABLE IF NOT EXISTS ReadStories(post_id TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS ReadStories(post_id TEXT)");
            System.out.println("CREATE TABLE IF NOT EXISTS VotedPolls(id INTEGER PRIMARY KEY AUTOINCREMENT, pollId TEXT, optionsId TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS VotedPolls(id INTEGER PRIMARY KEY AUTOINCREMENT, pollId TEXT, optionsId TEXT)");
            System.out.println("CREATE TABLE IF NOT EXISTS SubscribedTopicArn(id INTEGER PRIMARY KEY AUTOINCREMENT, categoryName TEXT, topicArn TEXT, categoryId TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS SubscribedTopicArn(id INTEGER PRIMARY KEY AUTOINCREMENT, categoryName TEXT, topicArn TEXT, categoryId TEXT)");
        } catch (Exception e) {

        }
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Moving to version 6 only re-runs onCreate, so new tables are added and existing
            // tables keep their rows and columns unchanged.
            this.onCreate(db);
        } catch (Exception e) {

        }
    }
}
