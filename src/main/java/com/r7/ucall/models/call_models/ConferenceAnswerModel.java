/*
 * Carries a conference id and URL as two strings through a Parcel. The constructor reads confId
 * then confUrl, the same order writeToParcel writes them, so swapping either side would swap the
 * values.
 */
package com.r7.ucall.models.call_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.r7.ucall.models.BaseModel;

public class ConferenceAnswerModel extends BaseModel implements Parcelable {
    public String confId;
    public String confUrl;

    /**
     * Either string may be null, because Parcel writeString and readString keep null as null.
     */
    protected ConferenceAnswerModel(Parcel in) {
        confId = in.readString();
        confUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(confId);
        dest.writeString(confUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConferenceAnswerModel> CREATOR = new Creator<ConferenceAnswerModel>() {
        @Override
        public ConferenceAnswerModel createFromParcel(Parcel in) {
            return new ConferenceAnswerModel(in);
        }

        @Override
        public ConferenceAnswerModel[] newArray(int size) {
            return new ConferenceAnswerModel[size];
        }
    };
}
