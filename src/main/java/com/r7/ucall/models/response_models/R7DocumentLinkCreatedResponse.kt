/*
 * Carries one document link's id, access type and password flag through an Android Parcel. The
 * flag is written as an int, 1 for true and 0 for false, and any non-zero value reads back as
 * true.
 */
package com.r7.ucall.models.response_models

import android.os.Parcel
import android.os.Parcelable

data class R7DocumentLinkCreatedResponse(
    val id: String,
    val accessType: Int,
    val hasPassword: Boolean
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(accessType)
        parcel.writeInt(if(hasPassword) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<R7DocumentLinkCreatedResponse> {
        /**
         * Reads the fields in the same order writeToParcel wrote them.
         */
        override fun createFromParcel(parcel: Parcel): R7DocumentLinkCreatedResponse {
            return R7DocumentLinkCreatedResponse(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<R7DocumentLinkCreatedResponse?> {
            return arrayOfNulls(size)
        }
    }
}
