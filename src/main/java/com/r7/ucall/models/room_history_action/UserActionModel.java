/*
 * Holds one user's id, name, seven boolean action flags and a list of Runnable slots, and converts
 * them to and from an Android Parcel. The Parcel constructor reads in the order writeToParcel
 * writes: two strings, seven flag bytes, a marker byte, then the list. Only the number of slots
 * survives parcelling, so a rebuilt instance has a null list or a list holding only nulls.
 */
package com.r7.ucall.models.room_history_action;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;

public class UserActionModel implements Parcelable {

    public String _id;
    public String userName;
    /**
     * Serves as both the capacity and the number of null slots added, so a freshly built instance
     * has exactly five entries.
     */
    public final int initialCapacity = 5;
    public ArrayList<Runnable> runnableList;
    public boolean userTyping;
    public boolean userSendImage;
    public boolean userSendAudio;
    public boolean userSendVideo;
    public boolean userSendFile;
    public boolean userSendVoice;
    public boolean userRecordingVoiceMessage;

    public UserActionModel(String _id, String userName) {
        this._id = _id;
        this.userName = userName;
        this.runnableList = new ArrayList<>(initialCapacity);
        // Filling with nulls makes the size 5, so runnableList.set(i, r) works for i from 0 to 4;
        // an ArrayList that has capacity but no elements throws IndexOutOfBoundsException on set.
        for (int i = 0; i < initialCapacity; i++) {
            runnableList.add(null);
        }
    }

    protected UserActionModel(Parcel in) {
        _id = in.readString();
        userName = in.readString();
        userTyping = in.readByte() != 0;
        userSendImage = in.readByte() != 0;
        userSendAudio = in.readByte() != 0;
        userSendVideo = in.readByte() != 0;
        userSendFile = in.readByte() != 0;
        userSendVoice = in.readByte() != 0;
        userRecordingVoiceMessage = in.readByte() != 0;
        // Marker 1 means a list follows, and readList appends one null per written slot, so the
        // size matches the writer's list rather than the capacity 5 given here; marker 0 restores
        // a null list.
        if (in.readByte() == 0x01) {
            runnableList = new ArrayList<>(5);
            in.readList(runnableList, Runnable.class.getClassLoader());
        } else {
            runnableList = null;
        }
    }

    public static final Creator<UserActionModel> CREATOR = new Creator<UserActionModel>() {
        @Override
        public UserActionModel createFromParcel(Parcel in) {
            return new UserActionModel(in);
        }

        @Override
        public UserActionModel[] newArray(int size) {
            return new UserActionModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(userName);
        // Each flag is one byte, 1 or 0, and is read back with != 0 at the same position, so a new
        // flag must be added at the same place on both sides.
        dest.writeByte((byte) (userTyping ? 1 : 0));
        dest.writeByte((byte) (userSendImage ? 1 : 0));
        dest.writeByte((byte) (userSendAudio ? 1 : 0));
        dest.writeByte((byte) (userSendVideo ? 1 : 0));
        dest.writeByte((byte) (userSendFile ? 1 : 0));
        dest.writeByte((byte) (userSendVoice ? 1 : 0));
        dest.writeByte((byte) (userRecordingVoiceMessage ? 1 : 0));
        if (runnableList == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // Runnables cannot be parcelled, so only the slot count is kept, as null entries.
            dest.writeList(Collections.nCopies(runnableList.size(), null));
        }
    }
}
