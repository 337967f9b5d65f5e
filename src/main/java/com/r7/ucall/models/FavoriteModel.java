/*
 * A favourite entry pointing at a message: its own id, user and message ids, creation time and
 * optionally the full Message. It travels through Parcels together with BaseModel's code and time.
 * writeToParcel and the private constructor share one order: three strings, created, messageModel,
 * code, time.
 */
package com.r7.ucall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.r7.ucall.models.room_models.Message;

public class FavoriteModel extends BaseModel implements Parcelable {
    public String _id;

    public String userId;

    public String messageId;

    public long created;
    public Message messageModel;

    @Override
    public String toString() {
        return "FavoriteModel{" +
                "_id='" + _id + '\'' +
                ", userId='" + userId + '\'' +
                ", messageId='" + messageId + '\'' +
                ", created=" + created +
                ", messageModel=" + messageModel +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.userId);
        dest.writeString(this.messageId);
        dest.writeLong(this.created);
        // The nested Message is written as a Parcelable and may be null. On reading it is rebuilt
        // with Message's class loader.
        dest.writeParcelable(this.messageModel, 0);
        dest.writeInt(this.code);
        dest.writeLong(this.time);
    }

    public FavoriteModel() {
    }

    private FavoriteModel(Parcel in) {
        this._id = in.readString();
        this.userId = in.readString();
        this.messageId = in.readString();
        this.created = in.readLong();
        this.messageModel = in.readParcelable(Message.class.getClassLoader());
        // code and time from BaseModel are read last, after messageModel, matching the write
        // order.
        this.code = in.readInt();
        this.time = in.readLong();
    }

    public static final Parcelable.Creator<FavoriteModel> CREATOR = new Parcelable.Creator<FavoriteModel>() {
        @Override
        public FavoriteModel createFromParcel(Parcel source) {
            return new FavoriteModel(source);
        }

        @Override
        public FavoriteModel[] newArray(int size) {
            return new FavoriteModel[size];
        }
    };
}
