/*
 * Describes a link record with its creation time, duration, owning organization, url and two
 * integer access flags, and copies it to a Parcel and back in one fixed field order.
 */
package com.r7.ucall.models

import android.os.Parcel
import android.os.Parcelable

data class LinkModel(
    val _id: String ?= null,
    val createdAt: Long = 0L,
    var duration: Long = -1L,
    val organizationId: String? = null,
    val url: String? = null,
    val byApproveAccess: Int = 0,
    val useOneTimePassword: Int = 0
): Parcelable {

    /**
     * Fields are written in constructor order; createFromParcel reads them positionally, so both
     * lists must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeLong(createdAt)
        parcel.writeLong(duration)
        parcel.writeString(organizationId)
        parcel.writeString(url)
        parcel.writeInt(byApproveAccess)
        parcel.writeInt(useOneTimePassword)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LinkModel> {

        /**
         * LinkTestData also calls this directly to read a link nested inline in its own parcel.
         */
        override fun createFromParcel(parcel: Parcel) =
            LinkModel(
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt()
            )

        override fun newArray(size: Int): Array<LinkModel?> {
            return arrayOfNulls(size)
        }
    }
}
