package io.realm;

// Stands in for Realm's generated proxy interface of the RealmEntityWithItems model (under its
// obfuscated name): the items getter.
public interface ar {
    RealmList a();
}
