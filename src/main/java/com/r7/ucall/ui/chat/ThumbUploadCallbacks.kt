/*
 * Upload callbacks for a message's thumbnail: success stores the returned url as the thumb's name
 * and marks it uploaded, and failure clears that mark.
 */
package com.r7.ucall.ui.chat

import com.r7.ucall.api.tus.TusFileUploader
import com.r7.ucall.models.room_models.Message

class ThumbUploadCallbacks(
    private val newMessage: Message,
    private val processor: MessageProcessor
) : TusFileUploader.UploadCallbacks{
    override fun uploadedSuccess(url: String) {
        newMessage.file.thumb.name = url
        newMessage.file.thumb.uploadFileSuccess = true
    }

    override fun onError(e: java.lang.Exception) {
        newMessage.file.thumb.uploadFileSuccess = false
    }

    override fun onProgressUpdate(percentage: Int) {
    }

    override fun isUploadStop(): Boolean {
        return processor.isUploadStop
    }

    /**
     * Resets processor.isUploadStop, which isUploadStop reports, then sends a "stop" action for
     * the room and file type.
     */
    override fun onUploadStop() {
        processor.isUploadStop = false
        processor.sendUserAction(newMessage.roomID, newMessage.file.fileType, "stop")
    }
}
