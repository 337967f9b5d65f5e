/*
 * Wraps a user, a room or a saved-messages entry for list display, with a mutable selection flag.
 * It parcels each part in a fixed order.
 */
package com.r7.ucall.models

import android.os.Parcel
import android.os.Parcelable

data class UserRoomModel(
    val userModel: UserModel? = null,
    val roomModel: RoomModel? = null,
    val savedMessagesModel: SavedMessagesModel? = null,
    var isSelected: Boolean = false
) : Parcelable {

    /**
     * Picks an id by priority: user, then room, then saved messages. If both userModel and
     * roomModel are set, the hash of userid wins. The last fallback uses the data-class hashCode,
     * which includes isSelected, so that id changes when selection toggles.
     */
    val stableId: Long
        get() = when {
            userModel?.userid != null -> userModel.userid.hashCode().toLong()
            roomModel?._id != null -> roomModel._id.hashCode().toLong()
            //Сохраненные сообщения имеют фиксированный ID.
            savedMessagesModel != null -> -1L
            else -> hashCode().toLong()
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest){
            writeParcelable(userModel, flags)
            writeParcelable(roomModel, flags)
            // A 0/1 presence flag is written first, because SavedMessagesModel is written directly
            // instead of through writeParcelable.
            if (savedMessagesModel == null) {
                writeInt(0)
            } else {
                writeInt(1)
                savedMessagesModel.writeToParcel(this, flags)
            }
            // The Boolean is stored as an Int, and reading checks for a non-zero value.
            writeInt(if (isSelected) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<UserRoomModel> {
        override fun createFromParcel(parcel: Parcel): UserRoomModel {
            // Constructor arguments are evaluated left to right, so the reads follow the exact
            // write order.
            return UserRoomModel(
                parcel.readParcelable(UserRoomModel::class.java.classLoader),
                parcel.readParcelable(UserRoomModel::class.java.classLoader),
                if (parcel.readInt() == 0) null else SavedMessagesModel.createFromParcel(parcel),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<UserRoomModel?> {
            return arrayOfNulls(size)
        }
    }
}
