package com.joanzapata.a.a;

/** Iconify 1's Iconify under its obfuscated name. */
public final class c_2 {
    private c_2() {
    }

    /** Iconify.IconValue: the icons used, named as in Iconify 1. */
    public enum a_2 {
        fa_bookmark, fa_bookmark_o, fa_share_square_o
    }
}
