/*
 * Parses a category from JSON, building nested sub_categories recursively, and keeps the source
 * JSON text. Parcelling writes only that text, and createFromParcel parses it again. As a result
 * every field is rebuilt from the JSON, and changes made to fields after construction don't
 * survive the trip.
 */
package com.ralvotor.whitelabel.config;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A feed category. Id "0" is the main feed. It travels in a Parcel as the JSON it was read from.
 */
public class Category implements Parcelable {
    public String id;
    public String name;
    public String title;
    public String type;
    public String url;
    public String backgroundColor;
    public String displayType;
    public String titleId;
    public int itemCount, startIndex;
    public ArrayList<Category> subCategories = new ArrayList<>();
    private final String json;

    public Category() {
        this(new JSONObject());
    }

    public Category(JSONObject json) {
        this.json = json.toString();
        id = json.optString("id");
        name = json.optString("name");
        // title falls back to name when its key is absent; for example, {"name":"Sports"} gives
        // the title "Sports".
        title = json.optString("title", name);
        type = json.optString("type");
        url = json.optString("url");
        backgroundColor = json.optString("bg_color", "#FFFFFF");
        titleId = json.optString("title_id");
        itemCount = json.optInt("item_count");
        startIndex = json.optInt("start_index");
        JSONArray list = json.optJSONArray("sub_categories");
        // A missing or non-array sub_categories leaves the list empty, because the null check sits
        // in the loop condition.
        for (int i = 0; list != null && i < list.length(); i++) subCategories.add(new Category(list.optJSONObject(i)));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
    }

    /**
     * createFromParcel always builds a plain Category, so an ItemConfig or MainCategory comes back
     * as its base class.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            try {
                return new Category(new JSONObject(in.readString()));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
