/*
 * Pairs a conference id with its ParticipantsListModel so both travel together through a Parcel.
 * The constructor reads the id and then the nested parcelable, in the order writeToParcel writes
 * them.
 */
package com.r7.ucall.models.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.r7.ucall.models.BaseModel;
import com.r7.ucall.models.ParticipantsListModel;

public class ConferenceCallParticipants extends BaseModel implements Parcelable {

    public String conferenceId;
    public ParticipantsListModel participants;

    protected ConferenceCallParticipants(Parcel in) {
        conferenceId = in.readString();
        // The participants object is written with its class name, so reading needs
        // ParticipantsListModel's class loader, and null is kept as null.
        participants = in.readParcelable(ParticipantsListModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conferenceId);
        dest.writeParcelable(participants, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConferenceCallParticipants> CREATOR = new Creator<ConferenceCallParticipants>() {
        @Override
        public ConferenceCallParticipants createFromParcel(Parcel in) {
            return new ConferenceCallParticipants(in);
        }

        @Override
        public ConferenceCallParticipants[] newArray(int size) {
            return new ConferenceCallParticipants[size];
        }
    };
}
