/*
 * Carries an outgoing conference call's id, call info and participant credentials between Android
 * components as a Parcelable. writeToParcel and CREATOR must handle the same fields in the same
 * order.
 */
package com.r7.ucall.models.events

import android.os.Parcel
import android.os.Parcelable
import com.r7.ucall.models.conference.ConferenceCallInfo

data class MyConferenceCallOutgoing(
    val confId: String,
    val confInfo: ConferenceCallInfo,
    val participantId: String,
    val participantToken: String,
    val isPhoneCall: Boolean
) : Parcelable {
    /**
     * Field order is the parcel layout. confInfo writes its own fields inline, so createFromParcel
     * must read it at the same position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(confId)
        confInfo.writeToParcel(dest, flags)
        dest.writeString(participantId)
        dest.writeString(participantToken)
        // Booleans go as 1 or 0, and reading treats any nonzero value as true.
        dest.writeInt(if (isPhoneCall) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MyConferenceCallOutgoing> {
            override fun createFromParcel(parcel: Parcel): MyConferenceCallOutgoing {
                return MyConferenceCallOutgoing(
                    parcel.readString()!!,
                    ConferenceCallInfo.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<MyConferenceCallOutgoing?> {
                return arrayOfNulls(size)
            }
        }
    }
}
