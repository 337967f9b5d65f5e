/*
 * Parcelable holder for a name, a user count and an avatar that can be flattened into an Android
 * Parcel and rebuilt from it through CREATOR.
 */
package com.r7.ucall.models.conference

import android.os.Parcel
import android.os.Parcelable
import com.r7.ucall.models.AvatarModel

data class ConferenceMovedData(
    var name: String,
    var usersCount: Int,
    var avatar: AvatarModel
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. If the name or avatar comes
     * back null, !! throws NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readParcelable(
            ConferenceMovedData::class.java.classLoader
        )!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(usersCount)
        // writeParcelable records the avatar's class name along with its data, which is what lets
        // readParcelable find the right creator when reading.
        parcel.writeParcelable(avatar, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConferenceMovedData> {
        override fun createFromParcel(parcel: Parcel): ConferenceMovedData {
            return ConferenceMovedData(parcel)
        }

        override fun newArray(size: Int): Array<ConferenceMovedData?> {
            return arrayOfNulls(size)
        }
    }
}
