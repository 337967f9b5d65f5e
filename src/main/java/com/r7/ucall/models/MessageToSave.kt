/*
 * Holds a forwarded message to be saved, with the source message and room ids, the original sender
 * and the target room, and passes it through a Parcel. The Parcel constructor and writeToParcel
 * must keep the same field order, and CREATOR exposes that constructor to Android.
 */
package com.r7.ucall.models

import android.os.Parcel
import android.os.Parcelable

class MessageToSave(
    val id: String?,
    val message: String,
    val messageType: Int,
    val userName: String,
    val fileModel: FileModel? = null,
    val created: Long,
    val mimeType: String? = "",
    val forwardMessageId: String,
    val forwardRoomID: String,
    val userID: String,
    val senderType: Int,
    val forwardFromUser: UserModel?,
    val roomId: String
) : Parcelable {

    /**
     * Reads in write order; id and mimeType may come back null, but the other strings use !! and
     * throw if the parcel held null for them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readParcelable(MessageToSave::class.java.classLoader),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readParcelable(MessageToSave::class.java.classLoader),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(message)
            writeInt(messageType)
            writeString(userName)
            writeParcelable(fileModel, flags)
            writeLong(created)
            writeString(mimeType)
            writeString(forwardMessageId)
            writeString(forwardRoomID)
            writeString(userID)
            writeInt(senderType)
            // A null forwardFromUser is allowed here, and readParcelable returns null for it on
            // the reading side.
            writeParcelable(forwardFromUser, flags)
            writeString(roomId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MessageToSave> {
        override fun createFromParcel(parcel: Parcel): MessageToSave {
            return MessageToSave(parcel)
        }

        override fun newArray(size: Int): Array<MessageToSave?> {
            return arrayOfNulls(size)
        }
    }

}
