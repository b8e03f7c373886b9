/*
 * Holds a gallery video's id and urls, fixed at construction, plus a mutable type and an optional
 * AdView. writeToParcel packs the four strings and type into one array in a fixed order, and
 * createFromParcel unpacks them by index, so the two must change together. The AdView is not
 * parcelled and comes back null.
 */
package com.ralvotor.whitelabel.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.AdView;

/**
 * A gallery video of a list, or with type "bannerAds" a banner's place. It travels in a Parcel
 * without its banner.
 */
public class FeedItem implements Parcelable {
    public String type;
    private final String videoId, imageUrl, title, videoUrl;
    private AdView adView;

    public FeedItem(String videoId, String imageUrl, String title, String videoUrl) {
        this.videoId = videoId;
        this.imageUrl = imageUrl;
        this.title = title;
        this.videoUrl = videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public AdView getAdView() {
        return adView;
    }

    public void setAdView(AdView adView) {
        this.adView = adView;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[]{videoId, imageUrl, title, videoUrl, type});
    }

    public static final Creator<FeedItem> CREATOR = new Creator<FeedItem>() {
        @Override
        public FeedItem createFromParcel(Parcel in) {
            String[] fields = in.createStringArray();
            FeedItem item = new FeedItem(fields[0], fields[1], fields[2], fields[3]);
            // type is not a constructor argument, so it is set after building; a null type is
            // parcelled and restored as null.
            item.type = fields[4];
            return item;
        }

        @Override
        public FeedItem[] newArray(int size) {
            return new FeedItem[size];
        }
    };
}
