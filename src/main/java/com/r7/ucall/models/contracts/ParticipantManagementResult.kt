/*
 * Holds a list of user strings and an optional new conference name as a Parcelable; the list is
 * written first and read first, then the name.
 */
package com.r7.ucall.models.contracts

import android.os.Parcel
import android.os.Parcelable

data class ParticipantManagementResult(
    val users: ArrayList<String>,
    val newConferenceName: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(users)
        parcel.writeString(newConferenceName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ParticipantManagementResult> {
        override fun createFromParcel(parcel: Parcel): ParticipantManagementResult {
            return ParticipantManagementResult(
                parcel.createStringArrayList() as ArrayList<String>,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ParticipantManagementResult?> {
            return arrayOfNulls(size)
        }
    }
}
