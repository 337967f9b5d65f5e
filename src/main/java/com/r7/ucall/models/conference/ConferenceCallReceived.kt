/*
 * Wraps a conference id, its ConferenceCallInfo and an optional silent-notification flag for
 * passing through a Parcel. The nested info is written inline and read back with its CREATOR at
 * the same position, so both methods must keep the field order in step.
 */
package com.r7.ucall.models.conference

import android.os.Parcel
import android.os.Parcelable

data class ConferenceCallReceived(
    val confId: String,
    var confInfo: ConferenceCallInfo,
    var silentNotification: Boolean?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        ConferenceCallInfo.CREATOR.createFromParcel(parcel),
        // a presence flag precedes the value
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(confId)
        confInfo.writeToParcel(dest, flags)
        // The local copy lets the nullable var be smart-cast to Boolean. Null is written as a
        // single 0, true as 1 then 1, and false as 1 then 0, matching the reader's one or two
        // reads.
        val silentNotification = silentNotification
        if (silentNotification == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (silentNotification) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConferenceCallReceived> {
        override fun createFromParcel(parcel: Parcel): ConferenceCallReceived {
            return ConferenceCallReceived(parcel)
        }

        override fun newArray(size: Int): Array<ConferenceCallReceived?> {
            return arrayOfNulls(size)
        }
    }
}
