/*
 * Carries one integer failure code for a call and moves it between Android components as a
 * Parcelable that writes and reads just that single int.
 */
package com.r7.ucall.models.call_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.r7.ucall.models.BaseModel;

public class CallFailedModel extends BaseModel implements Parcelable {
    public int failedType;



    /**
     * Only CREATOR calls this, and it must read exactly what writeToParcel wrote, which here is
     * one int.
     */
    protected CallFailedModel(Parcel in) {
        failedType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(failedType);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<CallFailedModel> CREATOR = new Creator<CallFailedModel>() {
        @Override
        public CallFailedModel createFromParcel(Parcel in) {
            return new CallFailedModel(in);
        }

        @Override
        public CallFailedModel[] newArray(int size) {
            return new CallFailedModel[size];
        }
    };

}
