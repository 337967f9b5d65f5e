/*
 * Immutable pair of conference and room ids that can pass through an Android Parcel. writeToParcel
 * writes both strings in field order, and CREATOR reads them back in that same order.
 */
package com.r7.ucall.models.conference

import android.os.Parcel
import android.os.Parcelable

data class ConferenceMoveToRoom(
    val confId: String,
    val roomId: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(confId)
        dest.writeString(roomId)
    }

    companion object CREATOR : Parcelable.Creator<ConferenceMoveToRoom> {
        /**
         * Reads confId and then roomId to match the write order; a null string in the parcel
         * throws at the !! assertion.
         */
        override fun createFromParcel(parcel: Parcel): ConferenceMoveToRoom {
            return ConferenceMoveToRoom(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ConferenceMoveToRoom?> {
            return arrayOfNulls(size)
        }
    }
}
