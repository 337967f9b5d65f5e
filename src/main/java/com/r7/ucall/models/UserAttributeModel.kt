/*
 * Holds one user attribute (id, code, name, value, optional managerId) and makes it Parcelable.
 * Five values are written and read back in one fixed order.
 */
package com.r7.ucall.models

import android.os.Parcel
import android.os.Parcelable

data class UserAttributeModel(

    val id: Int?,
    val code: String?,
    val name: String?,
    val value: String?,
    val managerId: String? = null
) : Parcelable {

    /**
     * Reads the nullable id through readValue, then four strings in the order writeToParcel writes
     * them. The empty body adds nothing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeValue(id)
            writeString(code)
            writeString(name)
            writeString(value)
            // managerId defaults to null, is written last and is read last. Any new field must
            // keep this order on both sides.
            writeString(managerId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this to recreate instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<UserAttributeModel> {
        override fun createFromParcel(parcel: Parcel): UserAttributeModel {
            return UserAttributeModel(parcel)
        }

        override fun newArray(size: Int): Array<UserAttributeModel?> {
            return arrayOfNulls(size)
        }
    }

}
