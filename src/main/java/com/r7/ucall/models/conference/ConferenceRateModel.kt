/*
 * Holds a conference rate's type, name, description and four integer limits, and lets Android pass
 * it between components as a Parcel. The no-argument constructor gives an UNKNOWN type with empty
 * strings and zero limits. CREATOR.createFromParcel rebuilds an instance through the Parcel
 * constructor, which must read fields in the same order that writeToParcel writes them: three
 * strings, then four ints.
 */
package com.r7.ucall.models.conference

import android.os.Parcel
import android.os.Parcelable

data class ConferenceRateModel(
    val type: ConferenceRateType,
    val name: String,
    val description: String,
    val maxConferenceDuration: Int,
    val maxConferenceParticipants: Int,
    val maxSimultaneousConferences: Int,
    val enableExternalTelephony: Int
) : Parcelable {

    constructor() : this(
        type = ConferenceRateType.UNKNOWN,
        name = "",
        description = "",
        maxConferenceDuration = 0,
        maxConferenceParticipants = 0,
        maxSimultaneousConferences = 0,
        enableExternalTelephony = 0
    )

    constructor(parcel: Parcel) : this(
        type = ConferenceRateType.valueOf(parcel.readString() ?: ""),
        name = parcel.readString() ?: "",
        description = parcel.readString() ?: "",
        maxConferenceDuration = parcel.readInt(),
        maxConferenceParticipants = parcel.readInt(),
        maxSimultaneousConferences = parcel.readInt(),
        enableExternalTelephony = parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This order must match the read order in the Parcel constructor, or every later field is
        // read from the wrong slot.
        parcel.writeString(type.name)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeInt(maxConferenceDuration)
        parcel.writeInt(maxConferenceParticipants)
        parcel.writeInt(maxSimultaneousConferences)
        parcel.writeInt(enableExternalTelephony)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConferenceRateModel> {
        override fun createFromParcel(parcel: Parcel): ConferenceRateModel {
            return ConferenceRateModel(parcel)
        }

        override fun newArray(size: Int): Array<ConferenceRateModel?> {
            return arrayOfNulls(size)
        }
    }

}
