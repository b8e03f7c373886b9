/*
 * Stores one e-paper volume (name, page count, downloaded flag, thumbnail and featured flag) as a
 * Realm object that can also travel in a Parcel. Every public accessor goes through the
 * realmGet$/realmSet$ methods of the generated proxy interface rather than reading the fields
 * directly. The five-argument constructor rejects a null name or thumb, and the mask constructor
 * swaps chosen arguments for defaults before delegating to it. Parceling writes four fields, and
 * the Parcel constructor reads them back in the same order, leaving featured false.
 */
package com.ralvotor.whitelabel.kotlinFiles.epaper;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import io.realm.RealmObject;
import io.realm.com_ralvotor_whitelabel_kotlinFiles_epaper_EpaperVolumeRealmProxyInterface;

public class EpaperVolume extends RealmObject implements com_ralvotor_whitelabel_kotlinFiles_epaper_EpaperVolumeRealmProxyInterface, Parcelable {
    /**
     * Android uses this to rebuild volumes from a Parcel through the Parcel constructor.
     */
    public static final VolumeCreator CREATOR = new VolumeCreator();
    private String volumeName;
    private int pageCount;
    private boolean downloaded;
    private String thumb;
    private boolean featured;

    public EpaperVolume() {
        // Mask 31 sets all five bits, so every field takes its default: empty name and thumb, zero
        // pages, and both flags false.
        this(null, 0, false, null, false, 31);
    }

    public EpaperVolume(Parcel parcel) {
        // Reads must match writeToParcel's order: string, int, byte, string. Mask 16 only defaults
        // featured, which is never written, so the name and thumb read here must be non-null or
        // the not-null checks throw.
        this(parcel.readString(), parcel.readInt(), parcel.readByte() != 0, parcel.readString(), false, 16);
    }

    public EpaperVolume(String volumeName, int pageCount, boolean downloaded, String thumb, boolean featured) {
        // These checks throw on a null name or thumb; defaults for them come through the mask
        // constructor instead.
        Intrinsics.checkParameterIsNotNull(volumeName, "volumeName");
        Intrinsics.checkParameterIsNotNull(thumb, "thumb");
        realmSet$volumeName(volumeName);
        realmSet$pageCount(pageCount);
        realmSet$downloaded(downloaded);
        realmSet$thumb(thumb);
        realmSet$featured(featured);
    }

    /**
     * Each set bit in defaultsMask replaces one argument with its default: 1 volumeName → "", 2 pageCount →
     * 0, 4 downloaded → false, 8 thumb → "", 16 featured → false. For example, defaultsMask = 9 defaults the
     * name and thumb and keeps the other three arguments.
     */
    public EpaperVolume(String volumeName, int pageCount, boolean downloaded, String thumb, boolean featured, int defaultsMask) {
        this((defaultsMask & 1) != 0 ? "" : volumeName, (defaultsMask & 2) != 0 ? 0 : pageCount, (defaultsMask & 4) != 0 ? false : downloaded, (defaultsMask & 8) != 0 ? "" : thumb, (defaultsMask & 16) != 0 ? false : featured);
    }

    public final int getPageCount() {
        return realmGet$pageCount();
    }

    public final void setPageCount(int pageCount) {
        this.realmSet$pageCount(pageCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final void setVolumeName(String volumeName) {
        // Rejects null, keeping the name non-null as the constructors do.
        Intrinsics.checkParameterIsNotNull(volumeName, "<set-?>");
        realmSet$volumeName(volumeName);
    }

    public final void setDownloaded(boolean downloaded) {
        this.realmSet$downloaded(downloaded);
    }

    @Override
    public String realmGet$volumeName() {
        return volumeName;
    }

    public void realmSet$pageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public void realmSet$volumeName(String volumeName) {
        this.volumeName = volumeName;
    }

    public final void setFeatured(boolean featured) {
        this.realmSet$featured(featured);
    }

    public final boolean isDownloaded() {
        return realmGet$downloaded();
    }

    @Override
    public void realmSet$thumb(String thumb) {
        this.thumb = thumb;
    }

    @Override
    public void realmSet$downloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    @Override
    public int realmGet$pageCount() {
        return pageCount;
    }

    @Override
    public void realmSet$featured(boolean featured) {
        this.featured = featured;
    }

    @Override
    public boolean realmGet$downloaded() {
        return downloaded;
    }

    @Override
    public String realmGet$thumb() {
        return thumb;
    }

    @Override
    public boolean realmGet$featured() {
        return featured;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(realmGet$volumeName());
        parcel.writeInt(realmGet$pageCount());
        // The boolean goes out as one byte, 1 or 0, which the Parcel constructor turns back into a
        // boolean with != 0.
        parcel.writeByte((byte) (realmGet$downloaded() ? 1 : 0));
        parcel.writeString(realmGet$thumb());
    }

    public static final class VolumeCreator implements Parcelable.Creator<EpaperVolume> {
        /**
         * The constructor is private, so CREATOR is the only instance.
         */
        private VolumeCreator() {}

        @Override
        public EpaperVolume createFromParcel(Parcel source) {
            Intrinsics.checkParameterIsNotNull(source, "parcel");
            return new EpaperVolume(source);
        }

        @Override
        public EpaperVolume[] newArray(int size) {
            return new EpaperVolume[size];
        }
    }
}
