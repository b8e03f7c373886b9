/*
 * A Volley request that hands the response body over untouched. parseNetworkResponse wraps
 * response.data together with cache headers parsed from the response. deliverResponse then passes
 * the bytes to the listener. Headers given at construction are sent as given.
 */
package com.ralvotor.whitelabel.other.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Collections;
import java.util.Map;

/**
 * A request whose answer is the raw bytes of the body (font and image files).
 */
public class ByteArrayRequest extends Request<byte[]> {
    private final Response.Listener<byte[]> listener;
    private final Map<String, String> headers;

    public ByteArrayRequest(int method, String url, Response.Listener<byte[]> listener,
                            Response.ErrorListener errorListener, Map<String, String> headers) {
        super(method, url, errorListener);
        this.listener = listener;
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A null map becomes an empty one, so Volley always receives a map.
        return headers != null ? headers : Collections.<String, String>emptyMap();
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // The cache entry built by HttpHeaderParser lets Volley's cache serve the same bytes
        // again, as far as the server's cache headers allow.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        listener.onResponse(response);
    }
}
