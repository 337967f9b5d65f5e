/*
 * Carries one conference history entry across Android parcels: writeToParcel and the parcel
 * constructor, reached through CREATOR, move the six fields in one shared order. The numeric
 * fields are nullable in memory but are stored in the parcel as plain numbers, so their nulls do
 * not survive a round trip.
 */
package com.r7.ucall.models.calls_history_models

import android.os.Parcel
import android.os.Parcelable

class LastHistoryConference protected constructor() : Parcelable {

    var id: String? = null
    var conferenceId: String? = null
    var started: Long? = null
    var ended: Long? = null
    var typeDirection: Int? = null
    var status: Int? = null

    /**
     * Reads must follow the exact order of writeToParcel; a null number written there as 0 comes
     * back here as 0, not as null.
     */
    protected constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        conferenceId = parcel.readString()
        started = parcel.readLong()
        ended = parcel.readLong()
        typeDirection = parcel.readInt()
        status = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(conferenceId)
        parcel.writeLong(started ?: 0)
        parcel.writeLong(ended ?: 0)
        parcel.writeInt(typeDirection ?: 0)
        parcel.writeInt(status ?: 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LastHistoryConference> {
        override fun createFromParcel(parcel: Parcel): LastHistoryConference {
            return LastHistoryConference(parcel)
        }

        override fun newArray(size: Int): Array<LastHistoryConference?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "LastHistoryConference(id=$id, conferenceId=$conferenceId, started=$started, ended=$ended, typeDirection=$typeDirection, status=$status)"
    }

}
