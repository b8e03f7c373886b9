package com.b.a.h.a;

/** The image loader's GlideAnimation under its obfuscated name (no animation is run). */
public interface c_2<R> {
}
