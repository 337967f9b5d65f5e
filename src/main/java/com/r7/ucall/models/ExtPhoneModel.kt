/*
 * Nullable name and phone pair that can be written to and rebuilt from an Android Parcel.
 */
package com.r7.ucall.models

import android.os.Parcel
import android.os.Parcelable

data class ExtPhoneModel(
    val name: String? = null,
    val phone: String? = null
) : Parcelable {
    /**
     * Reads name and then phone, the same order writeToParcel writes them in.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun toString(): String {
        // Builds JSON-like text by plain interpolation, so a null name prints as "null" inside
        // quotes.
        return "{\"name\":\"$name\",\"phone\":\"$phone\"}"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(phone)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up CREATOR to rebuild instances from a Parcel and to allocate null-filled
     * arrays.
     */
    companion object CREATOR : Parcelable.Creator<ExtPhoneModel> {
        override fun createFromParcel(parcel: Parcel): ExtPhoneModel {
            return ExtPhoneModel(parcel)
        }

        override fun newArray(size: Int): Array<ExtPhoneModel?> {
            return arrayOfNulls(size)
        }
    }
}
