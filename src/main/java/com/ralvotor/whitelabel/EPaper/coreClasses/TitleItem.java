package com.ralvotor.whitelabel.EPaper.coreClasses;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An e-paper title at one of its issues (volumes): the title's details with that id, date
 * and cover. Title lists give each title at its latest issue; a title's issue list gives it at each.
 */
public class TitleItem implements Serializable {
    private final String titleId, type, titleCode, category, language, titleName, latestDate, volumeId, subtitle, slug,
            coverUrl, publisherUrl, buyUrl, planPrices, price, collectionId;
    private final boolean hasPlans;

    public TitleItem(JSONObject item) {
        titleId = item.optString("title_id");
        type = item.optString("type");
        titleCode = item.optString("title_code");
        category = item.optString("category");
        language = item.optString("language");
        titleName = item.optString("title_name");
        latestDate = item.optString("latest_date");
        volumeId = item.optString("volume_id");
        subtitle = item.optString("subtitle");
        slug = item.optString("slug");
        coverUrl = item.optString("cover_url", null);
        publisherUrl = item.optString("publisher_url", null);
        buyUrl = item.optString("buy_url");
        planPrices = item.optString("plan_prices", null);
        price = item.optString("price");
        collectionId = item.optString("collection_id");
        hasPlans = Helper.getJsonBoolean(item, "has_plans");
    }

    public static ArrayList<TitleItem> list(JSONArray items) {
        ArrayList<TitleItem> list = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); i++) list.add(new TitleItem(items.optJSONObject(i)));
        return list;
    }

    public boolean hasPlans() {
        return hasPlans;
    }

    public String getTitleId() {
        return titleId;
    }

    /** "newspaper" or "magazine". */
    public String getType() {
        return type;
    }

    public String getTitleCode() {
        return titleCode;
    }

    public String getCategory() {
        return category;
    }

    public String getLanguage() {
        return language;
    }

    public String getTitleName() {
        return titleName;
    }

    /** The date ("yyyy-MM-dd HH:mm:ss"). */
    public String getLatestDate() {
        return latestDate;
    }

    /** The id, which the viewer opens. */
    public String getVolumeId() {
        return volumeId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSlug() {
        return slug;
    }

    /** The cover; null when it has none. */
    public String getCoverUrl() {
        return coverUrl;
    }

    public String getPublisherUrl() {
        return publisherUrl;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    /** The plans' prices as JSON ({"months_3":"199.00",...}); null without plans. */
    public String getPlanPrices() {
        return planPrices;
    }

    /** The single issue's price; "0" or empty for a free title. */
    public String getPrice() {
        return price;
    }

    public String getCollectionId() {
        return collectionId;
    }
}
