package io.realm;

// Stands in for Realm's model base class under its obfuscated name.
public abstract class ab extends RealmObject {
}
