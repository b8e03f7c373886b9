package com.android.a;

import com.android.volley.VolleyError;

/** VolleyError under its obfuscated name: carries the network response and cause of Volley's error. */
public class u extends VolleyError {
    public u(VolleyError error) {
        super(error.networkResponse);
        initCause(error);
    }
}
