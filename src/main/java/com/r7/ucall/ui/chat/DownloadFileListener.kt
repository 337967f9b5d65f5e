/*
 * Handles the end of a file download for one message. On success it sets that message's progress
 * entry to 100, publishes the shared progress list, passes the message to
 * MessageProcessor.downloadComplete and can show a toast. On error it only calls downloadComplete
 * and logs.
 */
package com.r7.ucall.ui.chat

import android.widget.Toast
import com.downloader.OnDownloadListener
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.utils.LogCS

internal class DownloadFileListener(
    private val list: ArrayList<ChatViewModel.ProgressPair>,
    private val messageProcessor: MessageProcessor,
    private val message: Message,
    private val shouldNotify: Boolean
) : OnDownloadListener {

    override fun onDownloadComplete() {
        // Only the first entry whose localId equals the message _id changes. If none matches, the
        // list is still posted unchanged, and postValue allows this call from any thread.
        list.firstOrNull { it.localId == message._id }?.progress = 100
        messageProcessor.progressLiveData.postValue(list)
        messageProcessor.downloadComplete(message)
        LogCS.d("[MessageProcessor]", "downloadFile(). ${message.file.file.originalName} --> complete")
        if (shouldNotify) {
            Toast.makeText(MainApp.appContext, MainApp.appContext.getString(R.string.file_downloaded), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onError(error: com.downloader.Error?) {
        // Progress is left untouched here, so a failed download keeps its last percentage.
        messageProcessor.downloadComplete(message)
        LogCS.d("[MessageProcessor]", "downloadFile(). ${message.file.file.originalName} --> error")
    }
}
