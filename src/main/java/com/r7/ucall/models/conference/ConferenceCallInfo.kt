/*
 * Carries a conference call's description, including its nested ConferenceCallData, across Android
 * Parcel boundaries. The secondary constructor reads the fields in exactly the order writeToParcel
 * writes them, so adding, removing or reordering a field needs the same change in both methods, or
 * later fields would be read from the wrong bytes.
 */
package com.r7.ucall.models.conference

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class ConferenceCallInfo(
    val mindConfId: String,
    val info : ConferenceCallData,
    val typeMedia : Int,
    val typeUnion : Int,
    val userID : String?,
    val roomID : String?,
    val groupID : String?,
    val chatID : String?,
    val created : Long,
    var recording : Int,
    val userInitiate: String,
    val callType: String?,
    val isStreamingActive: Boolean

) : Parcelable{
    /**
     * A null read for mindConfId or userInitiate throws through !!, so writers must always supply
     * both.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcelableCreator<ConferenceCallData>().createFromParcel(parcel),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt() != 0



    ) {}

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mindConfId)
        // Written inline with no null or class marker, which is why the reader calls the
        // ConferenceCallData creator directly and info can never be absent.
        info.writeToParcel(dest, flags)
        dest.writeInt(typeMedia)
        dest.writeInt(typeUnion)
        dest.writeString(userID)
        dest.writeString(roomID)
        dest.writeString(groupID)
        dest.writeString(chatID)
        dest.writeLong(created)
        dest.writeInt(recording)
        dest.writeString(userInitiate)
        dest.writeString(callType)
        // The reader treats any nonzero int as true, so 1 and 0 round-trip exactly.
        dest.writeInt(if (isStreamingActive) 1 else 0)
    }


    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConferenceCallInfo> {
        override fun createFromParcel(parcel: Parcel): ConferenceCallInfo {
            return ConferenceCallInfo(parcel)
        }

        override fun newArray(size: Int): Array<ConferenceCallInfo?> {
            return arrayOfNulls(size)
        }
    }
}
