/*
 * Conference move event carrying the conference id, its info and the previous conference. It is
 * flattened into one Parcel by writing the id and then calling each nested object's own
 * writeToParcel.
 */
package com.r7.ucall.models.conference

import android.os.Parcel
import android.os.Parcelable

data class ConferenceMoved(
    val confId: String,
    val confInfo: ConferenceMovedInfo,
    var previousConf: ConferenceMovedPrevious
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(confId)
        confInfo.writeToParcel(dest, flags)
        previousConf.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<ConferenceMoved> {
        /**
         * Parcel reads are positional, so this must read id, info and previous in exactly the
         * order writeToParcel wrote them; reordering either side corrupts the nested objects.
         */
        override fun createFromParcel(parcel: Parcel): ConferenceMoved {
            return ConferenceMoved(
                parcel.readString()!!,
                ConferenceMovedInfo.CREATOR.createFromParcel(parcel),
                ConferenceMovedPrevious.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ConferenceMoved?> {
            return arrayOfNulls(size)
        }
    }
}
