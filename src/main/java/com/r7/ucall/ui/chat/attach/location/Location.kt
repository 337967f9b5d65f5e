package com.r7.ucall.ui.chat.attach.location

import android.os.Parcel
import android.os.Parcelable

/**
 * A point on the map, independent of the map provider. It travels inside LocationContractData,
 * which writes it with writeToParcel and reads it back with Location.createFromParcel.
 */
data class Location(val latitude: Double,
                    val longitude: Double
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Location> {
        override fun createFromParcel(parcel: Parcel): Location {
            val latitude = parcel.readDouble()
            val longitude = parcel.readDouble()
            return Location(latitude, longitude)
        }

        override fun newArray(size: Int): Array<Location?> {
            return arrayOfNulls(size)
        }
    }
}
