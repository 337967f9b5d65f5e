/*
 * Describes one conference participant entry: ids, a token, direction and status codes, and
 * created/ended times. It is carried across Parcels, where the nullable Long times become
 * primitive longs. After a round trip the times are therefore never null.
 */
package com.r7.ucall.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfUserInfo implements Parcelable {

    public String id;
    public String mindUserId;
    public String mindToken;
    public int typeDirection;
    public int status;
    public Long created;
    public Long ended;


    @Override
    public String toString() {
        return "ConfUserInfo{" +
                "id='" + id + '\'' +
                ", mindUserId='" + mindUserId + '\'' +
                ", mindToken='" + mindToken + '\'' +
                ", typeDirection=" + typeDirection +
                ", status=" + status +
                ", started=" + created +
                ", ended=" + ended +
                '}';
    }

    /**
     * Reads three strings, two ints and then two longs, matching the order writeToParcel writes
     * them.
     */
    protected ConfUserInfo(Parcel in) {
        this.id = in.readString();
        this.mindUserId = in.readString();
        this.mindToken = in.readString();
        this.typeDirection = in.readInt();
        this.status = in.readInt();
        // readLong always returns a number, so created and ended come back boxed and never null.
        this.created = in.readLong();
        this.ended =in.readLong();
    }

    public static final Creator<ConfUserInfo> CREATOR = new Creator<ConfUserInfo>() {
        @Override
        public ConfUserInfo createFromParcel(Parcel in) {
            return new ConfUserInfo(in);
        }

        @Override
        public ConfUserInfo[] newArray(int size) {
            return new ConfUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(mindUserId);
        dest.writeString(mindToken);
        dest.writeInt(typeDirection);
        dest.writeInt(status);
        // writeLong takes a primitive, so a null time is written as 0. For example, ended == null
        // is sent as 0 and read back as 0L.
        dest.writeLong(created != null ? created : 0L);
        dest.writeLong(ended != null ? ended : 0L);
    }
}
