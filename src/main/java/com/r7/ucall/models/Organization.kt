/*
 * Makes an organization record Parcelable so it can be passed between Android components.
 */
package com.r7.ucall.models

import android.os.Parcel
import android.os.Parcelable

data class Organization(
    var organizationId: String,
    var name: String,
    var _id: String
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel, or values land in the
     * wrong properties.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(organizationId)
        dest.writeString(name)
        dest.writeString(_id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Organization> = Creator()
    }

    class Creator: Parcelable.Creator<Organization> {
        override fun createFromParcel(parcel: Parcel): Organization {
            // Reads back in write order; each !! throws if a string comes back null.
            return Organization(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Organization?> {
            return arrayOfNulls(size)
        }
    }
}
