/*
 * Pairs an optional expiry flag with an optional LinkModel and parcels both by writing a presence
 * marker before each nullable value.
 */
package com.r7.ucall.models

import android.os.Parcel
import android.os.Parcelable

data class LinkTestData(
    val hasExpired: Boolean?,
    val link: LinkModel?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null flag is written as a single 0, a present one as 1 followed by its value: null
        // gives 0, false gives 1 0, true gives 1 1.
        if (hasExpired == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (hasExpired) 1 else 0)
        }

        if (link == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The link is written inline without a type header, so reading must call
            // LinkModel.createFromParcel directly, as the creator does.
            link.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LinkTestData> {
        override fun createFromParcel(parcel: Parcel) =
            LinkTestData(
                hasExpired = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                },
                link = if (parcel.readInt() != 0) {
                    LinkModel.createFromParcel(parcel)
                } else {
                    null
                }
            )

        override fun newArray(size: Int): Array<LinkTestData?> {
            return arrayOfNulls(size)
        }
    }

}
