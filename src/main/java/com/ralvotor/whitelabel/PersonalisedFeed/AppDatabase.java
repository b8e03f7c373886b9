/*
 * Keeps the personalised feed's posts in one SQLite table, one row per post id. getInstance makes
 * one helper per process on the application context, and postDao() returns that same helper.
 * insert writes a Post's id, category, timestamp and raw JSON. The readers rebuild each Post from
 * the JSON column alone, so category_id and timestamp serve only as filters.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.other.logging.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The personalised feed's store "UserFeed.db": the fetched posts, one row per post id, each kept
 * as the JSON it came in. postDao() hands out this helper, which holds the posts table's queries.
 */
public class AppDatabase extends SQLiteOpenHelper {
    private static AppDatabase instance;

    private AppDatabase(Context context) {
        super(context, "UserFeed.db", null, 1);
    }

    /**
     * Synchronized so that two threads calling at once can't each build a helper. The application
     * context is kept so that the singleton doesn't hold on to an Activity.
     */
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AppDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE posts (id TEXT PRIMARY KEY, category_id TEXT, timestamp INTEGER, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public AppDatabase postDao() {
        return this;
    }

    /**
     * A post already stored under its id is kept as it is.
     */
    public void insert(Post post) {
        ContentValues values = new ContentValues();
        values.put("id", post.id);
        values.put("category_id", post.categoryId);
        values.put("timestamp", post.timestamp);
        values.put("json", post.newsObject);
        getWritableDatabase().insertWithOnConflict("posts", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public List<Post> getAll() {
        return query(null);
    }

    public List<Post> getByCategory(String categoryId) {
        return query("category_id = ?", categoryId);
    }

    /**
     * The category's posts older than timestamp, compared as numbers.
     */
    public List<Post> getByCategoryAndTimestamp(String categoryId, String timestamp) {
        // The cast turns the bound text into a number. With timestamp "1000", a row at 999 is
        // returned and one at 1500 is not; compared as text, "999" would sort after "1000".
        return query("category_id = ? AND timestamp < CAST(? AS INTEGER)", categoryId, timestamp);
    }

    private List<Post> query(String where, String... args) {
        List<Post> posts = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("posts", new String[]{"json"}, where, args, null, null, null)) {
            while (cursor.moveToNext()) {
                posts.add(new Post(new JSONObject(cursor.getString(0))));
            }
        } catch (JSONException e) {
            DebugLog.error("AppDatabase", e.getMessage());
        }
        return posts;
    }
}
