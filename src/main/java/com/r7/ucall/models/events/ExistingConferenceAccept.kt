/*
 * Pairs a conference id with its call info and makes the pair Parcelable. The id string is written
 * first, and the info is then written in ConferenceCallInfo's own parcel format, so both sides
 * share one field order.
 */
package com.r7.ucall.models.events

import android.os.Parcel
import android.os.Parcelable
import com.r7.ucall.models.conference.ConferenceCallInfo

data class ExistingConferenceAccept(val confId: String, val confInfo: ConferenceCallInfo): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match createFromParcel: the id string first, then the info's own
     * fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(confId)
        confInfo.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<ExistingConferenceAccept>{
        /**
         * Reads the fields back in write order; the !! throws if the id string reads back as null.
         */
        override fun createFromParcel(parcel: Parcel): ExistingConferenceAccept {
            return ExistingConferenceAccept(
                    parcel.readString()!!,
                    ConferenceCallInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ExistingConferenceAccept?> {
            return arrayOfNulls(size)
        }
    }
}
