/*
 * Carries one chat message picked for forwarding and passes it between Android components as a
 * Parcelable. The Parcel constructor reads fields back in exactly the order writeToParcel writes
 * them, so adding or reordering a field means changing both together. CREATOR hands that
 * constructor to Android. generateForwardMessageSubtitle turns the numeric messageType into a
 * short localized preview line, using the mime type as well for attachments.
 */
package com.r7.ucall.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.r7.ucall.R
import com.r7.ucall.utils.pick_contact.ContactUtils

data class MessageToForwardVO(
    val id: String,
    val localID: String,
    val message: String,
    val messageType: Int,
    val userName: String,
    val fileModel: FileModel? = null,
    val created: Long,
    val mimeType: String? = "",
    val userID: String,
    val roomID: String,
    val senderType: Int,
    val entities: List<EntityModel>?,
    val location: LocationModel? = null
) : Parcelable {

    /**
     * Reads in write order; every String read with !! throws if the parcel held null there, so
     * only mimeType can come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readParcelable(MessageToForwardVO::class.java.classLoader),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        if (parcel.readInt() == 0) null else ArrayList<EntityModel>().apply {
            // After the flag come a count and that many entities, so 1, 2, e1, e2 rebuilds a
            // two-item list, while a bare 0 gives null.
            parcel.readInt().let { size -> repeat(size) { add(EntityModel.CREATOR.createFromParcel(parcel)) } }
        },
        parcel.readParcelable(MessageToForwardVO::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(localID)
            writeString(message)
            writeInt(messageType)
            writeString(userName)
            writeParcelable(fileModel, flags)
            writeLong(created)
            writeString(mimeType)
            writeString(userID)
            writeString(roomID)
            writeInt(senderType)

            // The 0/1 flag keeps a null list apart from an empty one: null writes only 0, and an
            // empty list writes 1 and then a size of 0.
            if (entities == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(entities.size)
                for (e in entities) {
                    e.writeToParcel(this, flags)
                }
            }

            writeParcelable(location, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A messageType that matches no branch below falls through and returns an empty string.
     */
    fun generateForwardMessageSubtitle(context: Context): String {
        with(this) {
            when (messageType) {
                // text
                1 -> return message

                // voice message
                8 -> return context.getString(R.string.voice_message)

                // sticker
                5 -> return context.getString(R.string.sticker)

                // contact
                4 -> {
                    // The contact is parsed from the message text; both a null result and an empty
                    // name fall back to the generic contact label.
                    ContactUtils.getContactInfo(message)?.let {
                        return it.name?.ifEmpty { null } ?: context.getString(R.string.contact)
                    }
                    return context.getString(R.string.contact)
                }

                // location
                3 -> return context.getString(R.string.location)

                // attachment, described by its mime type
                2 -> {
                    // A null or unlisted mime type goes to the else branch, which shows the file's
                    // original name or the generic file label.
                    when (mimeType) {
                        "image/jpeg", "image/gif", "image/jpg", "image/png" -> {
                            // For images the message text acts as a caption, and only an empty
                            // caption is replaced by the photo label.
                            return message.ifEmpty {
                                context.getString(R.string.photo)
                            }
                        }

                        "video/webm", "video/asf", "video/mp4", "video/mov" -> return context.getString(
                            R.string.video
                        )

                        "audio/mp3", "audio/wav", "audio/mpeg" -> return fileModel?.file?.originalName
                            ?: context.getString(R.string.audio)

                        else -> return fileModel?.file?.originalName ?: context.getString(R.string.file)
                    }
                }
            }
        }
        return ""
    }

    companion object CREATOR : Parcelable.Creator<MessageToForwardVO> {
        override fun createFromParcel(parcel: Parcel): MessageToForwardVO {
            return MessageToForwardVO(parcel)
        }

        override fun newArray(size: Int): Array<MessageToForwardVO?> {
            return arrayOfNulls(size)
        }
    }
}
