/*
 * Fetches one title's issue list synchronously. It queues a Volley request with a RequestFuture as
 * both the listener and the error listener, then blocks up to 30 seconds on the future. The
 * "data.volumes" array of the answer is turned into TitleItems.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.content.Context;

import com.android.volley.toolbox.RequestFuture;
import com.ralvotor.whitelabel.other.logging.DebugLog;
import com.ralvotor.whitelabel.other.network.RequestManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Loads a page of a title's issues, newest first, from its titlevolumes url. load() waits for the
 * answer, so it runs off the main thread.
 */
public class PrevIssueLoader {
    private final Context context;
    private final String url;

    public PrevIssueLoader(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /** Empty when the request fails. */
    public ArrayList<TitleItem> load() {
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        RequestManager.getInstance(context).addRequest(url, future, future, true);
        try {
            // A timeout, an interruption or a request error throws here and is caught below. A
            // missing "data" object gives an empty list through TitleItem.list.
            JSONObject data = future.get(30, TimeUnit.SECONDS).optJSONObject("data");
            return TitleItem.list(data == null ? null : data.optJSONArray("volumes"));
        } catch (Exception e) {
            DebugLog.error("PrevIssueLoader", String.valueOf(e));
            return new ArrayList<>();
        }
    }
}
