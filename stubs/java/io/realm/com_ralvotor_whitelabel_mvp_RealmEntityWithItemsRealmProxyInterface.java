package io.realm;

// Stands in for Realm's generated proxy interface of the RealmEntityWithItems model: the items getter.
public interface com_ralvotor_whitelabel_mvp_RealmEntityWithItemsRealmProxyInterface {
    /**
     * Realm's generated interface also has the realmSet$items setter.
     */
    RealmList realmGet$items();
}
