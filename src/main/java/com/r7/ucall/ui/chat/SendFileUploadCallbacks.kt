/*
 * Receives the events of one file upload and keeps the message, its stored copy and the shown
 * progress in step. Progress updates clear an earlier send error and push percentages into the
 * shared progress list. Success records the uploaded path, copies the file into its temp location,
 * sends the file message and saves the finished message. Failure marks the message as errored and
 * resets progress. The Ref wrappers share progress state with the code that created these
 * callbacks, and most steps go through MessageProcessor and its messageDao.
 */
package com.r7.ucall.ui.chat

import android.os.Handler
import android.os.Looper
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.api.tus.TusFileUploader
import com.r7.ucall.models.events.MessageErrorUpdate
import com.r7.ucall.models.events.MessageProcessingOutputEvent
import com.r7.ucall.models.events.OutputEventType
import com.r7.ucall.models.events.RecentUpdateEvent
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.socket.NetworkConnectivityManager
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.storage.StorageManager
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref
import retrofit2.HttpException

/**
 * The action must be a MessageOfflineAction, because onProgressUpdate and uploadedSuccess cast it
 * without a check. oldProgress holds the last percentage seen.
 */
internal class SendFileUploadCallbacks(
    private val oldProgress: Ref.IntRef,
    private val messageProcessor: MessageProcessor,
    private val newMessage: Message,
    private val progress: Ref.ObjectRef<ChatViewModel.ProgressPair?>,
    private val list: Ref.ObjectRef<ArrayList<ChatViewModel.ProgressPair>>,
    private val action: MessageProcessor.MessageAction,
    private val pathToUpload: String,
) : TusFileUploader.UploadCallbacks {

    override fun onProgressUpdate(percentage: Int) {
        // Repeated percentages are skipped. For the sequence 40, 40, 41, work is done only for the
        // first 40 and for 41.
        if (oldProgress.element != percentage) {
            // Reads the stored copy synchronously, since the in-memory message may not show an
            // error saved elsewhere.
            val message: Message? = messageProcessor.messageDao?.getMessageByLocalID(newMessage.localID)?.blockingGet()
            // Upload is progressing again, so clear a previously stored send error
            if (newMessage.sendError || message?.sendError == true) {
                RxBus.getInstance().send(RecentUpdateEvent())
                // If this throws, the error flag is not cleared and progress is not updated for
                // this call.
                messageProcessor.throwErrorIfStopped()
                newMessage.sendError = false
                messageProcessor.messageDao?.let { messageDao ->
                    messageProcessor.insertWithTrueEncoding(messageDao, newMessage, false)
                }
            }
            progress.element?.progress = percentage
            // Matches entries by localId against the action message's _id, so every matching entry
            // gets the new value.
            list.element.forEach { progrss ->
                if (progrss.localId == (action as MessageProcessor.MessageAction.MessageOfflineAction).message._id) {
                    progrss.progress = percentage
                }
            }
            LogCS.d("[MessageProcessor]", "sendFileMessage().onProgressUpdate($percentage)")
            // Setting LiveData.value requires the main thread, so the update is posted to the main
            // looper.
            Handler(Looper.getMainLooper()).post {
                messageProcessor.progressLiveData.value = list.element
            }
        }
        // Updated on every call, including skipped ones.
        oldProgress.element = percentage
    }

    override fun uploadedSuccess(url: String) {
        LogCS.d("[MessageProcessor]", "sendFileMessage().uploadedSuccess(): ${newMessage.localID}, text = ${newMessage.message}")
        messageProcessor.sendUserAction(newMessage.roomID, newMessage.file.fileType, "stop")
        // A null token removes every pending callback and message on that handler.
        messageProcessor.mHistoryActionHandler.removeCallbacksAndMessages(null)
        LogCS.d("[MessageProcessor]", "uploadedSuccess() url = $url")
        if (url != null) {
            var urlMedia: String = url
            // Drop everything before the WebDAV path
            if (urlMedia.contains(Const.WebSubstrings.WEBDAV_SUBSTRING)) {
                // Keeps the text from the first occurrence onward. For example, a url of "host/p"
                // + WEBDAV_SUBSTRING + "d/f" becomes WEBDAV_SUBSTRING + "d/f".
                urlMedia = Const.WebSubstrings.WEBDAV_SUBSTRING + urlMedia.substringAfter(Const.WebSubstrings.WEBDAV_SUBSTRING)
            }
            newMessage.file.file.name = urlMedia
        } else {
            LogCS.d("[MessageProcessor]", "url?.let runCatching")
            newMessage.file.file.name = url
        }
        LogCS.d("[MessageProcessor]", "uploadedSuccess() newMessage.getFile().file.name = ${newMessage.file.file.name}")

        newMessage.file.file.uploadFileSuccess = true
        newMessage.sendError = false
        // While currentRemoved is set, the uploaded state is not written through
        // insertWithTrueEncoding.
        if (!messageProcessor.currentRemoved.get()) {
            messageProcessor.messageDao?.let { messageDao ->
                messageProcessor.insertWithTrueEncoding(messageDao, newMessage, false)
            }
        }
        RxBus.getInstance().send(MessageErrorUpdate(newMessage))
        val tempFile = StorageManager.getTempFile(MainApp.appContext, (action as MessageProcessor.MessageAction.MessageOfflineAction).message.file.file.id)

        val fileTemp = File(tempFile)
        // Copies only when the upload source is not already the temp file. A failed copy is
        // printed and ignored, and the send continues.
        if (pathToUpload != fileTemp.absolutePath) {
            LogCS.d("[MessageProcessor]", "sendFileMessage().uploadedSuccess() -> Copy. ${fileTemp.absolutePath}")
            try {
                FileInputStream(pathToUpload).use { inputStream ->
                    FileOutputStream(fileTemp).use { outputStream ->
                        Utils.copyStream(inputStream, outputStream)
                        outputStream.flush()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            LogCS.d("[MessageProcessor]", "sendFileMessage().uploadedSuccess() -> Exist")
        }

        if (messageProcessor.messageDao != null) {
            // Restored to plain text because sendFile encrypts message.message again.
            newMessage.message = newMessage.getDecryptedMessage()
            // Runs only when a messageDao exists. Otherwise the file message is not sent from
            // here.
            messageProcessor.sendFile(newMessage, newMessage.file)
        }


        progress.element?.progress = 100

        messageProcessor.updateMessageDownloadingFile(newMessage, downloadingFile = false)
        // Marks the message as sent before it is stored with insertMessageWithBorder and the
        // recent entry is updated.
        newMessage.notSent = 0
        messageProcessor.messageDao?.insertMessageWithBorder(newMessage)
        messageProcessor.updateRecent(newMessage)

        Handler(Looper.getMainLooper()).post {
            // Publishes fileProgress, not the local list used by onProgressUpdate.
            messageProcessor.progressLiveData.value = messageProcessor.fileProgress
        }
    }

    override fun onError(ex: Exception) {
        LogCS.d("[MessageProcessor]", "sendFileMessage().onError(): $ex")
        messageProcessor.sendUserAction(newMessage.roomID, newMessage.file.fileType, "stop")
        messageProcessor.mHistoryActionHandler.removeCallbacksAndMessages(null)
        val exResponse = ex as? HttpException
        // A 413 response means the server rejected the file size, and a toast event reports that
        // limit.
        if (exResponse != null && exResponse.code() == 413) {
            RxBus.getInstance().send(MessageProcessingOutputEvent(MainApp.appContextLocale.getString(R.string.error_file_size_limit), OutputEventType.Toast))
        }
        ex?.printStackTrace()
        // Without an active connection nothing below runs, so the message keeps its current state
        // and shows no error.
        if (NetworkConnectivityManager.IsInternetActive()) {
            newMessage.file.file.uploadFileSuccess = false
            newMessage.sendError = true
            if (!messageProcessor.currentRemoved.get()) {
                messageProcessor.messageDao?.let { messageDao ->
                    messageProcessor.insertWithTrueEncoding(messageDao, newMessage, false)
                }
            }
            // Called after the error state is stored, so a throw here still leaves it saved but
            // skips the broadcast and the progress reset.
            messageProcessor.throwErrorIfStopped()
            RxBus.getInstance().send(MessageErrorUpdate(newMessage))

            progress.element?.progress = 0

            messageProcessor.updateMessageDownloadingFile(newMessage, downloadingFile = false)
            messageProcessor.messageDao?.insertMessageWithBorder(newMessage)
            messageProcessor.updateRecent(newMessage)

            Handler(Looper.getMainLooper()).post {
                messageProcessor.progressLiveData.value = messageProcessor.fileProgress
            }
        }
    }

    override fun isUploadStop(): Boolean {
        // Exposes the processor's shared stop flag to the uploader.
        return messageProcessor.isUploadStop
    }

    override fun onUploadStop() {
        LogCS.d("[MessageProcessor]", "sendFileMessage().onUploadStop(): ${newMessage.localID}, text = ${newMessage.message}")
        // Clears the flag so a later upload does not start out stopped.
        messageProcessor.isUploadStop = false
        messageProcessor.sendUserAction(newMessage.roomID, newMessage.file.fileType, "stop")
    }
}
