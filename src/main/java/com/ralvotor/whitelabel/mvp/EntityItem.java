package com.ralvotor.whitelabel.mvp;

import io.realm.RealmObject;

/**
 * An element of RealmEntity's lists; nothing reads its members.
 */
public class EntityItem extends RealmObject {
}
