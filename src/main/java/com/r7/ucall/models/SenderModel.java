/*
 * Holds a chat's id, name, avatar and read-only flag. It flattens them into a Parcel in a fixed
 * order, which the Parcel constructor repeats.
 */
package com.r7.ucall.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The chat a message comes from, as the server sends it with the message: its name, avatar and
 * whether it is read-only (1).
 */
public class SenderModel implements Parcelable {
    public String _id;
    public String name;
    public AvatarModel avatar;
    public int readOnly;

    public SenderModel() {
    }

    protected SenderModel(Parcel in) {
        _id = in.readString();
        name = in.readString();
        // The avatar goes through writeParcelable and readParcelable, which carry null, so a
        // sender without an avatar is restored with avatar null. The AvatarModel class loader lets
        // the nested object be found.
        avatar = in.readParcelable(AvatarModel.class.getClassLoader());
        readOnly = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(name);
        dest.writeParcelable(avatar, flags);
        dest.writeInt(readOnly);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SenderModel> CREATOR = new Creator<SenderModel>() {
        @Override
        public SenderModel createFromParcel(Parcel in) {
            return new SenderModel(in);
        }

        @Override
        public SenderModel[] newArray(int size) {
            return new SenderModel[size];
        }
    };

    @Override
    public String toString() {
        // The avatar is left out of this text, so two senders that differ only in avatar print the
        // same.
        return "SenderModel{_id='" + _id + "', name='" + name + "', readOnly=" + readOnly + '}';
    }
}
