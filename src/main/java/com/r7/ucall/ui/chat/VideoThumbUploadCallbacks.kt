/*
 * Upload callbacks for a video's preview image: success stores the url as the file metadata's
 * videoPreviewUri and marks it uploaded, and failure clears that mark.
 */
package com.r7.ucall.ui.chat

import com.r7.ucall.api.tus.TusFileUploader
import com.r7.ucall.models.room_models.Message

class VideoThumbUploadCallbacks(
    private val newMessage: Message,
    private val processor: MessageProcessor
) : TusFileUploader.UploadCallbacks {

    override fun uploadedSuccess(url: String) {
        newMessage.file.metaData.videoPreviewUri = url
        newMessage.file.metaData.uploadFileSuccess = true
    }

    override fun onError(e: java.lang.Exception) {
        newMessage.file.metaData.uploadFileSuccess = false
    }

    override fun onProgressUpdate(percentage: Int) {
    }

    override fun isUploadStop(): Boolean = processor.isUploadStop

    /**
     * Clears the shared processor.isUploadStop flag that isUploadStop reads, then sends a "stop"
     * user action for the room and file type.
     */
    override fun onUploadStop() {
        processor.isUploadStop = false
        processor.sendUserAction(
            newMessage.roomID,
            newMessage.file.fileType,
            "stop"
        )
    }
}
