/*
 * Carries a room model, a chat id and two counts between Android components. It packs them into a
 * Parcel and rebuilds them in the same field order.
 */
package com.r7.ucall.models.contracts

import android.os.Parcel
import android.os.Parcelable
import com.r7.ucall.models.RoomModel

data class RoomUpdate(
    val roomModel: RoomModel,
    val chatId: String,
    var roomMembersCount: Int,
    val joinRoomCount: Int
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A null room model or chat
     * id in the parcel throws instead of producing an instance.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(RoomUpdate::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(roomModel, flags)
        parcel.writeString(chatId)
        parcel.writeInt(roomMembersCount)
        parcel.writeInt(joinRoomCount)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoomUpdate> =
            object : Parcelable.Creator<RoomUpdate> {

                override fun createFromParcel(parcel: Parcel): RoomUpdate {
                    return RoomUpdate(parcel)
                }

                override fun newArray(size: Int): Array<RoomUpdate?> {
                    return arrayOfNulls(size)
                }
            }
    }

}
