package com.r7.ucall.models

import android.os.Parcel
import android.os.Parcelable

data class RoomNewUserModel(
    val id:String? = null,
    val status:Int? = null,
    val name:String? = null,
    val phone:String? = null
) : Parcelable {

    /**
     * Reads must follow the same order as the writes in writeToParcel. status is read as a
     * nullable value, so a null status is kept.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeValue(status)
        parcel.writeString(name)
        parcel.writeString(phone)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Android framework looks up the creator through the static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<RoomNewUserModel> {
        override fun createFromParcel(parcel: Parcel): RoomNewUserModel {
            return RoomNewUserModel(parcel)
        }

        override fun newArray(size: Int): Array<RoomNewUserModel?> {
            return arrayOfNulls(size)
        }
    }

}
