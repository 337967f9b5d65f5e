/*
 * Parcelable record of ids, media and union type codes, a creation time, a recording code, a call
 * type, a nested ConferenceMovedData and a streaming flag. The Parcel constructor reads fields
 * back in the same order writeToParcel writes them, so adding or reordering a property means
 * changing both.
 */
package com.r7.ucall.models.conference

import android.os.Parcel
import android.os.Parcelable

data class ConferenceMovedInfo(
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
    val info: ConferenceMovedData,
    val isStreamingActive: Boolean,
) : Parcelable {
   /**
    * userInitiate, chatID and mindConfId use !!, so a null in any of them throws
    * NullPointerException. userID, roomID, groupID and callType accept null.
    */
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
        parcel.readString()!!,
        ConferenceMovedData.createFromParcel(parcel),
        parcel.readInt() != 0
    )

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
        // The nested info is written inline, with no class name. This matches the constructor,
        // which calls ConferenceMovedData.createFromParcel directly rather than readParcelable.
        info.writeToParcel(parcel, flags)
        // The flag is stored as an int, 1 for true and 0 for false. On reading, any nonzero value
        // counts as true.
        parcel.writeInt(if (isStreamingActive) 1 else 0)
    }


    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConferenceMovedInfo> {
        override fun createFromParcel(parcel: Parcel): ConferenceMovedInfo {
            return ConferenceMovedInfo(parcel)
        }

        override fun newArray(size: Int): Array<ConferenceMovedInfo?> {
            return arrayOfNulls(size)
        }
    }
}
