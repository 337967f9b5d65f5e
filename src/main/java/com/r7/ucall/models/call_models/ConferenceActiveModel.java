/*
 * Wraps a list of CallActiveModel entries so the whole list can pass through a Parcel. It uses the
 * typed-list helpers and CallActiveModel.CREATOR on the way back in, and toString prints the list
 * for logging.
 */
package com.r7.ucall.models.call_models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.r7.ucall.models.BaseModel;

import java.util.List;

public class ConferenceActiveModel extends BaseModel implements Parcelable {

    public List<CallActiveModel> list;

    @NonNull
    @Override
    public String toString() {
        return "ConferenceActiveModel{" +
                "list={" + list +
                "}}";
    }

    protected ConferenceActiveModel(Parcel in) {
        // createTypedArrayList rebuilds each element with CallActiveModel.CREATOR, matching
        // writeTypedList, which stores no class names. A list written as null comes back as null.
        list = in.createTypedArrayList(CallActiveModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<ConferenceActiveModel> CREATOR = new Creator<ConferenceActiveModel>() {
        @Override
        public ConferenceActiveModel createFromParcel(Parcel in) {
            return new ConferenceActiveModel(in);
        }

        @Override
        public ConferenceActiveModel[] newArray(int size) {
            return new ConferenceActiveModel[size];
        }
    };
}
