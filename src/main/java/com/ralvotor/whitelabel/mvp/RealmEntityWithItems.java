/*
 * Realm model holding only a list of EntityItem, read through its proxy getter; nothing in this
 * class assigns the list.
 */
package com.ralvotor.whitelabel.mvp;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_ralvotor_whitelabel_mvp_RealmEntityWithItemsRealmProxyInterface;

public class RealmEntityWithItems extends RealmObject implements com_ralvotor_whitelabel_mvp_RealmEntityWithItemsRealmProxyInterface {
    private RealmList<EntityItem> items;

    public RealmEntityWithItems(){
    }

    @Override
    public RealmList realmGet$items(){
        // Returns null on a new object, since the constructor leaves items unset.
        return items;
    }
}
