/*
 * One shared instance wraps a LinkedHashSet, so each followed id appears once and keeps the
 * position it was first added at. getAll returns the live set itself, so changes made through it
 * go straight into the store.
 */
package com.ralvotor.whitelabel.store;

import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * The ids of the categories the reader follows, in the order followed. The launcher fills it from
 * its preference and changes it through its Follow menu item; the personalised feed reads it.
 */
public class CategoryStore {
    public static final CategoryStore instance = new CategoryStore();
    private final LinkedHashSet<String> ids = new LinkedHashSet<>();

    public Collection<String> getAll() {
        return ids;
    }
}
