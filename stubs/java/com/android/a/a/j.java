package com.android.a.a;

import com.android.volley.toolbox.HurlStack;

/** Volley's HurlStack under its obfuscated name. */
public class j extends HurlStack {
}
