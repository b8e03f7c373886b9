package io.b.g;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** RxJava 2's Schedulers under its obfuscated name. */
public final class a_2 {
    private a_2() {
    }

    /** io() */
    public static Scheduler a() {
        return Schedulers.io();
    }
}
