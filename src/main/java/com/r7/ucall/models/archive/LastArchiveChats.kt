/*
 * Pairs a chat name with its room ID and parcels them as two strings in that order, which
 * ArchiveDto relies on when it reads each item back.
 */
package com.r7.ucall.models.archive

import android.os.Parcel
import android.os.Parcelable

data class LastArchiveChats(
    val name: String,
    val roomID: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(roomID)
    }

    companion object CREATOR : Parcelable.Creator<LastArchiveChats> {
        override fun createFromParcel(parcel: Parcel): LastArchiveChats {
            // The !! throws NullPointerException if a null string sits at this parcel position.
            val name = parcel.readString()!!
            val roomID = parcel.readString()!!
            return LastArchiveChats(name, roomID)
        }

        override fun newArray(size: Int): Array<LastArchiveChats?> {
            return arrayOfNulls(size)
        }
    }
}
