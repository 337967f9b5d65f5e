/*
 * Holds one named system feature with int enabled and available values, parcelled in the order
 * name, enabled, available. code and time from BaseModel are not written or read here, so the
 * parcel does not carry them.
 */
package com.r7.ucall.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SystemFeatureEntry extends BaseModel implements Parcelable {
    public String name;
    public int enabled;
    public int available;

    /**
     * The output is labelled FeatureModel rather than the class name.
     */
    @Override
    public String toString() {
        return "FeatureModel{" +
                "name='" + name + '\'' +
                ", enabled=" + enabled +
                ", available=" + available +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.enabled);
        dest.writeInt(this.available);
    }

    /**
     * Reads the three fields in the same order writeToParcel writes them.
     */
    protected SystemFeatureEntry(Parcel in) {
        this.name = in.readString();
        this.enabled = in.readInt();
        this.available = in.readInt();
    }

    public static final Creator<SystemFeatureEntry> CREATOR = new Creator<SystemFeatureEntry>() {
        @Override
        public SystemFeatureEntry createFromParcel(Parcel source) {
            return new SystemFeatureEntry(source);
        }

        @Override
        public SystemFeatureEntry[] newArray(int size) {
            return new SystemFeatureEntry[size];
        }
    };
}
