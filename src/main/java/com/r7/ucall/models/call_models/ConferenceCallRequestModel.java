/*
 * Describes a request to join a conference as an id plus an optional ConferenceInfo. It is either
 * built empty through the public constructor and filled by setDefaultValue, or rebuilt from a
 * Parcel through CREATOR, the only caller of the private Parcel constructor. Reads follow the
 * write order of confId, then confInfo.
 */
package com.r7.ucall.models.call_models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.r7.ucall.models.BaseModel;
import com.r7.ucall.models.conference.ConferenceInfo;

public class ConferenceCallRequestModel extends BaseModel implements Parcelable {

   public String confId;
   public ConferenceInfo confInfo;

    private ConferenceCallRequestModel(Parcel in) {
        confId = in.readString();
        // writeParcelable stores the class name, so the ConferenceInfo class loader is needed to
        // find it, and a null confInfo reads back as null.
        confInfo = in.readParcelable(ConferenceInfo.class.getClassLoader());
    }

    public ConferenceCallRequestModel() {
    }

    public static final Creator<ConferenceCallRequestModel> CREATOR =
            new Creator<ConferenceCallRequestModel>() {
        @Override
        public ConferenceCallRequestModel createFromParcel(Parcel in) {
            return new ConferenceCallRequestModel(in);
        }

        @Override
        public ConferenceCallRequestModel[] newArray(int size) {
            return new ConferenceCallRequestModel[size];
        }
    };

    @NonNull
    @Override
    public String toString() {
        return "ConferenceCallRequestModel{" +
                "confId='" + confId + '\'' +
                ", confInfo=" + confInfo +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(confId);
        dest.writeParcelable(confInfo, flags);
    }

    /**
     * Sets the id and clears confInfo, so an object reused for another conference carries no info
     * from the earlier one.
     */
    public void setDefaultValue(String confId) {
        this.confId = confId;
        this.confInfo = null;
    }
}
