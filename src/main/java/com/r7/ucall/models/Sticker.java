/*
 * Holds a sticker's name and its two picture names as three strings, parcelled in the order name,
 * smallPic, fullPic.
 */
package com.r7.ucall.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One sticker of a sticker category: its name and the server names of its small (preview) and
 * full pictures.
 */
public class Sticker implements Parcelable {
    public String name;
    public String smallPic;
    public String fullPic;

    public Sticker() {
    }

    /**
     * The reads must mirror the order in writeToParcel. All three fields are strings, so a
     * mismatch would not fail but would quietly swap values, for example putting the preview name
     * into fullPic.
     */
    protected Sticker(Parcel in) {
        name = in.readString();
        smallPic = in.readString();
        fullPic = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(smallPic);
        dest.writeString(fullPic);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name when it unparcels a Sticker or an array of
     * them.
     */
    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };

    @Override
    public String toString() {
        return "Sticker{name='" + name + "', smallPic='" + smallPic + "', fullPic='" + fullPic + "'}";
    }
}
