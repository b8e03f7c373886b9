package com.ralvotor.whitelabel.kotlinFiles.epaper;

import android.os.Parcel;
import android.os.Parcelable;

import c.c.b.c_2;

import io.realm.ab;
import io.realm.ap;

/**
 * Only the first four fields go through a Parcel, in the order volumeName, pageCount, downloaded,
 * thumb. The read constructor must use the same order, and featured always comes back false.
 */
public class EpaperVolume extends ab implements ap, Parcelable {
    public static final VolumeCreator CREATOR = new VolumeCreator(null);
    private String volumeName;
    private int pageCount;
    private boolean downloaded;
    private String thumb;
    private boolean featured;

    public EpaperVolume() {
        // Mask 31 = 1+2+4+8+16 sets every bit. The result is all defaults: "", 0, false, "",
        // false.
        this(null, 0, false, null, false, 31, null);
    }

    public EpaperVolume(Parcel parcel) {
        // Mask 16 defaults only featured. The four parcel reads are evaluated left to right,
        // matching writeToParcel.
        this(parcel.readString(), parcel.readInt(), parcel.readByte() != 0, parcel.readString(), false, 16, null);
    }

    public EpaperVolume(String volumeName, int pageCount, boolean downloaded, String thumb, boolean featured) {
        c_2.b(volumeName, "volumeName");
        c_2.b(thumb, "thumb");
        b(volumeName);
        b(pageCount);
        c(downloaded);
        c(thumb);
        d(featured);
    }

    /**
     * Each set bit in i replaces one argument with its default: 1 volumeName → "", 2 pageCount →
     * 0, 4 downloaded → false, 8 thumb → "", 16 featured → false. For example, i = 9 defaults the
     * name and thumb and keeps the other three arguments.
     */
    public EpaperVolume(String volumeName, int pageCount, boolean downloaded, String thumb, boolean featured, int i, c.c.b.a_2 mediaSource) {
        this((i & 1) != 0 ? "" : volumeName, (i & 2) != 0 ? 0 : pageCount, (i & 4) != 0 ? false : downloaded, (i & 8) != 0 ? "" : thumb, (i & 16) != 0 ? false : featured);
    }

    public final int getPageCount() {
        return d();
    }

    public final void setPageCount(int pageCount) {
        this.b(pageCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final void setVolumeName(String volumeName) {
        c_2.b(volumeName, "<set-?>");
        b(volumeName);
    }

    public final void setDownloaded(boolean downloaded) {
        this.c(downloaded);
    }

    @Override
    public String ad_() {
        return volumeName;
    }

    public void b(int i) {
        pageCount = i;
    }

    @Override
    public void b(String str) {
        volumeName = str;
    }

    public final void setFeatured(boolean featured) {
        this.d(featured);
    }

    public final boolean isDownloaded() {
        return e();
    }

    @Override
    public void c(String str) {
        thumb = str;
    }

    @Override
    public void c(boolean z) {
        downloaded = z;
    }

    @Override
    public int d() {
        return pageCount;
    }

    @Override
    public void d(boolean z) {
        featured = z;
    }

    @Override
    public boolean e() {
        return downloaded;
    }

    @Override
    public String f() {
        return thumb;
    }

    @Override
    public boolean g() {
        return featured;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        c_2.b(parcel, "parcel");
        parcel.writeString(ad_());
        parcel.writeInt(d());
        parcel.writeByte((byte) (e() ? 1 : 0));
        parcel.writeString(f());
    }

    public static final class VolumeCreator implements Parcelable.Creator {
        private VolumeCreator() {}

        public VolumeCreator(c.c.b.a_2 mediaSource) {
            this();
        }

        @Override
        public EpaperVolume createFromParcel(Parcel source) {
            c_2.b(source, "parcel");
            return new EpaperVolume(source);
        }

        @Override
        public EpaperVolume[] newArray(int size) {
            return new EpaperVolume[size];
        }
    }
}
