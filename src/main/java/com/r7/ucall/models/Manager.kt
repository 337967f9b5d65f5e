/*
 * Makes a three-string record parcelable so it can be passed through a Parcel. The writer and the
 * creator must handle externalId, name and _id in the same order.
 */
package com.r7.ucall.models

import android.os.Parcel
import android.os.Parcelable

data class Manager(val externalId: String, val name: String, val _id: String) : Parcelable{

    /**
     * Naming the companion CREATOR gives Android the static CREATOR field it looks up when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<Manager> {
        override fun createFromParcel(parcel: Parcel): Manager {
            return Manager(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Manager?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(externalId)
        dest.writeString(name)
        dest.writeString(_id)
    }
}
