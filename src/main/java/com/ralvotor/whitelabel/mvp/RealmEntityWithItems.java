package com.ralvotor.whitelabel.mvp;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.ar;

/**
 * The list stays null until set, because the constructor does not create it.
 */
public class RealmEntityWithItems extends RealmObject implements ar {
    private RealmList<EntityItem> items;

    public RealmEntityWithItems(){
    }

    @Override
    public RealmList a(){
        return items;
    }
}
