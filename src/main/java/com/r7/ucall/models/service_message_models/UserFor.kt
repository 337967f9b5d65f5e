/*
 * Holds a user id with direction and status codes, and copies them to a Parcel as one string and
 * then two ints.
 */
package com.r7.ucall.models.service_message_models

import android.os.Parcel
import android.os.Parcelable

data class UserFor(val id: String, val typeDirection: Int, val status: Int): Parcelable {
    /**
     * The !! throws if a null id is read. writeToParcel writes the non-null id, so data written by
     * it never reaches that case.
     */
    constructor(parcel: Parcel) : this(
    parcel.readString()!!,
    parcel.readInt(),
    parcel.readInt())
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(typeDirection)
        parcel.writeInt(status)
    }


    companion object CREATOR : Parcelable.Creator<UserFor> {
        override fun createFromParcel(parcel: Parcel): UserFor {
            return UserFor(parcel)
        }

        override fun newArray(size: Int): Array<UserFor?> {
            return arrayOfNulls(size)
        }
    }
}
