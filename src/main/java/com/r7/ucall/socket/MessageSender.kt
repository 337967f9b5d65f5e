/*
 * Builds outgoing chat messages, mainly replies, and hands them to message processing by posting
 * an AddToMessageProcessingEvent on RxBus. replyMessage can turn a FileAttachment into a FileModel
 * through generateFileModel. That model gets a file type, a MIME type from decodeContentType, a
 * size, and a thumbnail or audio/video metadata. The message type and whether a model exists
 * decide if processing just sends or uploads a file first. The two R7-document helpers return
 * LiveData that starts at null and is filled on the main thread once a documents API call
 * finishes.
 */
package com.r7.ucall.socket

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.FileMetaData
import com.r7.ucall.models.FileModel
import com.r7.ucall.models.FileModelDetails
import com.r7.ucall.models.MessageProcessingType
import com.r7.ucall.models.chat.FileAttachment
import com.r7.ucall.models.events.AddToMessageProcessingEvent
import com.r7.ucall.models.events.MessageProcessingOutputEvent
import com.r7.ucall.models.events.OutputEventType
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.imageUtils.ThumbUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.File

class MessageSender {
    companion object {
        // Reply message
        fun replyMessage(chatId: String,
                         recentId: String?,
                         replyMessageId: String,
                         messageText: String,
                         messageEntities: List<EntityModel>?,
                         repliedMessageName: String,
                         repliedMessageMessage: String,
                         repliedMessageTime: String,
                         silent: Boolean,
                         fileAttachment: FileAttachment?)
        {
            val message = Message()
            // Stays null when there is no attachment, for type 4 attachments, and when
            // generateFileModel rejects the file for its size; a null model makes the processing
            // type Send below.
            var fileModel: FileModel? = null
            // Attachments of type 4 get no file model
            if (fileAttachment != null && fileAttachment.type != 4) {
                fileModel = generateFileModel(fileAttachment)
            }
            val isVoiceMail = fileAttachment?.type == 5

            // Message type: 7 for an R7-document, 8 for a voice mail, 2 for a file, 1 otherwise
            var type = 1
            // An R7-document wins over everything else, so a voice mail carrying one becomes type
            // 7. Type 8 depends only on attachment type 5, so it is chosen even when fileModel is
            // null.
            if (fileAttachment?.r7Document != null) {
                type = 7
            } else if (isVoiceMail) {
                type = 8
            } else if (fileModel != null) {
                type = 2
            }

            message.fillMessageForReply(
                UserSingleton.getInstance().user._id,
                chatId,
                recentId,
                messageText,
                type,
                fileModel,
                null,
                replyMessageId,
                repliedMessageName,
                repliedMessageMessage,
                repliedMessageTime,
                silent,
                fileAttachment?.r7Document
            )
            // Entities are copied into a new list rather than sharing the caller's list; a null or
            // empty list leaves message.entities untouched.
            if (messageEntities != null && messageEntities.isNotEmpty()) {
                message.entities = ArrayList()
                message.entities.addAll(messageEntities)
            }

            // Send it with socket.
            // If it's R7-document - we don't need to upload any file.
            sendMessageWithSocket(message, false,
                if ((fileModel == null || fileAttachment?.r7Document != null))
                    MessageProcessingType.Send else MessageProcessingType.UploadFile)
        }

        // Send message with socket.
        // @param newMessage - message.
        // @param forwardMessage - is the message forwarded? Passed on with the AddToMessageProcessingEvent.
        // @param messageProcessingType - message processing type: just Send, or upload file first.
        fun sendMessageWithSocket(newMessage: Message, forwardMessage: Boolean = false, messageProcessingType: MessageProcessingType = MessageProcessingType.Send) {
            // The message is flagged as not sent and stamped with the time it was queued, not the
            // time it was composed, before the event is posted.
            newMessage.notSent = 1
            newMessage.created = System.currentTimeMillis()
            RxBus.getInstance().send(AddToMessageProcessingEvent(newMessage, messageProcessingType, forwardMessage))
        }

        // Create file model based on attachment.
        private fun generateFileModel(attachment: FileAttachment): FileModel? {
            // Returns null after posting a toast event with the size-limit error, so callers must
            // cope with a missing model.
            val path = attachment.path
            val metaData: FileMetaData?
            var thumb: FileModelDetails? = null

            // Attachment type to file type: 4 - image, 1 - audio, 2 - video, 5 - voice mail, 3 - other
            var fileType: Int = when (attachment.type) {
                // For example, attachment type 1 becomes fileType 4, so a path ending in ".png"
                // gets "image/png".
                1 -> 4
                2 -> 1
                3 -> 2
                5 -> 5
                else -> 3
            }

            val mime: String = decodeContentType(fileType, path)
            var file = File(path)
            // File.length() returns 0 for a path that does not exist, so a missing file passes the
            // size check with size "0".
            val size = file.length()
            // 150 MiB is 157,286,400 bytes; a file of exactly that size is already rejected
            // because the check is >=.
            val MAX_SIZE_LIMIT = 150L * 1024 * 1024 // In bytes
            if (size >= MAX_SIZE_LIMIT) {
                RxBus.getInstance().send(MessageProcessingOutputEvent(MainApp.appContextLocale.getString(R.string.error_file_size_limit), OutputEventType.Toast))
                return null
            }

            var originalName = attachment.originalName
            val fileModelDetails = FileModelDetails()
            fileModelDetails.mimeType = mime
            fileModelDetails.id = file.absolutePath
            fileModelDetails.uploadFileSuccess = false

            // The stored name is the file's name on disk, replacing the attachment's originalName.
            originalName = file.name
            fileModelDetails.originalName = originalName
            fileModelDetails.size = size.toString()
            val fileModel = FileModel()
            fileModel.file = fileModelDetails
            fileModel.fileType = fileType
            when (fileType) {
                1, 5 -> {
                    // Audio and voice mail share this branch; the MIME type computed above
                    // overrides the one set by the metadata reader.
                    metaData = Utils.getAudioMetaData(path)
                    metaData!!.mimeType = mime
                    fileModel.metaData = metaData
                }
                2 -> {
                    // The thumbnail is created before its path is looked up and its frame is read.
                    // If video metadata cannot be read, metaData stays null and the model carries
                    // no video metadata.
                    ThumbUtils.createVideoThumb(path)
                    val videoThumbPath = ThumbUtils.getVideoThumbPathFromOriginal(path)
                    metaData = Utils.getVideoMetaData(path)
                    if (metaData != null) {
                        metaData.uploadFileSuccess = false
                        metaData.videoPreviewUri = videoThumbPath
                        metaData.frame = Utils.getPhotoFileFrame(Uri.parse(videoThumbPath))
                    }
                    fileModel.metaData = metaData
                }
                4 -> {
                    // The frame is measured on the original image. The thumb details below
                    // describe the file at the derived thumbnail path and reuse the original's
                    // MIME type. `file` is reassigned, so the thumb's name and size come from that
                    // thumbnail.
                    val imageOriginalUrl = Uri.parse(path)
                    fileModelDetails.frame = Utils.getPhotoFileFrame(imageOriginalUrl)

                    // Thumbnail details
                    val thumbFixedWidth = ThumbUtils.getThumbPathFromOriginal(path)
                    val thumbUrlUri = Uri.parse(thumbFixedWidth)
                    file = File(thumbFixedWidth)
                    thumb = FileModelDetails()
                    thumb.mimeType = mime
                    thumb.id = file.absolutePath
                    thumb.uploadFileSuccess = false
                    thumb.originalName = file.name
                    thumb.frame = Utils.getPhotoFileFrame(thumbUrlUri)
                    thumb.size = file.length().toString()
                    fileModel.thumb = thumb
                }
            }
            return fileModel
        }

        fun decodeContentType(mime: Int, pathToUpload: String): String {
            when (mime) {
                5 -> if (pathToUpload.endsWith(".m4a")) {
                    return "audio/m4a"
                } else {
                    return "audio/*"
                }
                1 -> if (pathToUpload.endsWith(".mp3")) {
                    return "audio/mp3"
                } else {
                    return "audio/wav"
                }
                2 -> if (pathToUpload.endsWith(".mp4")) {
                    return "video/mp4"
                } else if (pathToUpload.endsWith(".asf")) {
                    return "video/asf"
                } else if (pathToUpload.endsWith(".mov")) {
                    return "video/mov"
                } else if (pathToUpload.endsWith(".webm")) {
                    return "video/webm"
                } else {
                    return "video/mp4"
                }
                4 -> if (pathToUpload.endsWith(".png")) {
                    return "image/png"
                } else if (pathToUpload.endsWith(".jpg")) {
                    return "image/jpeg"
                } else if (pathToUpload.endsWith(".gif")) {
                    return "image/gif"
                } else {
                    return "image/jpeg"
                }
            }
            return "multipart/*"
        }

        /**
         * Returns at once with LiveData holding null; the URL arrives later on the main thread
         * after the call runs on the io scheduler. Only the first link with accessType 0 is used,
         * and its id keys the request. If there is no such link or the call fails, the value stays
         * null.
         */
        fun getR7DocumentLink(message: Message): MutableLiveData<String?> {
            val documentLink = MutableLiveData<String?>(null)
            val link = message.r7Document.links.find { it.accessType == 0 }
            if (link == null) {
                documentLink.value = null
                return documentLink
            }
            UserSingleton.getR7DocumentsApi().getR7DocumentUrl(
                LoginSettings.getBearerToken(),
                null,
                link.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        it.printStackTrace()
                        documentLink.value = null
                    },
                    onSuccess = {
                        documentLink.value = it.url
                    }
                )
            return documentLink
        }

        /**
         * Same flow as getR7DocumentLink, except the accessType 0 link only gates the call: the
         * request is keyed by the document's own id.
         */
        fun getR7DocumentLocationLink(message: Message): MutableLiveData<String?> {
            val documentLink = MutableLiveData<String?>(null)
            val link = message.r7Document.links.find { it.accessType == 0 }
            if (link == null) {
                documentLink.value = null
                return documentLink
            }
            UserSingleton.getR7DocumentsApi().getR7DocumentLocationUrl(
                LoginSettings.getBearerToken(),
                message.r7Document.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        it.printStackTrace()
                        documentLink.value = null
                    },
                    onSuccess = {
                        documentLink.value = it.url
                    }
                )
            return documentLink
        }
    }
}
