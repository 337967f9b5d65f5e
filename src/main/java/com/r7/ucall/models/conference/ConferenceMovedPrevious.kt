/*
 * Parcelable record with the same first eleven properties as ConferenceMovedInfo, written in the
 * same parcel order, but with no nested ConferenceMovedData and no streaming flag. The Parcel
 * constructor and writeToParcel must stay in step field by field.
 */
package com.r7.ucall.models.conference

import android.os.Parcel
import android.os.Parcelable

data class ConferenceMovedPrevious
    (
        val userInitiate: String,
        val typeMedia: Int,
        val typeUnion: Int,
        val userID: String?,
        val roomID: String?,
        val groupID: String?,
        val created: Long,
        val recording: Int,
        val callType: String?,
        val chatID: String,
        val mindConfId: String,
    ) : Parcelable {
    // Reads in write order. userInitiate, chatID and mindConfId must be non-null in the parcel,
    // otherwise !! throws NullPointerException.
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!
    )

    // writeString also encodes null, so the nullable userID, roomID, groupID and callType come
    // back as null after a round trip.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userInitiate)
        parcel.writeInt(typeMedia)
        parcel.writeInt(typeUnion)
        parcel.writeString(userID)
        parcel.writeString(roomID)
        parcel.writeString(groupID)
        parcel.writeLong(created)
        parcel.writeInt(recording)
        parcel.writeString(callType)
        parcel.writeString(chatID)
        parcel.writeString(mindConfId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConferenceMovedPrevious> {
        override fun createFromParcel(parcel: Parcel): ConferenceMovedPrevious {
            return ConferenceMovedPrevious(parcel)
        }

        override fun newArray(size: Int): Array<ConferenceMovedPrevious?> {
            return arrayOfNulls(size)
        }
    }
}
