package com.android.a.a;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.Volley;

/** Volley (toolbox) under its obfuscated name. */
public final class p {
    private p() {
    }

    /** Volley.newRequestQueue(Context, stack). */
    public static Queue a(Context context, BaseHttpStack stack) {
        return new Queue(Volley.newRequestQueue(context, stack));
    }

    /** The started RequestQueue, whose a(request) is add(request). */
    public static final class Queue {
        public final RequestQueue queue;

        Queue(RequestQueue queue) {
            this.queue = queue;
        }

        public <T> Request<T> a(Request<T> request) {
            return queue.add(request);
        }
    }
}
