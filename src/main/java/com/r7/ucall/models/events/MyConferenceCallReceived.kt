/*
 * Parcelable carrier for a received conference call: its id, followed by the call info that
 * ConferenceCallInfo writes inline.
 */
package com.r7.ucall.models.events

import android.os.Parcel
import android.os.Parcelable
import com.r7.ucall.models.conference.ConferenceCallInfo

data class MyConferenceCallReceived(
    val confId: String,
    val confInfo: ConferenceCallInfo
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(confId)
        confInfo.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MyConferenceCallReceived> {
            // Reads in write order, with the string first. A null id from the parcel throws on the
            // non-null assertion.
            override fun createFromParcel(parcel: Parcel): MyConferenceCallReceived {
                return MyConferenceCallReceived(
                    parcel.readString()!!,
                    ConferenceCallInfo.CREATOR.createFromParcel(parcel)
                )
            }

            // Returns a null-filled array of the requested size.
            override fun newArray(size: Int): Array<MyConferenceCallReceived?> {
                return arrayOfNulls(size)
            }
        }
    }
}
