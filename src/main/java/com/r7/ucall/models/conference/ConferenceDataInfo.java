/*
 * Holds display data for a conference, namely a name, an avatar and a user count, and parcels it
 * field by field in one fixed order: name, avatar, usersCount. toString labels itself ConfDataInfo
 * in logs, and the class stands alone without BaseModel.
 */
package com.r7.ucall.models.conference;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.r7.ucall.models.AvatarModel;

public class ConferenceDataInfo implements Parcelable {
    public String name;
    public AvatarModel avatar;
    public int usersCount;

    @NonNull
    @Override
    public String toString() {
        return "ConfDataInfo{" +
                "name='" + name + '\'' +
                ", avatar={" + avatar +
                "}, usersCount=" + usersCount +
                '}';
    }

    protected ConferenceDataInfo(Parcel in) {
        name = in.readString();
        // The avatar is read between the two plain fields, mirroring writeToParcel, and moving it
        // on one side only would misread usersCount.
        avatar = in.readParcelable(AvatarModel.class.getClassLoader());
        usersCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeParcelable(avatar, flags);
        dest.writeInt(usersCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConferenceDataInfo> CREATOR = new Creator<ConferenceDataInfo>() {
        @Override
        public ConferenceDataInfo createFromParcel(Parcel in) {
            return new ConferenceDataInfo(in);
        }

        @Override
        public ConferenceDataInfo[] newArray(int size) {
            return new ConferenceDataInfo[size];
        }
    };
}
