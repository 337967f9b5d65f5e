/*
 * Holds a conference title, id, room id, call type, optional ConferenceCallInfo, group flag and
 * status as a Parcelable. createFromParcel reads the fields by position in the exact order
 * writeToParcel writes them, so adding or reordering a field means changing both. Strings carry
 * their own null through writeString and readString, while confInfo and myStatus use a 0/1
 * presence marker.
 */
package com.r7.ucall.models.contracts

import android.os.Parcel
import android.os.Parcelable
import com.r7.ucall.models.conference.ConferenceCallInfo

data class ParticipantManagementData(
    val conferenceTitle: String? = "",
    val confId: String = "",
    val roomId: String? = "",
    val callType: String? = "",
    val confInfo: ConferenceCallInfo? = null,
    val isConferenceGroup: Boolean = false,
    val myStatus: Int? = 0
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(conferenceTitle)
        dest.writeString(confId)
        dest.writeString(roomId)
        dest.writeString(callType)

        if(confInfo == null){
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            confInfo.writeToParcel(dest, flags)
        }

        // isConferenceGroup is non-null, so it is written as a plain 1 or 0 with no marker.
        dest.writeInt(if (isConferenceGroup) 1 else 0)

        if(myStatus == null){
            dest.writeInt(0)
        }else {
            dest.writeInt(1)

            dest.writeInt(myStatus)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ParticipantManagementData> {
        override fun createFromParcel(parcel: Parcel): ParticipantManagementData {
            // Arguments are evaluated left to right, which keeps the reads in write order; confId
            // is non-null when written, so the !! holds for parcels made by writeToParcel.
            return ParticipantManagementData(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt() == 0) null else ConferenceCallInfo.createFromParcel(parcel),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ParticipantManagementData?> {
            return arrayOfNulls(size)
        }
    }
}
