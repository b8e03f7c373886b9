/*
 * Parses the e-paper collection answer into collections, each with its titles, plus a flat title
 * list. Both are Serializable, so the whole object can be handed to a fragment. Every title list
 * is built by TitleItem.list, which returns an empty list for a missing array.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The e-paper titles of the publisher: by collection when the answer has collections, else one list.
 */
public class EpaperData implements Serializable {
    private ArrayList<Collection> collections;
    private final ArrayList<TitleItem> titles;

    public EpaperData(JSONObject data) {
        JSONArray list = data.optJSONArray("collections");
        // collections stays null, not empty, when the answer has no "collections" array, so a null
        // value and an empty array mean different things.
        if (list != null) {
            collections = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) collections.add(new Collection(list.optJSONObject(i)));
        }
        titles = TitleItem.list(data.optJSONArray("titles"));
    }

    /** Null when the titles come as one list. */
    public ArrayList<Collection> getCollections() {
        return collections;
    }

    public ArrayList<TitleItem> getTitles() {
        return titles;
    }

    public static class Collection implements Serializable {
        private final String name;
        private final ArrayList<TitleItem> titles;

        Collection(JSONObject collection) {
            name = collection.optString("name");
            titles = TitleItem.list(collection.optJSONArray("titles"));
        }

        public String getName() {
            return name;
        }

        public ArrayList<TitleItem> getTitles() {
            return titles;
        }
    }
}
