/*
 * Carries the data for adding participants to a conference or room between Android components as a
 * Parcelable. The secondary constructor reads the fields back in exactly the order writeToParcel
 * writes them. Each list is encoded as a count followed by that many UserModel parcelables.
 * CREATOR is the entry point Android uses to rebuild an instance.
 */
package com.r7.ucall.models

import android.os.Parcel
import android.os.Parcelable

data class AddParticipantsModel(
    val confId: String = "",
    val roomId: String? = null,
    val roomID: String? = null,
    val chatType: Int = 0,
    val callType: String = "",
    val safeChat: Int = 0,
    val isReadOnly: Boolean = false,
    val users: ArrayList<UserModel> = arrayListOf(),
    val selectedUsers: ArrayList<UserModel> = arrayListOf()
) : Parcelable {
    /**
     * Reads must follow the write order field by field. confId and callType use !!, while both
     * room ids stay nullable.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt() != 0,
        ArrayList<UserModel>().apply { repeat(parcel.readInt()) { add(parcel.readParcelable<UserModel>(AddParticipantsModel::class.java.classLoader)!!) } },
        ArrayList<UserModel>().apply { repeat(parcel.readInt()) { add(parcel.readParcelable<UserModel>(AddParticipantsModel::class.java.classLoader)!!) } }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(confId)
        parcel.writeString(roomId)
        parcel.writeString(roomID)
        parcel.writeInt(chatType)
        parcel.writeString(callType)
        parcel.writeInt(safeChat)
        // The Boolean is stored as 1 or 0 and read back as != 0.
        parcel.writeInt(if (isReadOnly) 1 else 0)
        // Example: three users write 3 followed by three parcelables, and the reader repeats its
        // read three times.
        parcel.writeInt(users.size)
        users.forEach {
            parcel.writeParcelable(it, flags)
        }

        parcel.writeInt(selectedUsers.size)
        selectedUsers.forEach {
            parcel.writeParcelable(it, flags)
        }
    }

    /**
     * 0 declares no special contents, such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddParticipantsModel> = object : Parcelable.Creator<AddParticipantsModel> {
            override fun createFromParcel(parcel: Parcel): AddParticipantsModel {
                return AddParticipantsModel(parcel)
            }

            // Returns an array of nulls for the framework to fill.
            override fun newArray(size: Int): Array<AddParticipantsModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
