/*
 * LastMessageModel holds the preview of a chat's latest message. update fills it from a Message,
 * and generateLastMessageText turns the stored type, text, MIME type and names into a display
 * label and icon. It is also passed between components as a Parcelable. The parcel constructor
 * must read fields in exactly the order writeToParcel writes them, or every later field is read at
 * the wrong position.
 */
package com.r7.ucall.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.r7.ucall.R
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.models.service_message_models.ServiceMessage
import com.r7.ucall.utils.cryptor.Cryptor
import com.r7.ucall.utils.pick_contact.ContactUtils
import com.r7.ucall.utils.storage.MimeTypeChecker
import java.util.Calendar

/**
 * Every field is mutable and has a default, so an empty instance can be created first and filled
 * later by update.
 */
data class LastMessageModel(
        var type: Int = 0,
        var created: Long = 0,
        var message: String? = null,
        var mimeType: String? = null,
        var isSent: Boolean = true,
        var sendError: Boolean = false,
        var originalName: String? = null,
        var messageId: String? = null,
        var serviceMessage: ServiceMessage? = null,
        var file: FileModel? = null,
        var name: String? = null
) : BaseModel(), Parcelable {

    /**
     * The file, r7Document name, mimeType and originalName are copied only when present, so a
     * message without a file keeps the values from the previous message.
     */
    fun update(message: Message) {
        if (message.decryptedMessage != null) {
            this.message = message.decryptedMessage
        }
        // statuses 0, 1 and 2 count as delivered to the server
        isSent = message.status == 0
                || message.status == 1
                || message.status == 2
        sendError = message.sendError
        // created is the local time of this call, not a time taken from the message.
        created = Calendar.getInstance().timeInMillis
        type = message.type
        serviceMessage = message.serviceMessage
        this.message = message.message
        if (message.file != null) {
            file = message.file
        }
        if (message.r7Document != null) {
            name = message.r7Document.name
        }
        if (message.file != null && message.file.file.mimeType != null) {
            mimeType = message.file.file.mimeType
        }
        if (message.file != null && message.file.file.originalName != null) {
            originalName = message.file.file.originalName
        }
    }

    /**
     * Returns the preview text, an optional drawable resource for an icon, and a flag that is true
     * in exactly the branches that supply an icon.
     */
    fun generateLastMessageText(context: Context): Triple<String, Int?, Boolean> {
        // Service message text takes priority over the stored message. A service message whose
        // text is null yields an empty string and does not fall back to message.
        val text: String = serviceMessage?.let {
            it.text ?: ""
        } ?: run {
            message ?: ""
        }

        return when (type) {
            1 -> {
                // vCard text is stored in plain form, any other text is encrypted
                if (text.isEmpty() || text.startsWith("BEGIN:VCARD\r\n")) {
                    return Triple(text, null, false)
                }
                val decryptedMessage = Cryptor.getInstance().decryptString(text)
                return Triple(decryptedMessage, null, false)
            }
            4 -> {
                // A contact whose name is null or empty falls back to the generic contact string.
                val contactInfo = ContactUtils.getContactInfo(text)
                return Triple(contactInfo?.name?.ifEmpty { null } ?: context.getString(R.string.contact), R.drawable.ic_contact_message, true)
            }
            3 -> {
                Triple(context.getString(R.string.location), R.drawable.ic_location_message, true)
            }
            2 -> {
                if (mimeType == null) {
                    return Triple(text.ifEmpty { context.getString(R.string.document) }, R.drawable.ic_file_message, true)
                } else {
                    // The checks run in the order video, audio, image, then other file, so a file
                    // that matches both the video and audio rules shows as video. For example,
                    // mimeType "audio/mpeg" with empty text gets the audio icon and shows the
                    // original file name.
                    if (mimeType!!.startsWith("video") || MimeTypeChecker.isVideo(mimeType!!) || MimeTypeChecker.isVideoByName(originalName ?: "")) {
                        return Triple(text.ifEmpty { context.getString(R.string.video) }, R.drawable.ic_video_message, true)
                    }
                    if (MimeTypeChecker.isAudio(mimeType!!) || MimeTypeChecker.isAudioByName(originalName ?: "")) {
                        return Triple(text.ifEmpty { originalName ?: "" }, R.drawable.ic_audio_message, true)
                    }
                    if (mimeType!!.startsWith("image")) {
                        return Triple(text.ifEmpty { context.getString(R.string.photo) }, R.drawable.ic_photo_image, true)
                    }
                    return Triple(text.ifEmpty { originalName ?: "" }, R.drawable.ic_file_message, true)
                }
            }
            7 -> {
                // With empty text, the preview shows the document name copied from r7Document in
                // update.
                Triple(text.ifEmpty { name ?: "" }, R.drawable.ic_r7_docs, true)
            }
            8 -> {
                Triple(context.getString(R.string.voice_message), R.drawable.ic_microphone, true)
            }
            5 -> {
                Triple(context.getString(R.string.sticker), R.drawable.ic_sticker_message, true)
            }
            else -> {
                Triple(text, null, false)
            }
        }
    }


    /**
     * Reads fields in the same order writeToParcel writes them. The int before the service message
     * is a presence flag, where 0 means null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else ServiceMessage.CREATOR.createFromParcel(parcel),
            parcel.readParcelable(LastMessageModel::class.java.classLoader),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeLong(created)
        parcel.writeString(message)
        parcel.writeString(mimeType)
        parcel.writeInt(if (isSent) 1 else 0)
        parcel.writeInt(if (sendError) 1 else 0)
        parcel.writeString(originalName)
        parcel.writeString(messageId)
        // The local copy lets Kotlin smart-cast the mutable property to non-null for the call
        // below.
        val serviceMessage = serviceMessage
        if (serviceMessage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            serviceMessage.writeToParcel(parcel, flags)
        }
        parcel.writeParcelable(file, flags)
        parcel.writeString(name)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<LastMessageModel> {
        override fun createFromParcel(parcel: Parcel): LastMessageModel {
            return LastMessageModel(parcel)
        }

        override fun newArray(size: Int): Array<LastMessageModel?> {
            return arrayOfNulls(size)
        }
    }

}
