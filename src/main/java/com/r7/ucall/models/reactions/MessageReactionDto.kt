/*
 * Holds one reaction on a message, with its count and whether the current user chose it, and
 * writes it to and reads it from an Android Parcel.
 */
package com.r7.ucall.models.reactions

import android.os.Parcel
import android.os.Parcelable

data class MessageReactionDto(
    val id: String,
    val emoji: String? = "",
    val type: String,
    val path: String?,
    val count: Int,
    val myReaction: Boolean
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<MessageReactionDto> {
        override fun createFromParcel(parcel: Parcel): MessageReactionDto {
            return MessageReactionDto(parcel)
        }

        override fun newArray(size: Int): Array<MessageReactionDto?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them, so reordering either one
     * shifts every later value. A null id or type in the parcel throws at the !! reads.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(emoji)
        parcel.writeString(type)
        parcel.writeString(path)
        parcel.writeInt(count)
        // Stores the flag as 1 or 0, and the constructor reads any nonzero int back as true.
        parcel.writeInt(if(myReaction) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
