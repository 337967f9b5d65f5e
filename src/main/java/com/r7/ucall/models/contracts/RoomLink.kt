/*
 * Bundles two link durations, an optional room and a join count into a Parcelable so they can pass
 * between Android components.
 */
package com.r7.ucall.models.contracts

import android.os.Parcel
import android.os.Parcelable
import com.r7.ucall.models.RoomModel

data class RoomLink(
    val oldLinkDuration: Long,
    val linkDuration: Long,
    val room: RoomModel?,
    val joinRoomCount: Int
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<RoomLink> {
        override fun createFromParcel(parcel: Parcel): RoomLink {
            return RoomLink(parcel)
        }

        override fun newArray(size: Int): Array<RoomLink?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them (long, long, room, int);
     * changing the order on one side alone shifts every later read.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readParcelable(RoomLink::class.java.classLoader),
        parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(oldLinkDuration)
            writeLong(linkDuration)
            writeParcelable(room, flags)
            writeInt(joinRoomCount)
        }
    }
}
