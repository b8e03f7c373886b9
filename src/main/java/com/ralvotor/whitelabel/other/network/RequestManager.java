package com.ralvotor.whitelabel.other.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

/**
 * The app's one Volley queue for JSON requests.
 */
public class RequestManager {
    private static RequestManager instance;
    private final RequestQueue queue;

    private RequestManager(Context context) {
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) instance = new RequestManager(context);
        return instance;
    }

    /**
     * GETs url as JSON. With shouldCache the answer may be served again from Volley's cache.
     */
    public void addRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                           boolean shouldCache) {
        JsonObjectRequest request = new JsonObjectRequest(url, null, listener, errorListener);
        request.setShouldCache(shouldCache);
        queue.add(request);
    }
}
