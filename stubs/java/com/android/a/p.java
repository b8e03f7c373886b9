package com.android.a;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Volley's Response under its obfuscated name; its listeners are Volley's own. */
public final class p {
    private p() {
    }

    /** Response.Listener. */
    public interface b_2<T> extends Response.Listener<T> {
    }

    /** Response.ErrorListener, whose callers take the error as {@link u}. */
    public interface a_2 extends Response.ErrorListener {
        void onErrorResponse(u error);

        @Override
        default void onErrorResponse(VolleyError error) {
            onErrorResponse(error instanceof u ? (u) error : new u(error));
        }
    }
}
