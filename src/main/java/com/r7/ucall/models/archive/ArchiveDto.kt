/*
 * Carries an unread archived-chat count and a list of LastArchiveChats, and writes both to an
 * Android Parcel and reads them back.
 */
package com.r7.ucall.models.archive

import android.os.Parcel
import android.os.Parcelable

data class ArchiveDto(
    val unreadChatsCount: Int,
    val lastChats: List<LastArchiveChats>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.unreadChatsCount)
        // The size goes before the items so that createFromParcel knows how many to read; two
        // chats write count, 2, then two name/roomID pairs.
        dest.writeInt(this.lastChats.size)
        lastChats.forEach {
            it.writeToParcel(dest, flags)
        }

    }

    companion object CREATOR : Parcelable.Creator<ArchiveDto> {
        override fun createFromParcel(parcel: Parcel): ArchiveDto {
            val unreadChatsCount = parcel.readInt()
            // Reads must follow the write order exactly: count, size, then the items.
            val chatsCount = parcel.readInt()
            val lastChats = mutableListOf<LastArchiveChats>()
            repeat(chatsCount) {
                lastChats.add(LastArchiveChats.createFromParcel(parcel))
            }
            return ArchiveDto(unreadChatsCount, lastChats)
        }

        override fun newArray(size: Int): Array<ArchiveDto?> {
            return arrayOfNulls(size)
        }
    }
}
