/*
 * Holds one Volley RequestQueue for the whole process, created on the first getInstance call from
 * the application context. It offers two ways to use it. The first is a JSON GET, cached or not,
 * reported through Volley's own listeners. The second is a form POST whose text answer is parsed
 * into JSON before a Callback hears it. Volley delivers both answers on the main thread.
 */
package com.ralvotor.whitelabel.other.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's one Volley queue for JSON requests.
 */
public class RequestManager {
    /**
     * Created lazily; after the first call, the context passed to getInstance is ignored.
     */
    private static RequestManager instance;
    private final RequestQueue queue;

    private RequestManager(Context context) {
        // Using the application context keeps the queue from holding on to an activity that may be
        // destroyed.
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized, so two threads making the first call cannot each build a queue.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) instance = new RequestManager(context);
        return instance;
    }

    /**
     * GETs url as JSON. With shouldCache the answer may be served again from Volley's cache.
     */
    public void addRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                           boolean shouldCache) {
        // A null request body makes this JsonObjectRequest a GET.
        JsonObjectRequest request = new JsonObjectRequest(url, null, listener, errorListener);
        request.setShouldCache(shouldCache);
        queue.add(request);
    }

    /**
     * POSTs params as a form; the answer is read as JSON (an answer that is not JSON is an error).
     */
    public void postJson(String url, final HashMap<String, String> params, final Callback callback) {
        queue.add(new StringRequest(Request.Method.POST, url, response -> {
            JSONObject json;
            try {
                // A body that does not parse goes to onError wrapped in a VolleyError. The return
                // keeps onSuccess from also running.
                json = new JSONObject(response);
            } catch (Exception e) {
                callback.onError(new VolleyError(e));
                return;
            }
            callback.onSuccess(json);
        }, callback::onError) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                return params;
            }
        });
    }

    public interface Callback {
        void onError(VolleyError error);

        void onSuccess(JSONObject response);
    }
}
