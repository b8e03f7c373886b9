package io.realm;

import android.content.Context;

// Stands in for the Realm database: no job uses the database, so init opens nothing.
public final class Realm {
    private Realm() {
    }

    public static void init(Context context) {
    }
}
