/*
 * Holds one user's id, optional start and end times, direction and status codes and a name.
 * writeToParcel and the Parcel constructor copy these to and from a Parcel in one shared field
 * order.
 */
package com.r7.ucall.models.service_message_models

import android.os.Parcel
import android.os.Parcelable

data class UserFrom(val id: String?,
                    val started: Long?,
                    val ended: Long?,
                    val typeDirection: Int,
                    val status: Int,
                    val name: String? = ""): Parcelable {
    /**
     * writeValue tags each Long with its type, or writes a null marker, so a missing start or end
     * time survives the round trip and the as? cast yields null for it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeValue(started)
        parcel.writeValue(ended)
        parcel.writeInt(typeDirection)
        parcel.writeInt(status)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserFrom> {
        override fun createFromParcel(parcel: Parcel): UserFrom {
            return UserFrom(parcel)
        }

        override fun newArray(size: Int): Array<UserFrom?> {
            return arrayOfNulls(size)
        }
    }
}
