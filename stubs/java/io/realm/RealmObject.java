package io.realm;

// Stands in for Realm's RealmObject, the base class of the Realm models.
public abstract class RealmObject {
}
