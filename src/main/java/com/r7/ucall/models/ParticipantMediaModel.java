/*
 * Holds two int values, audio and video, for a participant and moves them through an Android
 * Parcel. The Parcel constructor reads audio and then video, matching the order writeToParcel
 * writes them; swapping either order would swap the two values on the receiving side.
 */
package com.r7.ucall.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ParticipantMediaModel  implements Parcelable {

    public int audio;
    public int video;

    @Override
    public String toString() {
        // Prints a compact form, for example {audio=1, video=0}.
        return "{" +
                "audio=" + audio +
                ", video=" + video +
                '}';
    }




    // region Parcelable
    protected ParticipantMediaModel(Parcel in) {
        audio = in.readInt();
        video = in.readInt();
    }

    public static final Creator<ParticipantMediaModel> CREATOR = new Creator<ParticipantMediaModel>() {
        @Override
        public ParticipantMediaModel createFromParcel(Parcel in) {
            return new ParticipantMediaModel(in);
        }

        @Override
        public ParticipantMediaModel[] newArray(int size) {
            return new ParticipantMediaModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(audio);
        dest.writeInt(video);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    // endregion
}
