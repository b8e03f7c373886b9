/*
 * Builds one list-posts url per category and sends one request through RequestManager for each.
 * Every response is turned into Post objects and handed back as a single FeedSection together with
 * the category's position. A response that is empty or that fails goes to the error callback
 * instead. The repository is one per process and holds only the application context, so screens
 * can share it.
 */
package com.ralvotor.whitelabel.mvp;

import android.content.Context;

import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.FeedSection;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.RequestManager;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Fetches a page of posts of each category (AppConfig.listPostsUrl) and hands each back as a
 * section of its own. Categories without an id (widget sections) are not fetched.
 */
public class PostRepository {
    public static final int PAGE_SIZE = 20;
    private static PostRepository instance;
    private final Context context;

    private PostRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PostRepository getInstance(Context context) {
        if (instance == null) instance = new PostRepository(context);
        return instance;
    }

    public String getPostsUrl(String categoryId, int page, int records) {
        // For category id 12, page 2 and 20 records, the path ends in
        // /cid/12/page/2/record/20/object/lite, after listPostsUrl and the configured feedKey.
        return AppConfig.listPostsUrl + AppConfig.init(context).feedKey + "/cid/" + categoryId + "/page/" + page + "/record/" + records + "/object/lite";
    }

    /**
     * position is the category's index in categories; a page without posts is an error.
     */
    public void fetchPosts(boolean showProgress, int page, ArrayList<Category> categories, PostsCallback callback,
                           ErrorCallback errorCallback, ProgressCallback progress, boolean isMainFeed, boolean isRefresh) {
        // i counts every category, skipped ones too, so with a widget section first and a fetched
        // category second, the fetched one reports position 1.
        for (int i = 0; i < categories.size(); i++) {
            final Category category = categories.get(i);
            if (Helper.isNotEmpty(category.id))
                fetchPosts(category, getPostsUrl(category.id, page, PAGE_SIZE), callback, errorCallback, showProgress, i, progress, isMainFeed, page, isRefresh);
        }
    }

    /**
     * Fetches one page url of category; position is handed back to the callback.
     */
    public void fetchPosts(Category category, String url, PostsCallback callback, ErrorCallback errorCallback, boolean showProgress,
                           int position, ProgressCallback progress, boolean isMainFeed, int page, boolean isRefresh) {
        // progress is touched only when showProgress is true, so a caller passing false may give
        // null, as SectionListBinder does.
        if (showProgress) progress.setLoadingState(true);
        RequestManager.getInstance(context).addRequest(url, response -> {
            if (showProgress) progress.setLoadingState(false);
            ArrayList<Post> posts = new ArrayList<>();
            // optJSONArray gives null when data is missing or is not an array; the loop guard then
            // leaves posts empty and the error path runs.
            JSONArray data = response.optJSONArray("data");
            for (int j = 0; data != null && j < data.length(); j++) posts.add(new Post(data.optJSONObject(j)));
            if (posts.isEmpty()) {
                errorCallback.onError();
                return;
            }
            ArrayList<FeedSection> sections = new ArrayList<>();
            sections.add(new FeedSection(category, posts, category.title, null));
            callback.onPostsLoaded(sections, position, isRefresh);
        }, error -> {
            if (showProgress) progress.setLoadingState(false);
            // A failed request and an empty page reach the same callback, with nothing to tell
            // them apart.
            errorCallback.onError();
        }, false);
    }

    public interface PostsCallback {
        void onPostsLoaded(ArrayList<FeedSection> sections, int position, boolean isRefresh);
    }

    public interface ErrorCallback {
        void onError();
    }

    /**
     * Told when a first page starts and stops loading.
     */
    public interface ProgressCallback {
        void setLoadingState(boolean show);
    }
}
