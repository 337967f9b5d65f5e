/*
 * Sorts participants into seven lists: moderators, speakers, attendees, notConnected, innerOnline,
 * link and phone. The lists travel through an Android Parcel. writeToParcel writes them in a fixed
 * order, and the private Parcel constructor reads them back in that same order into new
 * ArrayLists. It passes ParticipantModel's class loader so the list items can be rebuilt.
 */
package com.r7.ucall.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ParticipantsListModel extends BaseModel implements Parcelable {

    public List<ParticipantModel> moderators;
    public List<ParticipantModel> speakers;
    public List<ParticipantModel> attendees;
    public List<ParticipantModel> notConnected;
    public List<ParticipantModel> innerOnline;
    public List<ParticipantModel> link;
    public List<ParticipantModel> phone;

    @Override
    public String toString() {
        return "ParticipantsListModel{" +
                "moderators=" +
                '}';
    }

    // region Parcelable

    private ParticipantsListModel(Parcel in) {
        super();

        // readList fills the given list, so each one must exist first
        moderators = new ArrayList<>();
        // The class loader lets readList rebuild each ParticipantModel item. The seven reads
        // follow writeToParcel's order, so moving a line in either method shifts every list after
        // it into the wrong field.
        in.readList(moderators, ParticipantModel.class.getClassLoader());
        speakers = new ArrayList<>();
        in.readList(speakers, ParticipantModel.class.getClassLoader());
        attendees = new ArrayList<>();
        in.readList(attendees, ParticipantModel.class.getClassLoader());
        notConnected = new ArrayList<>();
        in.readList(notConnected, ParticipantModel.class.getClassLoader());
        innerOnline = new ArrayList<>();
        in.readList(innerOnline, ParticipantModel.class.getClassLoader());
        link = new ArrayList<>();
        in.readList(link, ParticipantModel.class.getClassLoader());
        phone = new ArrayList<>();
        in.readList(phone, ParticipantModel.class.getClassLoader());
    }


    /**
     * Used to gain access to {@link ParticipantsListModel CREATOR}
     * when being unparcelled
     *
     * @see android.os.Parcelable.Creator
     */
    public static final Creator<ParticipantsListModel> CREATOR = new Creator<ParticipantsListModel>() {
        @Override
        public ParticipantsListModel createFromParcel(Parcel source) {
            return new ParticipantsListModel(source);
        }

        @Override
        public ParticipantsListModel[] newArray(int size) {
            return new ParticipantsListModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes a null list as a negative length, and readList then adds nothing to the
        // new ArrayList. So a null list on this side arrives as an empty list, never as null.
        dest.writeList(moderators);
        dest.writeList(speakers);
        dest.writeList(attendees);
        dest.writeList(notConnected);
        dest.writeList(innerOnline);
        dest.writeList(link);
        dest.writeList(phone);
    }

    /**
     * Part of the {@link Parcelable} interface.
     *
     * @return always 0
     */
    @Override
    public int describeContents() {
        return 0;
    }
    // endregion
}
