/*
 * Carries a source string and a list of Message objects across Android Parcel boundaries, writing
 * and reading the two fields in one fixed order.
 */
package com.r7.ucall.models.room_models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MessageUpdate implements Parcelable {
    public String source;
    public List<Message> messageList;

    /**
     * Reads the fields in the exact order writeToParcel writes them, source first and then the
     * list; reordering either side breaks unparceling.
     */
    protected MessageUpdate(Parcel in) {
        source = in.readString();
        messageList = in.createTypedArrayList(Message.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(source);
        dest.writeTypedList(messageList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageUpdate> CREATOR = new Creator<MessageUpdate>() {
        @Override
        public MessageUpdate createFromParcel(Parcel in) {
            return new MessageUpdate(in);
        }

        @Override
        public MessageUpdate[] newArray(int size) {
            return new MessageUpdate[size];
        }
    };
}
