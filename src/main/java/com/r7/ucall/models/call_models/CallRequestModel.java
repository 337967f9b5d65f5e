/*
 * Holds a call request made of a user and an integer media type and flattens it into a Parcel. The
 * constructor reads the two fields in the order writeToParcel writes them, and toString prints
 * both for logging.
 */
package com.r7.ucall.models.call_models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.r7.ucall.models.BaseModel;
import com.r7.ucall.models.UserModel;

public class CallRequestModel extends BaseModel implements Parcelable {

    public UserModel user;
    public int mediaType;

    protected CallRequestModel(Parcel in) {
        // readValue needs the class loader to rebuild the UserModel that writeValue tagged with
        // its kind, and a null user survives the round trip as null.
        user = (UserModel) in.readValue(UserModel.class.getClassLoader());
        mediaType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(user);
        dest.writeInt(mediaType);
    }

    public static final Creator<CallRequestModel> CREATOR = new Creator<CallRequestModel>() {
        @Override
        public CallRequestModel createFromParcel(Parcel in) {
            return new CallRequestModel(in);
        }

        @Override
        public CallRequestModel[] newArray(int size) {
            return new CallRequestModel[size];
        }
    };

    @NonNull
    @Override
    public String toString() {
        return "CallRequestModel{" +
                "user=" + user +
                ", mediaType=" + mediaType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
