/*
 * Holds three nullable strings, title, description and image, and writes them to a Parcel in that
 * order. createFromParcel reads three strings back in the same order, so reordering either side
 * would swap the field values.
 */
package com.r7.ucall.models

import android.os.Parcel
import android.os.Parcelable

data class MetaModel(
    val title: String?,
    val description: String?,
    val image: String?
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(p0: Parcel, p1: Int) {
        // Parcel.writeString accepts null and readString returns it as null, so missing fields
        // come back as null.
        p0.writeString(this.title)
        p0.writeString(this.description)
        p0.writeString(this.image)
    }

    companion object CREATOR : Parcelable.Creator<MetaModel> {
        override fun createFromParcel(parcel: Parcel): MetaModel {
            return MetaModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MetaModel?> {
            return arrayOfNulls(size)
        }
    }
}
