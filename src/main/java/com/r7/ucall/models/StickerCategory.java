/*
 * Holds a named group of stickers with a title picture and passes it through a Parcel that also
 * carries code and time from BaseModel. A static factory builds a local category named "Recents"
 * with an empty list.
 */
package com.r7.ucall.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class StickerCategory extends BaseModel implements Parcelable {
    public String name;
    public String mainTitlePic;
    public List<Sticker> list;

    public StickerCategory() {
    }

    /**
     * Starts with an empty mutable list rather than null so callers can add stickers at once;
     * mainTitlePic stays null.
     */
    public static StickerCategory getRecentsStickerCategory() {
        StickerCategory recentsCategory = new StickerCategory();
        recentsCategory.list = new ArrayList<>();
        recentsCategory.name = "Recents";
        return recentsCategory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.mainTitlePic);
        // A null list is written as flag byte 0 with nothing after it, so the reader restores
        // null, not an empty list.
        if (this.list == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.list);
        }
        dest.writeInt(this.code);
        dest.writeLong(this.time);
    }

    /**
     * Reached only through CREATOR; reads name, mainTitlePic, the flagged list, code and time in
     * the order they were written.
     */
    private StickerCategory(Parcel in) {
        this.name = in.readString();
        this.mainTitlePic = in.readString();
        byte isSeenByNotNull = in.readByte();
        if (isSeenByNotNull == 1) {
            this.list = new ArrayList<Sticker>();
            in.readList(this.list, SeenByModel.class.getClassLoader());
        } else {
            this.list = null;
        }
        this.code = in.readInt();
        this.time = in.readLong();
    }

    public static final Parcelable.Creator<StickerCategory> CREATOR = new Parcelable.Creator<StickerCategory>() {
        @Override
        public StickerCategory createFromParcel(Parcel source) {
            return new StickerCategory(source);
        }

        @Override
        public StickerCategory[] newArray(int size) {
            return new StickerCategory[size];
        }
    };
}
