package io.realm;

import java.util.ArrayList;

// Stands in for Realm's RealmList: a plain list.
public class RealmList<E> extends ArrayList<E> {
}
