/*
 * Holds the full state of a conference and copies it through a Parcel. That state covers who
 * started it, media and union types, room, group and user ids, created and ended Long values, an
 * integer recording value, a second conference id, the user list and a ConferenceDataInfo.
 * writeToParcel and the Parcel constructor must walk all twelve fields in the same order, ending
 * with info and then users. toString dumps every field for logging.
 */
package com.r7.ucall.models.conference;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.r7.ucall.models.BaseModel;
import com.r7.ucall.models.ConfUserInfo;

import java.util.ArrayList;
import java.util.List;

public class ConferenceInfo extends BaseModel implements Parcelable {
    public String userInitiate;
    public int typeMedia;
    public int typeUnion;
    public String roomID;
    public String groupID;
    public String userID;
    public Long created;
    public Long ended;
    public int recording;
    public String mindConfId;
    public List<ConfUserInfo> users;
    public ConferenceDataInfo info;

    protected ConferenceInfo(Parcel in) {
        userInitiate = in.readString();
        typeMedia = in.readInt();
        typeUnion = in.readInt();
        roomID = in.readString();
        groupID = in.readString();
        userID = in.readString();
        // created and ended are boxed Long fields but travel as primitive longs, and readLong
        // always yields a value, so after a round trip neither is null.
        created = in.readLong();
        ended = in.readLong();
        recording = in.readInt();
        mindConfId = in.readString();
        // info is read before users because writeToParcel writes it first, and reading them the
        // other way round would misinterpret both.
        info = in.readParcelable(ConferenceDataInfo.class.getClassLoader());
        // readList fills an existing list, so it must not be null
        users = new ArrayList<>();
        in.readList(users , ConfUserInfo.class.getClassLoader());
    }

    @NonNull
    @Override
    public String toString() {
        return "ConferenceInfo{" +
                "userInitiate='" + userInitiate + '\'' +
                ", typeMedia=" + typeMedia +
                ", typeUnion=" + typeUnion +
                ", roomID='" + roomID + '\'' +
                ", groupID='" + groupID + '\'' +
                ", userID='" + userID + '\'' +
                ", created=" + created +
                ", ended=" + ended +
                ", recording=" + recording +
                ", mindConfId='" + mindConfId + '\'' +
                ", users={" + users +
                "}, info={" + info +
                "}}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userInitiate);
        dest.writeInt(typeMedia);
        dest.writeInt(typeUnion);
        dest.writeString(roomID);
        dest.writeString(groupID);
        dest.writeString(userID);
        dest.writeLong(created);
        dest.writeLong(ended);
        dest.writeInt(recording);
        dest.writeString(mindConfId);
        dest.writeParcelable(info, flags);
        // writeList stores each element with a type tag, which readList in the constructor decodes
        // using the ConfUserInfo class loader.
        dest.writeList(users);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConferenceInfo> CREATOR = new Creator<ConferenceInfo>() {
        @Override
        public ConferenceInfo createFromParcel(Parcel in) {
            return new ConferenceInfo(in);
        }

        @Override
        public ConferenceInfo[] newArray(int size) {
            return new ConferenceInfo[size];
        }
    };
}
