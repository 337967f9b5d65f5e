/*
 * Receives the socket's answer for one outgoing message and updates the local copy, the database
 * and the file progress to match. On success the local message takes the server's id, text,
 * sender, quote and file and is saved again. If the reply lacks this client's client and uuid
 * attributes, the row is deleted instead. On error the message is flagged and saved. Both paths
 * reset the message's progress to zero and then call notify on lock, which wakes a thread waiting
 * on lock's monitor; the catch blocks notify too.
 */
package com.r7.ucall.ui.chat

import com.r7.ucall.models.ForwardMessage
import com.r7.ucall.models.events.MessageErrorUpdate
import com.r7.ucall.models.events.RecentUpdateEvent
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.MessageAttributes
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.storage.StorageManager

/**
 * One instance serves one send: newMessage is the local message being sent, and action is read
 * only in onComplete, where a server reply with a file needs it to be a MessageOfflineAction.
 */
class MessageSendCallback(
    private val newMessage: Message,
    private val processor: MessageProcessor,
    private val lock: Any,
    private val action: MessageProcessor.MessageAction
) : SocketManager.SendMessageCallback {

    override fun onError(localId: String?) {
        try {
            // A null id counts as this message's own. Any other id leaves the message untouched
            // and the lock unnotified, and is only logged below.
            if (localId == null || localId == newMessage.localID) {
                newMessage.sendingInProgress = false
                newMessage.sendError = true
                // Skipped when processor.currentRemoved is set or no DAO is available; the error
                // flags then stay in memory only.
                if (!processor.currentRemoved.get()) {
                    val dao = processor.messageDao
                    if (dao != null)
                        processor.insertWithTrueEncoding(dao, newMessage, false)
                }
                RxBus.getInstance().send(MessageErrorUpdate(newMessage))
                // The observable is consumed synchronously: each emitted entry gets progress 0,
                // then the whole fileProgress list is republished. A NullPointerException from the
                // lookup adds a new pair with progress 0 instead.
                processor
                    .findProgressObservable(newMessage.localID)
                    .map {
                        it.progress = 0
                        it
                    }
                    .blockingSubscribe({
                        processor.progressLiveData.value = processor.fileProgress
                    }, {
                        if (it is NullPointerException) {
                            processor.fileProgress?.add(
                                ChatViewModel.ProgressPair(newMessage.localID, 0)
                            )
                        }
                        LogCS.d(
                            "[MessageProcessor]",
                            "sendMessageToSocket(). SendMessageCallback.onError.findProgressObservable() exception. " + it
                        )
                    })

                // Kotlin's Any has no notify, hence the cast to java.lang.Object; notify must be
                // called while holding lock's monitor.
                synchronized(lock) {
                    (lock as java.lang.Object).notify()
                }
            }
            LogCS.d(
                "[MessageProcessor]",
                "sendMessageToSocket().onError(): " + newMessage.localID + ", text = " + newMessage.decryptedMessage + ", _id = ${newMessage._id}"
            )
        } catch (e: Exception) {
            LogCS.d(
                "[MessageProcessor]",
                "sendMessageToSocket().onError() exception: " + newMessage.localID + ", " + e
            )
            synchronized(lock) {
                (lock as java.lang.Object).notify()
            }
        }
    }

    override fun onComplete(message: Message?, forwardMessage: ForwardMessage?) {
        try {
            // Only a reply whose userclient and uuid attributes match this client's, via
            // MessageAttributes, counts as the echo of this send.
            if (message?.attributes?.userclient != null
                && message.attributes?.userclient == MessageAttributes.client
                && message.attributes?.uuid == MessageAttributes.getUuid()
            ) {
                newMessage._id = message._id
                newMessage.status = Message.STATUS_OK
                newMessage.message = message.decryptedMessage
                newMessage.messageEncrypted = false
                newMessage.user = message.user
                // The quoted message as the server holds it, with its type (the local one has none).
                newMessage.repliedMessage = message.repliedMessage
                // The sent file, saved under the server's file id, and the server's file with it.
                if (message.file != null) {
                    // newMessage.file still holds the local file here, so its id is read before
                    // the next line replaces it with the server's file.
                    StorageManager.migrateTempToSaved(message, newMessage.file.file.id)
                    newMessage.file = message.file
                }
                newMessage.notSent = 0
                newMessage.sendError = false
                newMessage.sendingInProgress = false
                if (!processor.currentRemoved.get()) {
                    val dao = processor.messageDao
                    if (dao != null) {
                        LogCS.d(
                            "[MessageProcessor]",
                            "sendMessageToSocket3: " + newMessage.localID + ", text = " + newMessage.decryptedMessage + ", _id = ${newMessage._id}, status = ${newMessage.status}"
                        )
                        dao.update(newMessage._id, newMessage.localID)
                        processor.insertWithTrueEncoding(dao, newMessage, false)
                    }
                }
            } else {
                // deleteMessage uses newMessage._id, which this branch has not replaced with the
                // server's id.
                val dao = processor.messageDao
                if (dao != null)
                    dao.deleteMessage(newMessage._id)
            }
            // This runs for any server message with a file, whether it matched or not. action must
            // then be a MessageOfflineAction; otherwise the cast throws and the catch logs and
            // notifies.
            if (message?.file != null) {
                StorageManager.migrateTempToSaved(
                    message,
                    (action as MessageProcessor.MessageAction.MessageOfflineAction).message.file.file.id
                )
            }
            RxBus.getInstance().send(RecentUpdateEvent())
            // Same progress reset as in onError, run after both branches above.
            processor
                .findProgressObservable(newMessage.localID)
                .map {
                    it.progress = 0
                    it
                }
                .blockingSubscribe({
                    processor.progressLiveData.value = processor.fileProgress
                }, {
                    if (it is NullPointerException) {
                        processor.fileProgress?.add(
                            ChatViewModel.ProgressPair(newMessage.localID, 0)
                        )
                    }
                    LogCS.d(
                        "[MessageProcessor]",
                        "sendMessageToSocket(). SendMessageCallback.onComplete.findProgressObservable() exception. " + it
                    )
                })
            synchronized(lock) {
                (lock as java.lang.Object).notify()
            }
            LogCS.d(
                "[MessageProcessor]",
                "sendMessageToSocket().onComplete(): " + newMessage.localID + ", text = " + newMessage.decryptedMessage + ", _id = ${newMessage._id}"
            )
        } catch (e: Exception) {
            LogCS.d(
                "[MessageProcessor]",
                "sendMessageToSocket().onComplete() exception: " + newMessage.localID + ", " + e
            )
            synchronized(lock) {
                (lock as java.lang.Object).notify()
            }
        }
    }
}
