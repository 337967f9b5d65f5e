/*
 * Extension functions that classify a chat Message by its numeric type code, its attached file and
 * its entities, and turn it into preview text or into other models. File checks first need type 2
 * and a file. They then test the mime type, or fall back to the name StorageManager gives the
 * saved file. The preview builder returns a triple used for chat-list rows, and the converters
 * copy fields into pinned-entry and forward models. Several functions read the current user from
 * UserSingleton or the context from MainApp.appContext, so both must be ready before these are
 * called.
 */
package com.r7.ucall.utils.extensions.models

import android.content.Context
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.MessageToForwardVO
import com.r7.ucall.models.pin.PinnedMessageShortEntry
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.utils.pick_contact.ContactUtils
import com.r7.ucall.utils.storage.MimeTypeChecker
import com.r7.ucall.utils.storage.StorageManager

/**
 * Any non-null serviceMessage makes the message unselectable.
 */
fun Message.canSelect() = serviceMessage == null

fun Message.isMyMessage() = userID == UserSingleton.getInstance().user._id

/**
 * Returns null when there is no file or no original name. An empty original name falls back to the
 * saved file's name, resolved with the app context.
 */
fun Message.getDownlodableFilename(): String? {
    return file?.file?.originalName?.let { originalName ->
        if (originalName.isEmpty()) return@let getSavedFileName(MainApp.appContext)

        return@let originalName
    }
}

fun Message.isImageFile() = type == 2 &&
        file != null &&
        MimeTypeChecker.isImage(file.file.mimeType)

/**
 * Audio also needs metadata, and a message is accepted if either the mime type or the saved file
 * name looks like audio.
 */
fun Message.isAudioFile() = type == 2 &&
        file != null &&
        file.metaData != null &&
        (MimeTypeChecker.isAudio(file.file.mimeType) ||
                MimeTypeChecker.isAudioByName(getSavedFileName(MainApp.appContext)))

/**
 * Video also needs a non-empty preview URI, so a video file without a preview is not reported as
 * video.
 */
fun Message.isVideoFile() = type == 2 &&
        file != null &&
        file.metaData != null &&
        !file.metaData.videoPreviewUri.isNullOrEmpty() &&
        (MimeTypeChecker.isVideo(file.file.mimeType) ||
                MimeTypeChecker.isVideoByName(getSavedFileName(MainApp.appContext)))


fun Message.isFile() = type == 2 && file != null

/**
 * A null entity list gives false, as does a list with no smart-link or in-text URL entity.
 */
fun Message.isLink() =
    entities?.any {
        it.type == EntityModel.Type.SMART_LINK.value ||
                it.type == EntityModel.Type.IN_TEXT_URL.value
    } ?: false


fun Message.isVoiceMessage() = type == 8

/**
 * Notifications rooms are recognised by the "5-" id prefix, and a null roomID gives false.
 */
fun Message.isNotificationsChat(): Boolean {
    return roomID?.startsWith("5-") == true
}

/**
 * The pin flags become 1 or 0 ints, and the caller supplies serial.
 */
fun Message.toPinnedMessageShortEntry(serial: Int) = PinnedMessageShortEntry(
    id = _id,
    type = type,
    message = message,
    entities = entities,
    serial = serial,
    created = created,
    pinnedForAll = if (isPinnedForAll()) 1 else 0,
    pinnedForSelf = if (isPinnedForSelf()) 1 else 0,
    file = file,
    r7Document = r7Document
)

fun Message.getSavedFileName(context: Context): String =
    StorageManager.getSavedFile(context, this, false).name

/**
 * Voice messages (type 8) use the sender's name, wrapped in the i_am_template string when the
 * sender is the current user. Other types use the original file name or a generic audio label.
 */
fun Message.getSoundWidgetTitle(context: Context): String {
    if (type == 8) {
        return if (user?._id == UserSingleton.getInstance().user._id) {
            context.getString(R.string.i_am_template, user?.name ?: "")
        } else {
            user?.name ?: ""
        }
    }

    return file?.file?.originalName ?: context.getString(R.string.audio_message)
}

// Preview text, optional icon resource and whether an icon is shown
fun Message.generateLastMessageText(context: Context): Triple<String, Int?, Boolean> {
    // This writes "" back into the Message itself when it is null. fileName holds the raw message
    // text, not a file name: when it is empty there is no caption, so file branches show the file
    // name or a label instead.
    if (this.message == null) this.message = ""
    val fileName = this.message ?: ""
    val message = this.getDecryptedMessage() ?: ""

    when (type) {
        1 -> {
            return Triple(message, null, false)
        }
        2 -> {
            // A type 2 message without a mime type is shown as a generic document.
            return if (file?.file?.mimeType != null) {
                val mimeType = file?.file?.mimeType

                // Image is tested before video and audio. For example, "image/png" with empty text
                // yields the photo label, ic_photo_message and true.
                if (mimeType!!.startsWith("image")) {
                    Triple(if (fileName.isEmpty()) context.getString(R.string.photo) else message, R.drawable.ic_photo_message, true)
                } else if (mimeType.startsWith("video") || MimeTypeChecker.isVideoByName(file?.file?.originalName ?: "")) {
                    Triple(
                        if (fileName.isEmpty())
                            file?.file?.originalName ?: ""
                        else
                            message,
                        R.drawable.ic_video_message, true
                    )
                } else if (mimeType.startsWith("audio") || MimeTypeChecker.isAudioByName(file?.file?.originalName ?: "")) {
                    Triple(
                        if (fileName.isEmpty())
                            file?.file?.originalName ?: ""
                        else
                            message,
                        R.drawable.ic_audio_message, true
                    )
                } else {

                    Triple(
                        if (fileName.isEmpty())
                            file?.file?.originalName ?: ""
                        else
                            message,
                        R.drawable.ic_file_message, true
                    )
                }
            } else {
                Triple(context.getString(R.string.document), R.drawable.ic_file_message, true)
            }
        }
        8 -> {
            return Triple(context.getString(R.string.voice_message), R.drawable.ic_microphone, true)
        }
        4 -> {
            // The contact name is parsed from the decrypted text, and a missing or empty name
            // falls back to the generic contact label.
            val contactInfo = ContactUtils.getContactInfo(message)
            return Triple(contactInfo?.name?.ifEmpty { null } ?: context.getString(R.string.contact), R.drawable.ic_contact_message, true)
        }
        5 -> {
            return Triple(context.getString(R.string.sticker), R.drawable.ic_sticker_message, true)
        }
        3 -> {
            return Triple(context.getString(R.string.location), R.drawable.ic_location_message, true)
        }
        7 -> {
            // Type 7 shows the R7 document name when there is no text, or "" if the document is
            // null.
            return Triple(if (fileName.isEmpty()) r7Document?.name ?: "" else message, R.drawable.ic_r7_docs, true)
        }
    }

    // Unknown type codes show the decrypted text with no icon.
    return Triple(message, null, false)
}

/**
 * A null localID or a null decrypted text becomes an empty string.
 */
fun Message.toMessageToForwardVO(): MessageToForwardVO = MessageToForwardVO(
    id = _id,
    localID = localID ?: "",
    message = getDecryptedMessage() ?: "",
    messageType = type,
    userName = user.name,
    fileModel = file,
    created = created,
    mimeType = file?.file?.mimeType,
    userID = userID,
    roomID = roomID,
    senderType = senderType,
    entities = this.entities
)
