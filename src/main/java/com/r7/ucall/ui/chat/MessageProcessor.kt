/*
 * Sends outgoing chat messages, file uploads and reaction changes over the enterprise socket one
 * action at a time, and tracks file transfer progress and the recent-chat preview. Callers enqueue
 * actions into actionsQueue and the source subject; the single io-thread subscriber built by
 * startMessageProcessingThread runs each action through prepare, optional upload and socket send,
 * blocking until it finishes before taking the next. A timer polls internet and socket state every
 * 2 seconds, stops the pipeline when the connection drops and restarts it, reloading unsent
 * messages and reactions from the DAO, when it returns. The stopped and currentRemoved flags,
 * checked by throwErrorIfStopped, abort a running send with InterruptedException; deleteMessages
 * sets currentRemoved under sendRemoveLock. Message rows are rewritten at most steps through
 * insertWithTrueEncoding, which stores the text decrypted and refreshes the recent list.
 */
package com.r7.ucall.ui.chat

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.request.DownloadRequest
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.api.interceptor.HeadersInterceptor
import com.r7.ucall.api.retrofit.MainOSRetroApiInterface
import com.r7.ucall.api.tus.TusFileUploader
import com.r7.ucall.db.MessageDao
import com.r7.ucall.db.RecentDao
import com.r7.ucall.models.AcknowledgeModel
import com.r7.ucall.models.Attributes
import com.r7.ucall.models.FileModel
import com.r7.ucall.models.MessageProcessingType
import com.r7.ucall.models.UserActionData
import com.r7.ucall.models.events.ChangeReaction
import com.r7.ucall.models.events.MessageErrorUpdate
import com.r7.ucall.models.events.MessageProcessingOutputEvent
import com.r7.ucall.models.events.MessagesRemovedEvent
import com.r7.ucall.models.events.OutputEventType
import com.r7.ucall.models.events.RecentUpdateEvent
import com.r7.ucall.models.post_models.DeleteMessagesModel
import com.r7.ucall.models.reactions.ReactionDto
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.models.room_models.MessageRead
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.NetworkConnectivityManager
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.HostNameVerification
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.MessageAttributes
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.ShowTrayNotification
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.cryptor.Cryptor
import com.r7.ucall.utils.storage.FileSaveManager
import com.r7.ucall.utils.storage.StorageManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.io.File
import kotlin.jvm.internal.Ref
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Process-wide singleton: the constructor is private and getInstance is the only way to obtain it,
 * so the queue, flags, timer and progress lists below are shared by every caller.
 */
class MessageProcessor private constructor() {
    companion object {
        private const val TAG = "[MessageProcessor]"

        /**
         * 150 * 1024 * 1024 = 157,286,400 bytes; addMessageToProcess rejects an upload whose file
         * length is equal to or above this value.
         */
        const val MAX_FILE_SIZE = 150 * 1024 * 1024L

        /**
         * Holds the single instance once getInstance has created it; it is never cleared here.
         */
        private var instance: MessageProcessor? = null
        /**
         * Only the first call uses its arguments: it creates the instance, stops it (which sets
         * stopped), removes rows marked as deleted, and starts processing only when the internet
         * is up. Later calls return the existing instance and ignore the DAOs and service passed
         * in.
         */
        fun getInstance(messageDao: MessageDao, recentDao: RecentDao, chatService: MainOSRetroApiInterface): MessageProcessor {
            var instance = instance
            if (instance == null) {
                instance = MessageProcessor()
                MessageProcessor.instance = instance
                // On a fresh instance this mainly sets stopped to true, so if the start below is
                // skipped, throwErrorIfStopped throws for any send until processing is started.
                instance.stopMessageProcessingThread()
                instance.deleteAllMarked(chatService, messageDao)
                if (NetworkConnectivityManager.IsInternetActive())
                    instance.startMessageProcessingThread(messageDao, recentDao, chatService)
                else
                    messageDao.makeErrorIfNotSent()
            }
            return instance
        }
    }

    /**
     * Default progress holder; changeProgressLiveData falls back to it when given null.
     */
    var progressLiveDataDefault = MutableLiveData<ArrayList<ChatViewModel.ProgressPair>>()
    /**
     * Current progress holder; changeProgressLiveData may replace it with a screen's own LiveData,
     * so read it at use time rather than caching it.
     */
    var progressLiveData = progressLiveDataDefault
    var contextWeak: WeakReference<Context>? = null
    /**
     * List searched by findProgressObservable; while it is null every lookup reports no entry and
     * messagePrepare adds nothing.
     */
    var fileProgress: ArrayList<ChatViewModel.ProgressPair>? = null
    protected var client: Retrofit? = null
    /**
     * Shared upload-stop flag; uploadCancel sets it to true.
     */
    var isUploadStop = false

    /**
     * True only when, at the last timer check, both the internet and the enterprise socket were
     * up; used to detect transitions.
     */
    private var lastInternetConnected = false
    private var mTimer: Timer? = null
    private var mMyTimerTask: CheckConnectionTimerTask? = null

    /**
     * Starts a fresh Timer whose task runs immediately and then every 2000 ms.
     */
    private fun startCheckConnection() {
        mTimer = Timer()
        val task = CheckConnectionTimerTask()
        mMyTimerTask = task
        mTimer?.schedule(task, 0, 2000)
    }

    /**
     * Timer.cancel stops all future runs of the scheduled task; a task run already in progress may
     * still post its check.
     */
    private fun stopCheckConnection() {
        mTimer?.cancel()
        mTimer = null
    }

    /**
     * Cleared while updateSocketConnectionChange runs so that the stop and start calls it makes do
     * not cancel and recreate the very timer that triggered them.
     */
    private var restartCheckTimer = true

    inner class CheckConnectionTimerTask : TimerTask() {
        /**
         * Runs on the timer thread; it only reads the socket and posts the evaluation to the main
         * looper, so every state change below happens on the main thread.
         */
        override fun run() {
            val socket = SocketManager.getInstance()
            Handler(Looper.getMainLooper()).post {
                updateSocketConnectionChange(socket?.isEnterpriseSocketConnect == true, NetworkConnectivityManager.IsInternetActive())
            }
        }
    }

    /**
     * Acts only on transitions. Traced cases: connected now and last false restarts the pipeline;
     * connected now and last true does nothing; not connected and last false does nothing; not
     * connected and last true stops the pipeline and flags unsent rows as errors.
     */
    private fun updateSocketConnectionChange(socketConnected: Boolean, internetConnected: Boolean) {
        // Set back to true at the end, so only calls made inside this method keep the timer
        // running.
        restartCheckTimer = false
        if (internetConnected && socketConnected || !lastInternetConnected) {
            // Restart path: both links are up and the previous check was not fully connected.
            if (internetConnected && socketConnected && !lastInternetConnected) {
                val messageDao = messageDao
                val recentDao = recentDao
                val chatService = chatService
                // All three are set by startMessageProcessingThread; before the first start
                // nothing is restarted.
                if (messageDao != null && recentDao != null && chatService != null) {
                    // Stop first so the old subscription is disposed before a new one is created,
                    // otherwise two subscribers would process the same subject.
                    if (!stopped.get())
                        stopMessageProcessingThread()
                    deleteAllMarked(chatService, messageDao)
                    startMessageProcessingThread(messageDao, recentDao, chatService)
                    // Reloads messages and reactions that were left unsent while offline and
                    // enqueues them again.
                    addAllUnsentMessagesToProcess(messageDao)
                    addAllUnsentReactionsToProcess(messageDao)
                }
            }
        } else {
            // Stops only when still running, then flags rows not yet sent as errors through the
            // DAO.
            if (!stopped.get()) {
                stopMessageProcessingThread()
            }
            messageDao?.makeErrorIfNotSent()
        }
        restartCheckTimer = true
        // Stored as the combined state, so a socket that drops while the internet stays up also
        // counts as disconnected.
        lastInternetConnected =  (internetConnected && socketConnected)
    }

    /**
     * canceled is set by deleteMessages for actions of deleted messages, and by the reaction queue
     * functions for a reaction action undone before it ran. The processing loop skips an action
     * whose flag is set.
     */
    sealed class MessageAction {
        /**
         * A queued message send; mst chooses between a plain send and a file upload followed by a
         * send, and defaults to Send.
         */
        class MessageOfflineAction(
            val message: Message,
            val mst: MessageProcessingType = MessageProcessingType.Send,
            val canceled: AtomicBoolean = AtomicBoolean(false),
        ) : MessageAction()

        /**
         * A queued reaction change; action 1 is emitted as add_reaction and any other value as
         * delete_reaction by sendMessageToSocket.
         */
        class ReactionAction(
            val message: Message,
            val canceled: AtomicBoolean = AtomicBoolean(false),
            val reaction: ReactionDto,
            val action: Int,
        ) : MessageAction() {
            /**
             * Used in log lines so a reaction action shows which message and which operation it
             * carries.
             */
            override fun toString(): String = "messageId=${message._id}, action=$action"
        }
    }

    /**
     * Public and nullable; it is set by startMessageProcessingThread, and every use here goes
     * through ?. or !! accordingly.
     */
    var messageDao: MessageDao? = null
    private var recentDao: RecentDao? = null
    /**
     * PublishSubject keeps no history: an action emitted while no subscriber is attached is not
     * delivered, though it stays in actionsQueue until the next start clears that queue.
     */
    private val source = PublishSubject.create<MessageAction>()
    /**
     * Mirror of the actions not yet handled, used to find and cancel queued actions; the
     * subscriber removes each action after handling it.
     */
    private val actionsQueue = ConcurrentLinkedQueue<MessageAction>()
    /**
     * The action the subscriber is working on, read by deleteMessages to decide whether the
     * running send must be aborted.
     */
    private val currentAction = AtomicReference<MessageAction?>(null)
    private var processingDisposable: Disposable? = null

    /**
     * Set by deleteMessages when the message currently being sent was deleted; throwErrorIfStopped
     * then throws in the sending thread.
     */
    var currentRemoved = AtomicBoolean(false)
    /**
     * True while processing is stopped; makes throwErrorIfStopped throw so a running send ends
     * early.
     */
    private val stopped = AtomicBoolean(false)

    /**
     * Shared by deleteMessages and the status update and send step in sendMessageToSocket, so a
     * delete cannot interleave with that step.
     */
    private val sendRemoveLock = Object()

    /**
     * Reactions always take the prepare-then-socket path; there is no upload step for them.
     */
    private fun createSendReactionObservable(action: MessageAction.ReactionAction): Observable<MessageAction> {
        return reactionSendObservable(action)
    }

    /**
     * Picks the pipeline for a message: flagged errors skip sending, uploads go through
     * sendFileMessage first, everything else is prepared and sent.
     */
    private fun createSendObservable(newMessage: Message, mst: MessageProcessingType): Observable<MessageAction> {
        return when {
            // A message enqueued while offline is handed back untouched: it is neither prepared
            // nor sent, and stays unsent until a reconnect reloads it.
            newMessage.sendError -> {
                Observable.fromCallable { MessageAction.MessageOfflineAction(newMessage, mst) }
            }

            mst == MessageProcessingType.UploadFile -> {
                messageSendFileObservable(newMessage, mst)
            }

            else -> {
                messageSendObservable(newMessage, mst)
            }
        }
    }

    /**
     * Builds a new ReactionAction from the same message, reaction and action value, then runs it
     * through messagePrepare and sendMessageToSocket.
     */
    private fun reactionSendObservable(action: MessageAction.ReactionAction): Observable<MessageAction> {
        return Observable.fromCallable { MessageAction.ReactionAction(action.message, reaction = action.reaction, action = action.action) }
            .map(::messagePrepare)
            .map(::sendMessageToSocket)
    }

    private fun messageSendObservable(newMessage: Message, mst: MessageProcessingType): Observable<MessageAction> {
        return Observable.fromCallable { MessageAction.MessageOfflineAction(newMessage, mst) }
            .map(::messagePrepare)
            .map(::sendMessageToSocket)
    }

    /**
     * Order matters: the row is written by messagePrepare before the files are uploaded, and the
     * socket message is sent only after sendFileMessage.
     */
    private fun messageSendFileObservable(newMessage: Message, mst: MessageProcessingType): Observable<MessageAction> {
        return Observable.fromCallable { MessageAction.MessageOfflineAction(newMessage, mst) }
            .map(::messagePrepare)
            .map(::sendFileMessage)
            .map(::sendMessageToSocket)
    }

    /**
     * RxJava 2 does not allow null from fromCallable, so when fileProgress is null or has no entry
     * with this localId the observable fails with NullPointerException instead of completing
     * empty.
     */
    internal fun findProgressObservable(localId: String): Observable<ChatViewModel.ProgressPair> = Observable.fromCallable {
        fileProgress?.firstOrNull { it.localId == localId }
    }

    @Throws(InterruptedException::class)
    fun throwErrorIfStopped() {
        if (currentRemoved.get() || stopped.get()) {
            throw InterruptedException()
        }
    }

    /**
     * Prefers the context in contextWeak and falls back to the application context when the
     * reference is unset or cleared.
     */
    private fun getContext(): Context {
        return if (contextWeak != null && contextWeak!!.get() != null) contextWeak!!.get()!! else MainApp.appContext
    }

    /**
     * For a message: ensures a progress entry exists, encrypts the text once, clears sendError and
     * writes the row. Reactions pass through unchanged.
     */
    internal fun messagePrepare(action: MessageAction): MessageAction {
        when (action) {
            is MessageAction.MessageOfflineAction -> {
                val newMessage = action.message
                LogCS.d(TAG, "messagePrepare(). Start sending: ${newMessage.localID}")
                throwErrorIfStopped()
                // The lookup's callbacks are delivered on the main thread, so a missing entry is
                // added asynchronously, possibly after this method has returned.
                findProgressObservable(newMessage.localID!!)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({}, { error ->
                        // No progress entry yet for this message: create one
                        if (error is NullPointerException) {
                            val progressPair = ChatViewModel.ProgressPair(newMessage.localID!!, 0)
                            fileProgress?.add(progressPair)
                        } else {
                            FirebaseCrashlytics.getInstance().recordException(error)
                        }
                    })
                // Encrypts unless the type is 5 or 4 or the text is already marked encrypted; the
                // flag keeps a retried message from being encrypted twice.
                if (newMessage.type != 5 && newMessage.type != 4 && (newMessage.messageEncrypted == null || !newMessage.messageEncrypted!!)) {
                    newMessage.message = Cryptor.getInstance().encryptString(newMessage.message)
                    newMessage.messageEncrypted = true
                }
                // Cleared here because the message is about to be attempted; later failure paths
                // set it back to true.
                newMessage.sendError = false
                throwErrorIfStopped()
                messageDao?.let { messageDao ->
                    LogCS.d(TAG, "messagePrepare: ${newMessage.localID}, text = ${newMessage.getDecryptedMessage()}, _id = ${newMessage._id}, status = ${newMessage.status}")
                    // insertWithTrueEncoding stores the row with decrypted text and keeps a status
                    // of STATUS_OK or 0 already stored for the same localId.
                    insertWithTrueEncoding(messageDao, newMessage, false)
                }
                return action
            }
            is MessageAction.ReactionAction -> {
                LogCS.d(TAG, "Reaction action prepare")
                return action
            }
        }
    }

    /**
     * Synchronized on the instance: the monitor stays held while the send waits on lock below, so
     * addReactionToQueue and deleteReactionToQueue, which use the same monitor, block until this
     * returns.
     */
    @Synchronized
    internal fun sendMessageToSocket(action: MessageAction): MessageAction {
        LogCS.d(TAG, "sendMessageToSocket(): action=$action")
        when (action) {
            is MessageAction.MessageOfflineAction -> {
                val newMessage = action.message

                // Attributes are created when missing, then client name and a uuid from
                // MessageAttributes are stamped on every send attempt.
                if (newMessage.attributes == null)
                    newMessage.attributes = Attributes()

                newMessage.attributes!!.userclient = MessageAttributes.client
                newMessage.attributes!!.uuid = MessageAttributes.getUuid()


                try {
                    val lock = Object()
                    LogCS.d(TAG, "sendMessageToSocket(). Message start: ${newMessage.localID}, text = ${newMessage.getDecryptedMessage()}")
                    throwErrorIfStopped()
                    var error = false
                    try {
                        // Polls once a second until the socket is connected; each pass checks the
                        // stop flags before and after sleeping, so stopping or deleting ends the
                        // wait with InterruptedException.
                        while (!SocketManager.getInstance().isEnterpriseSocketConnect) {
                            throwErrorIfStopped()
                            Thread.sleep(1000)
                            throwErrorIfStopped()
                            // Rewrites the row on every pass while the message is still wanted;
                            // when it was deleted, an error update event is posted instead.
                            if (!currentRemoved.get()) {
                                messageDao?.let { messageDao ->
                                    LogCS.d(TAG, "sendMessageToSocket(). insert: ${newMessage.localID}, text = ${newMessage.getDecryptedMessage()}, _id = ${newMessage._id}, status = ${newMessage.status}")
                                    insertWithTrueEncoding(messageDao, newMessage, false)
                                }
                            } else {
                                RxBus.getInstance().send(MessageErrorUpdate(newMessage))
                            }
                            // Records that the socket was not ready at entry, which for an upload
                            // means the files are uploaded again below.
                            error = true
                        }

                        // A file message that had to wait for the socket reruns the whole upload
                        // step before sending.
                        if (error && action.mst == MessageProcessingType.UploadFile) {
                            sendFileMessage(action)
                        }

                        // Resets the message's progress entry to 0 and republishes fileProgress;
                        // when no entry exists, the error callback only logs it.
                        findProgressObservable(newMessage.localID!!).map { progressPair ->
                            progressPair.progress = 0
                            progressPair
                        }
                            .observeOn(AndroidSchedulers.mainThread())
                            .blockingSubscribe({
                                progressLiveData.value = fileProgress
                            }, { error ->
                                LogCS.d(TAG, "sendMessageToSocket(). newMessage.localID.findProgressObservable() exception. $error")
                            })
                        throwErrorIfStopped()
                        // Status change, re-read and send happen under sendRemoveLock, so
                        // deleteMessages sees either a message not yet sent or one whose send has
                        // started.
                        synchronized(sendRemoveLock) {
                            // Status 1 is written before sending; insertWithTrueEncoding keeps
                            // STATUS_OK or 0 if the stored row already has one.
                            newMessage.status = 1
                            if (!currentRemoved.get()) {
                                messageDao?.let { messageDao ->
                                    LogCS.d(TAG, "sendMessageToSocket(). insert2: ${newMessage.localID}, text = ${newMessage.getDecryptedMessage()}, _id = ${newMessage._id}, status = ${newMessage.status}")
                                    insertWithTrueEncoding(messageDao, newMessage, false)
                                }
                            }
                            throwErrorIfStopped()

                            // Re-reads the stored row because another path may already have
                            // completed this message; falls back to the in-memory message when no
                            // row exists.
                            var nMessage = messageDao?.getMessageByLocalID(newMessage.localID)?.blockingGet()
                            if (nMessage == null)
                                nMessage = newMessage
                            // Sends only when the stored status is neither STATUS_OK nor 0; for
                            // example, a row already acknowledged as STATUS_OK is skipped, and the
                            // action is returned without a socket call.
                            if (nMessage.status != Message.STATUS_OK && nMessage.status != 0) {
                                newMessage.sendingInProgress = true

                                // Result handling: a clean acknowledgement copies server fields
                                // onto the message and sets STATUS_OK; an error acknowledgement
                                // sets STATUS_SENDING, sendError and notSent = 1. Both paths clear
                                // sendingInProgress and notify lock.
                                val callback = object : SocketManager.SendMessageCallback {
                                    override fun onAcknowledgeReceived(acknowledgeModel: AcknowledgeModel?) {
                                        acknowledgeModel?.let { ack ->
                                            LogCS.d(TAG, "Acknowledge received. messageId=${ack.messageId}, macro=${ack.macro}, error=${ack.error}, _id=${ack.message?._id}")
                                            // For a plain Send, success also posts a "start" user
                                            // action for the room with the message type as file
                                            // type.
                                            if (ack.error == null) {
                                                if (action.mst == MessageProcessingType.Send)
                                                    sendUserAction(newMessage.roomID!!, newMessage.type, "start")
                                                // Server fields are copied only when the
                                                // acknowledged message has an _id.
                                                ack.message!!._id?.let {
                                                    newMessage.status = Message.STATUS_OK
                                                    newMessage.created = ack.message!!.created
                                                    newMessage.mentions = ack.message!!.mentions
                                                    newMessage.silent = ack.message!!.silent
                                                    newMessage.decimalMap = ack.message!!.decimalMap
                                                    newMessage.setEntities(ack.message!!.getEntities())
                                                    newMessage.roomMessageID = ack.message!!.roomMessageID
                                                }
                                            } else {
                                                // The error is also reported to Crashlytics with the
                                                // socket error text and the message status, _id and
                                                // text.
                                                newMessage.status = Message.STATUS_SENDING
                                                newMessage.sendError = true
                                                newMessage.notSent = 1
                                                FirebaseCrashlytics.getInstance().recordException(
                                                    Exception(
                                                        "Socket error: " + ack.errorMessage +
                                                                ", message: status ${newMessage.status}, _id = ${newMessage._id}, ${newMessage.message}"
                                                    )
                                                )
                                            }
                                        }

                                        // Notifies while holding lock, which wakes the thread
                                        // waiting in the send block below.
                                        newMessage.sendingInProgress = false
                                        synchronized(lock) {
                                            lock.notify()
                                        }
                                    }

                                    // Marks the message as failed and, unless it was deleted
                                    // meanwhile, rewrites the row and posts a recent update event.
                                    override fun onError(messageId: String?) {
                                        LogCS.d(TAG, "sendMessageToSocket().onError. messageId = $messageId. newMessage.localID = ${newMessage.localID}")
                                        newMessage.sendingInProgress = false
                                        newMessage.sendError = true

                                        if (!currentRemoved.get()) {
                                            messageDao?.let { messageDao ->
                                                LogCS.d(TAG, "sendMessageToSocket(). insert3: ${newMessage.localID}, text = ${newMessage.getDecryptedMessage()}, _id = ${newMessage._id}, status = ${newMessage.status}")
                                                insertWithTrueEncoding(messageDao, newMessage, false)
                                                RxBus.getInstance().send(RecentUpdateEvent())
                                            }
                                        }

                                        synchronized(lock) {
                                            lock.notify()
                                        }
                                    }
                                }

                                // A file message is sent only after all of its parts are uploaded
                                if (newMessage.file != null) {
                                    // With a thumbnail both the file and the thumbnail must report
                                    // uploadFileSuccess; without one the file must exist and
                                    // report it. Example: file uploaded but thumb not yet gives
                                    // false.
                                    val uploaded = if (newMessage.file!!.thumb != null)
                                        newMessage.file!!.file!!.uploadFileSuccess && newMessage.file!!.thumb!!.uploadFileSuccess
                                    else
                                        newMessage.file!!.file != null && newMessage.file!!.file!!.uploadFileSuccess
                                    if (!uploaded) {
                                        newMessage.status = Message.STATUS_SENDING
                                        messageDao?.let { messageDao -> insertWithTrueEncoding(messageDao, newMessage, false) }
                                        // An incomplete upload is reported as a send error through
                                        // the callback and the action ends here without a socket
                                        // send.
                                        callback.onError(newMessage.localID)
                                        return action
                                    }
                                }

                                // lock is held from the send until wait() releases it, so a
                                // callback on another thread cannot notify before the wait.
                                synchronized(lock) {
                                    // The socket result is delivered to MessageSendCallback, which
                                    // receives lock; when sendMessage returns false the message is
                                    // marked failed and the row rewritten unless deleted.
                                    if (!SocketManager.getInstance().sendMessage(newMessage, action.mst, MessageSendCallback(newMessage, this, lock, action))) {
                                        newMessage.sendingInProgress = false
                                        newMessage.sendError = true

                                        if (!currentRemoved.get()) {
                                            messageDao?.let { messageDao ->
                                                LogCS.d(TAG, "sendMessageToSocket(). insert3: ${newMessage.localID}, text = ${newMessage.getDecryptedMessage()}, _id = ${newMessage._id}, status = ${newMessage.status}")
                                                insertWithTrueEncoding(messageDao, newMessage, false)
                                                RxBus.getInstance().send(RecentUpdateEvent())
                                            }
                                        }
                                    }
                                    // Wait until the socket callback reports the result
                                    lock.wait()
                                }
                            }
                        }
                    } catch (e: InterruptedException) {
                        // Rethrown so the outer handler resets progress and passes the
                        // interruption up to the subscriber.
                        e.printStackTrace()
                        throw e
                    }
                } catch (e: java.lang.Exception) {
                    // Any failure resets the progress entry to 0; only InterruptedException is
                    // rethrown, other exceptions end the send quietly with the action returned.
                    e.printStackTrace()
                    findProgressObservable(newMessage.localID!!).map { progressPair ->
                        progressPair.progress = 0
                        progressPair
                    }
                        .observeOn(AndroidSchedulers.mainThread())
                        .blockingSubscribe({
                            progressLiveData.value = fileProgress
                        }, { error ->
                            LogCS.d(TAG, "sendMessageToSocket(). catch.findProgressObservable() exception. $error")
                        })
                    // Reaching the subscriber's error callback as InterruptedException makes it
                    // clear currentAction.
                    if (e is InterruptedException) throw e
                }
            }

            is MessageAction.ReactionAction -> {

                try {
                    // Same once-a-second wait as for messages; exceptions from the wait, including
                    // the stop check, are only printed before the emit below runs.
                    while (!SocketManager.getInstance().isEnterpriseSocketConnect) {
                        throwErrorIfStopped()
                        Thread.sleep(1000)
                        throwErrorIfStopped()
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

                // The payload carries only the message _id and the reaction id, serialized with
                // Gson and wrapped as a JSONObject for the socket.
                val json = Gson().toJson(ChangeReaction(action.message._id!!, action.reaction.id))
                val jsonObject = JSONObject(json)
                if (action.action == 1) {
                    SocketManager.getInstance().emitEnterpriseMessage("add_reaction", jsonObject)
                } else {
                    SocketManager.getInstance().emitEnterpriseMessage("delete_reaction", jsonObject)
                }
                // Clears the stored pending reaction action, so a later reconnect does not reload
                // and resend it.
                messageDao?.setReactionAction(action.message._id!!, null)
            }
        }
        return action
    }

    /**
     * Re-fills the message for sending with the current user's id, the encrypted text and the
     * given file model, and marks it encrypted; the local id is left as it is.
     */
    fun sendFile(newMessage: Message?, fileModel: FileModel?) {
        throwErrorIfStopped()
        val message = newMessage?.message
        newMessage?.fillMessageForSendWithoutLocalId(UserSingleton.getInstance().user._id,
            Cryptor.getInstance().encryptString(message), newMessage.type, fileModel, null, newMessage.roomID,
            newMessage.recentID, newMessage.silent == 1)
        newMessage?.messageEncrypted = true
    }

    /**
     * Runs the thumbnail, video preview and main file uploads (TusFileUploader uploads on the
     * calling thread). The socket message is then sent by sendMessageToSocket, next in
     * messageSendFileObservable.
     */
    internal fun sendFileMessage(action: MessageAction): MessageAction {
        // Reactions have no files, so they pass through unchanged.
        if (action !is MessageAction.MessageOfflineAction)
            return action
        LogCS.d(TAG, "sendFileMessage(). id: ${action.message._id}. ${action.message.file!!.file!!.originalName}")
        val newMessage = action.message

        var progressPair: ChatViewModel.ProgressPair? = null
        throwErrorIfStopped()
        // No observeOn here, so the lookup runs synchronously; progressPair stays null when no
        // entry exists and the error is only logged.
        findProgressObservable(newMessage.localID!!).map { pair ->
            pair.progress = 0
            pair
        }
            .blockingSubscribe(
                { pair ->
                    progressPair = pair
                }, { error ->
                    LogCS.d(TAG, "sendFileMessage(). findProgressObservable() exception. $error")
                }
            )

        // The thumbnail is uploaded only when it has a non-empty path in id and is not yet marked
        // uploaded.
        var pathToUpload = newMessage.file?.thumb?.id
        if (pathToUpload != null && pathToUpload.isNotEmpty() && newMessage.file?.thumb?.uploadFileSuccess == false) {
            sendThumbFileMessage(pathToUpload, newMessage)
        }

        // The video preview is uploaded only when its path is non-empty and the metadata is not
        // yet marked uploaded.
        newMessage.file?.metaData?.let { fileMeta ->
            fileMeta.videoPreviewUri?.let { previewUri ->
                if (previewUri.isNotEmpty() && !fileMeta.uploadFileSuccess) {
                    sendVideoThumbFileMessage(fileMeta.videoPreviewUri!!, newMessage)
                }
            }
        }

        // The main file's path is read from file.id and turned into a content URI through
        // FileProvider for the uploader.
        pathToUpload = newMessage.file?.file?.id
        val fileToUpload = File(pathToUpload)
        val uri: Uri = FileProvider.getUriForFile(getContext(), "ru.nct.team.provider", fileToUpload)
        // Mutable holders let SendFileUploadCallbacks read and replace the progress entry and list
        // after this method returns.
        val progressRef = Ref.ObjectRef<ChatViewModel.ProgressPair?>().apply { element = progressPair }
        val listRef = Ref.ObjectRef<ArrayList<ChatViewModel.ProgressPair>>()
        val callbacks = SendFileUploadCallbacks(Ref.IntRef(), this, newMessage, progressRef, listRef, action, pathToUpload!!)

        throwErrorIfStopped()
        updateMessageDownloadingFile(newMessage, true)
        // A new progress entry keyed by the message _id, not by localId, is added to the list the
        // progress LiveData currently holds.
        val list = progressLiveData.value ?: arrayListOf()
        list.add(ChatViewModel.ProgressPair(action.message._id!!, 0))
        listRef.element = list
        val tusFileUploader = TusFileUploader(getContext(), callbacks)
        // Announces the upload to the room and clears pending handler callbacks before the upload
        // begins.
        startAction(newMessage.roomID!!, newMessage.file!!.fileType)
        tusFileUploader.startUpload(LoginSettings.GetUserToken(), uri)
        return action
    }

    /**
     * Posts a "start" user action for the file type, then removes every callback and message
     * queued on mHistoryActionHandler.
     */
    private fun startAction(roomId: String, fileType: Int) {
        sendUserAction(roomId, fileType, "start")
        mHistoryActionHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Uploads the thumbnail; any exception, including from FileProvider, is logged and does not
     * stop the main file upload.
     */
    private fun sendThumbFileMessage(pathToUpload: String, newMessage: Message) {
        try {
            val fileToUpload = File(pathToUpload)
            val uri: Uri = FileProvider.getUriForFile(getContext(), "ru.nct.team.provider", fileToUpload)

            val fileUploader = TusFileUploader(
                getContext(),
                object : TusFileUploader.UploadCallbacks {
                    override fun onError(error: Exception) {
                        LogCS.d(TAG, "Thumb onError: $error")
                    }

                    override fun onProgressUpdate(
                        progress: Int
                    ) {
                        LogCS.d(
                            "TusFileUploader",
                            "Thumb onProgressUpdate: progress=$progress"
                        )
                    }

                    override fun uploadedSuccess(
                        fileUrl: String
                    ) {
                        LogCS.d("TusFileUploader", "Thum onSuccess: $fileUrl")
                        // Only a non-empty URL counts as success; the thumb row is marked uploaded
                        // with the URL and the main file's stored id and upload status are reset
                        // to null and false.
                        if (fileUrl != null && !fileUrl.isEmpty()) {
                            ThumbUploadCallbacks(newMessage, this@MessageProcessor).uploadedSuccess(fileUrl)
                            messageDao!!.updateThumbUploadStatus(newMessage.file?.thumb?.id, fileUrl, true)
                            messageDao!!.updateFileIdAndFileUploadStatus(
                                newMessage.file?.file?.id,
                                null, false
                            )
                        }
                    }

                    override fun onUploadStop() {
                        LogCS.d(TAG, "Thumb onUploadStop")
                    }

                    // Always false, so this upload is not stopped through the shared isUploadStop
                    // flag.
                    override fun isUploadStop(): Boolean = false
                })
            fileUploader.startUpload(LoginSettings.GetUserToken(), uri)
        } catch (e: Exception) {
            LogCS.d(TAG, "Exception: $e")
        }
    }

    /**
     * Same flow as the thumbnail upload, but for the video preview path; success updates the
     * message metadata instead of the thumb row.
     */
    private fun sendVideoThumbFileMessage(pathToUpload: String, newMessage: Message) {
        try {
            val fileToUpload = File(pathToUpload)
            val uri: Uri = FileProvider.getUriForFile(getContext(), "ru.nct.team.provider", fileToUpload)

            val fileUploader = TusFileUploader(
                getContext(),
                object : TusFileUploader.UploadCallbacks {
                    override fun onError(error: Exception) {
                        LogCS.d(TAG, "Thumb onError: $error")
                    }

                    override fun onProgressUpdate(
                        progress: Int
                    ) {
                        LogCS.d(
                            "TusFileUploader",
                            "Thumb onProgressUpdate: progress=$progress"
                        )
                    }

                    override fun uploadedSuccess(
                        fileUrl: String
                    ) {
                        LogCS.d("TusFileUploader", "Thum onSuccess: $fileUrl")
                        if (fileUrl != null && !fileUrl.isEmpty()) {
                            VideoThumbUploadCallbacks(newMessage, this@MessageProcessor).uploadedSuccess(fileUrl)
                            // Metadata is updated by the message _id with the returned URL and
                            // success flag, and the main file's upload status is reset to false.
                            messageDao!!.updateMetadata(fileUrl, true, newMessage._id!!)
                            messageDao!!.updateFileIdAndFileUploadStatus(
                                newMessage.file?.file?.id, null, false
                            )
                        }
                    }

                    override fun onUploadStop() {
                        LogCS.d(TAG, "Thumb onUploadStop")
                    }

                    override fun isUploadStop(): Boolean = false
                })
            fileUploader.startUpload(LoginSettings.GetUserToken(), uri)
        } catch (e: Exception) {
            LogCS.d(TAG, "Exception: $e")
        }
    }

    /**
     * Maps the file type to an action name: 1 send_audio, 2 send_video, 4 send_image, 5
     * send_voice, anything else send_file. Example: fileType 3 posts "send_file" with the given
     * command.
     */
    fun sendUserAction(roomId: String, fileType: Int, command: String) {
        var action = "send_file"
        when (fileType) {
            1 -> action = "send_audio"
            2 -> action = "send_video"
            4 -> action = "send_image"
            5 -> action = "send_voice"
        }

        // Before the first start chatService is null and nothing is posted; errors are only
        // printed.
        chatService?.let {
            it.postUserAction(
                LoginSettings.GetUserToken(),
                roomId,
                UserActionData(action, command, roomId)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { error -> error.printStackTrace() },
                    onSuccess = { baseResponse ->
                        LogCS.d(TAG, "sendAction success, fileType = $fileType , command = $command, action = $action")
                    }
                )
        }

    }

    /**
     * Set by startMessageProcessingThread and used by sendUserAction.
     */
    private var chatService: MainOSRetroApiInterface? = null

    /**
     * Disposes the queue subscription and sets stopped so that a running send ends at its next
     * throwErrorIfStopped check.
     */
    fun stopMessageProcessingThread() {
        LogCS.d(TAG, "stopMessageProcessingThread")
        // Skipped when called from updateSocketConnectionChange, which keeps the timer running.
        if (restartCheckTimer)
            stopCheckConnection()
        processingDisposable?.dispose()
        processingDisposable = null
        stopped.set(true)
        // Cleared so a later start does not begin with a delete abort pending.
        currentRemoved.set(false)
    }

    /**
     * Records the reaction in the DB at once on the calling thread, then either cancels a pending
     * removal or queues an add for the socket.
     */
    @Synchronized
    fun addReactionToQueue(message: Message, reaction: ReactionDto, messageDao: MessageDao) {
        Observable.fromCallable {
            messageDao.addReaction(message._id!!, reaction)
            message
        }.subscribe({ message ->
            val actionToSend = MessageAction.ReactionAction(message, reaction = reaction, action = 1)
            // Matching is by message _id only: a queued delete (action 2) for the same message is
            // canceled and removed, so remove-then-add while offline sends nothing.
            val existReaction = actionsQueue.find { it is MessageAction.ReactionAction && it.action == 2 && it.message._id == actionToSend.message._id }
            if (existReaction != null) {
                LogCS.d(TAG, "No changes needed, delete unnecessary actions")
                actionsQueue.forEach { if (it is MessageAction.ReactionAction && it.action == 2 && it.message._id == actionToSend.message._id) it.canceled.set(true) }
                actionsQueue.removeIf { it is MessageAction.ReactionAction && it.action == 2 && it.message._id == actionToSend.message._id }
            } else {
                LogCS.d(TAG, "Adding reaction to queue, message=${message.localID}")
                // Added to both the queue and the subject; the subscriber removes it from the
                // queue once handled.
                actionsQueue.add(actionToSend)
                source.onNext(actionToSend)
            }
        }, { error ->
            FirebaseCrashlytics.getInstance().recordException(error)
        })
    }

    /**
     * Mirror of addReactionToQueue: deletes in the DB, then either cancels a queued add (action 1)
     * for the same message or queues a delete.
     */
    @Synchronized
    fun deleteReactionToQueue(message: Message, reaction: ReactionDto, messageDao: MessageDao) {
        Observable.fromCallable {
            messageDao.deleteReaction(message._id!!, reaction)
            message
        }.subscribe({ message ->
            val actionToSend = MessageAction.ReactionAction(message, reaction = reaction, action = 2)
            val existReaction = actionsQueue.find { it is MessageAction.ReactionAction && it.action == 1 && it.message._id == actionToSend.message._id }
            if (existReaction != null) {
                LogCS.d(TAG, "No changes needed, delete unnecessary actions")
                actionsQueue.forEach { if (it is MessageAction.ReactionAction && it.action == 1 && it.message._id == actionToSend.message._id) it.canceled.set(true) }
                actionsQueue.removeIf { it is MessageAction.ReactionAction && it.action == 1 && it.message._id == actionToSend.message._id }
            } else {
                LogCS.d(TAG, "Delete reaction to queue, message=${message.localID}")
                actionsQueue.add(actionToSend)
                source.onNext(actionToSend)
            }
        }, { error ->
            FirebaseCrashlytics.getInstance().recordException(error)
        })
    }

    /**
     * Runs synchronously on the caller's thread: gives the message a random 16-character _id, sets
     * sendError from connectivity, stores it unless its row is marked deleted, then enqueues it.
     */
    fun addMessageToProcessAndCache(message: Message, messageDao: MessageDao,
                                    mst: MessageProcessingType = MessageProcessingType.Send, forwardMessage: Boolean = false) {
        Observable.fromCallable {
            message._id = Utils.generateRandomString(16)
            message.sendError = NetworkConnectivityManager.IsInternetActive().not()
            LogCS.d(TAG, "Adding message to queue: ${message.localID}")
            var nMessage = messageDao.getMessageByLocalID(message.localID)?.blockingGet()
            if (nMessage == null)
                nMessage = message
            // When processing is stopped and offline, the message is also marked notSent = 1
            // before being stored.
            if (stopped.get() && !NetworkConnectivityManager.IsInternetActive()) {
                message.sendError = true
                message.notSent = 1
            }
            // A stored row marked as deleted is not overwritten, though the message is still
            // enqueued below.
            if (nMessage.markedAsDeleted == 0) {
                LogCS.d(TAG, "addMessageToProcessAndCache: ${message.localID}, text = ${message.getDecryptedMessage()}, _id = ${message._id}, status = ${message.status}")
                insertWithTrueEncoding(messageDao, message, false)
            }
            message
        }.subscribe(
            { message ->
                addMessageToProcess(message, mst)
            }, { error ->
                FirebaseCrashlytics.getInstance().recordException(error)
            }
        )
    }

    /**
     * Enqueues a message; with no internet sendError is true, so createSendObservable will hand it
     * back unsent.
     */
    fun addMessageToProcess(message: Message, mst: MessageProcessingType = MessageProcessingType.Send) {
        message.sendError = NetworkConnectivityManager.IsInternetActive().not()
        if (mst == MessageProcessingType.UploadFile) {
            // The path comes from file.id; java.io.File.length returns 0 for a missing file, so
            // such a file passes the size check.
            val file = File(message.file?.file?.id)
            val fileSize = file.length()
            if (fileSize >= MAX_FILE_SIZE) {
                RxBus.getInstance().send(MessageProcessingOutputEvent(MainApp.appContextLocale.getString(R.string.error_file_size_limit), OutputEventType.Toast))
                try {
                    // An oversized file's row is deleted by _id after a size-limit toast event;
                    // failures are only printed.
                    messageDao?.deleteMessage(message._id!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }
            val actionToSend = MessageAction.MessageOfflineAction(message, mst)
            actionsQueue.add(actionToSend)
            source.onNext(actionToSend)
            LogCS.d(TAG, "Adding message to process: ${message.localID}")
        } else {
            val actionToSend = MessageAction.MessageOfflineAction(message, mst)
            actionsQueue.add(actionToSend)
            source.onNext(actionToSend)
            LogCS.d(TAG, "Adding message to process: ${message.localID}")
        }
    }

    /**
     * Overload that always uses MessageProcessingType.Send.
     */
    fun addMessageToProcess(message: Message) {
        addMessageToProcess(message, MessageProcessingType.Send)
    }

    /**
     * Reloads rows the DAO reports as waiting to be sent, oldest created first, refreshes the
     * recent preview and enqueues each one.
     */
    private fun addAllUnsentMessagesToProcess(messageDao: MessageDao) {
        messageDao.messagesForSending
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribeBy(
                onError = { error ->
                    LogCS.d(TAG, "addAllUnsentMessagesToProcess ERROR $error")
                },
                onSuccess = { messages ->
                    messages.sortedBy { message -> message.created }.forEach { message ->
                        updateRecent(message)
                        // Types 2 and 8 are re-enqueued as uploads; every other type as a plain
                        // send.
                        addMessageToProcess(message, if (message.type != 2 && message.type != 8)
                            MessageProcessingType.Send else MessageProcessingType.UploadFile)
                    }
                }
            )
    }

    /**
     * Reloads pending reaction changes stored on messages and replays them through the queue
     * functions, with action 1 as add and 2 as delete.
     */
    private fun addAllUnsentReactionsToProcess(messageDao: MessageDao) {
        messageDao.getUnsentReactions()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribeBy(
                onError = { error ->
                    LogCS.d(TAG, "addAllUnsentReactionsToProcess ERROR $error")
                },
                onSuccess = { messages ->
                    messages.forEach { message ->
                        message.reactionAction?.let {
                            val reaction = it.reaction
                            when (it.action) {
                                1 -> {
                                    LogCS.d(TAG, "Send add reaction action to process")
                                    // A new ReactionDto is built with the stored fields, an empty
                                    // emoji when none is stored, and the current time.
                                    addReactionToQueue(message, ReactionDto(reaction.id, reaction.emoji ?: "", reaction.type, reaction.path, System.currentTimeMillis()), messageDao)
                                }

                                2 -> {
                                    LogCS.d(TAG, "Send delete reaction action to process")
                                    deleteReactionToQueue(message, ReactionDto(reaction.id, reaction.emoji ?: "", reaction.type, reaction.path, System.currentTimeMillis()), messageDao)
                                }
                            }
                        }
                    }
                }
            )
    }

    /**
     * Marks the selected messages as deleted (2 for everyone, 1 for me), cancels their queued or
     * running sends and reactions, and asks the server to delete those already sent.
     */
    fun deleteMessages(chatService: MainOSRetroApiInterface, selectedData: List<Message>, deleteForAll: Boolean, messageDao: MessageDao) {
        Observable.fromCallable {
            synchronized(sendRemoveLock) {
                val currAction = currentAction.get()
                // Messages with notSent == 1 are the unsent ones whose send actions must be
                // canceled; notSent == 0 ones exist on the server.
                val sendData = selectedData.filter { it.notSent == 1 }
                sendData.forEach { message ->
                    message.markedAsDeleted = if (deleteForAll) 2 else 1
                }

                val dbDeleteData = selectedData.filter { it.notSent == 0 }
                val localIds = sendData.map { it.localID }.toHashSet()
                val messageIds = selectedData.map { it._id }.toHashSet()
                // Every selected message is marked in the DB, so insertWithTrueEncoding will no
                // longer overwrite its row.
                selectedData.forEach { message ->
                    message.markedAsDeleted = if (deleteForAll) 2 else 1
                    LogCS.d(TAG, "deleteMessages(). id: ${message._id}, localId: ${message.localID}")
                    messageDao.markedAsDeletedMessage(message)
                }
                // Reset first, then set only when the running send is for one of the unsent
                // deleted messages, which makes that send throw at its next check.
                currentRemoved.set(false)
                if (currAction is MessageAction.MessageOfflineAction && currAction.message.localID in localIds) {
                    currentRemoved.set(true)
                }
                // A running reaction on a deleted message is canceled and its stored pending
                // action cleared; errors from that DAO call are ignored.
                if (currAction is MessageAction.ReactionAction && currAction.message._id in messageIds) {
                    currAction.canceled.set(true)
                    try {
                        messageDao.setReactionAction(currAction.message._id!!, null)
                    } catch (e: Exception) { }
                }
                // Queued actions are only flagged; the subscriber skips flagged actions and then
                // removes them.
                actionsQueue.forEach { action ->
                    when (action) {
                        is MessageAction.MessageOfflineAction -> if (action.message.localID in localIds) action.canceled.set(true)
                        is MessageAction.ReactionAction -> if (action.message._id in messageIds) action.canceled.set(true)
                    }
                }
                RxBus.getInstance().send(MessagesRemovedEvent())

                // Server deletion is requested only for sent messages and only with internet;
                // otherwise they stay marked for deleteAllMarked to retry later.
                if (dbDeleteData.isNotEmpty() && NetworkConnectivityManager.IsInternetActive()) {
                    val sentMessageIds = dbDeleteData.map { it._id }
                    LogCS.d(TAG, "deleteMessages(). messages: ${sentMessageIds.joinToString(", ")}")
                    SocketManager.getInstance().deleteMessage(DeleteMessagesModel(deleteForAll, dbDeleteData.map { it._id!! }))
                    // Clears currentRemoved unless the running send belongs to one of the deleted
                    // unsent messages.
                    if (currAction !is MessageAction.MessageOfflineAction || currAction.message.localID !in localIds)
                        currentRemoved.set(false)
                }
            }
        }
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe({ }, { error -> FirebaseCrashlytics.getInstance().recordException(error) })

    }

    /**
     * With internet, replays deletion for every row marked as deleted, split by mark: 1 is deleted
     * for me and 2 for everyone.
     */
    fun deleteAllMarked(chatService: MainOSRetroApiInterface, messageDao: MessageDao) {
        if (NetworkConnectivityManager.IsInternetActive()) {
            messageDao.messagesForDelete
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeBy(
                    onSuccess = { messages ->
                        if (messages.size > 0) {
                            val deleteForAll = messages.filter { it.markedAsDeleted == 2 }
                            val deleteForMe = messages.filter { it.markedAsDeleted == 1 }
                            if (deleteForMe.isNotEmpty())
                                deleteMessages(chatService, deleteForMe, false, messageDao)
                            if (deleteForAll.isNotEmpty())
                                deleteMessages(chatService, deleteForAll, true, messageDao)

                        }
                    }
                )
        }
    }

    /**
     * Writes a message row: keeps a stored status of STATUS_OK or 0, skips rows marked deleted,
     * stores the text decrypted, then updates the recent preview.
     */
    fun insertWithTrueEncoding(messageDao: MessageDao, message: Message, isDelete: Boolean) {
        val nMessage: Message? = messageDao.getMessageByLocalID(message.localID)?.blockingGet()
        // Prevents a later write from moving a row back from STATUS_OK or 0 to a sending status.
        if (nMessage != null && (nMessage.status == Message.STATUS_OK || nMessage.status == 0)) {
            message.status = nMessage.status
        }
        if (nMessage == null || nMessage.markedAsDeleted == 0) {
            // The in-memory message is temporarily switched to plain text for the insert and
            // restored afterwards, so callers keep the encrypted text.
            if (message.messageEncrypted != null && message.messageEncrypted!!) {
                val messageCopy = message.message
                message.message = message.getDecryptedMessage()
                LogCS.d(TAG, "Save sent1: ${message.localID}, text = ${message.getDecryptedMessage()}, _id = ${message._id}, status = ${message.status}")
                val messageEncrypted = message.messageEncrypted
                message.messageEncrypted = false
                messageDao.insertMessageWithBorder(message)
                message.message = messageCopy
                message.messageEncrypted = messageEncrypted
            } else  {
                LogCS.d(TAG, "Save sent2: ${message.localID}, text = ${message.message}, _id = ${message._id}, status = ${message.status}")
                messageDao.insertMessageWithBorder(message)
            }
            // Every call in this class passes isDelete false, so the recent preview is always
            // refreshed after a write.
            if (NetworkConnectivityManager.IsInternetActive() || !isDelete) {
                updateRecent(message)
            }
        }
    }

    /**
     * Starts a download into the saved-file location with the user token header, tracks progress
     * by message _id, and keeps the request so it can be canceled later.
     */
    fun downloadFile(message: Message, shouldNotify: Boolean) {
        LogCS.d(TAG, "downloadFile(). id: ${message._id}. ${message.file!!.file!!.originalName}")
        updateMessageDownloadingFile(message, true)
        val list = progressLiveData.value ?: arrayListOf()
        list.add(ChatViewModel.ProgressPair(message._id!!, 0))
        val request =
            FileSaveManager.downloadFile(StorageManager.getFileUrl(message),
                StorageManager.getSavedFile(MainApp.appContext, message, true),
                mapOf("access-token" to LoginSettings.GetUserToken()),
                { _, _, progress ->
                    val progressPair = list.find { it.localId == message._id }
                    // Progress is capped at 99, so 100 is never shown; downloadComplete resets it
                    // to 0 and removes the entry.
                    progressPair?.progress = progress.coerceAtMost(99)
                    // postValue is used because the callback thread is not guaranteed to be the
                    // main thread.
                    progressLiveData.postValue(list)
                },
                object : OnDownloadListener {
                    // Both completion and error call downloadComplete, then, when asked, scan
                    // media types into the gallery and show a download notification.
                    override fun onDownloadComplete() {
                        downloadComplete(message)
                        if (shouldNotify) {

                            if (message.type == Message.MESSAGE_TYPE_PHOTO
                                || message.type == Message.MESSAGE_TYPE_VIDEO
                                || message.type == Message.MESSAGE_TYPE_SYSTEM_MESSAGE
                                || message.type == Message.MESSAGE_TYPE_IMAGE_WITH_TEXT
                            ) {
                                MediaScannerConnection.scanFile(getContext(), arrayOf(StorageManager.getSavedFile(MainApp.appContext, message, true).absolutePath), null, null)
                            }


                            ShowTrayNotification.showDownloadNotification(
                                MainApp.appContextLocale, message
                            )
                        }
                    }

                    override fun onError(error: Error) {
                        downloadComplete(message)
                        if (shouldNotify) {

                            if (message.type == Message.MESSAGE_TYPE_PHOTO
                                || message.type == Message.MESSAGE_TYPE_VIDEO
                                || message.type == Message.MESSAGE_TYPE_SYSTEM_MESSAGE
                                || message.type == Message.MESSAGE_TYPE_IMAGE_WITH_TEXT
                            ) {
                                MediaScannerConnection.scanFile(getContext(), arrayOf(StorageManager.getSavedFile(MainApp.appContext, message, true).absolutePath), null, null)
                            }

                            ShowTrayNotification.showDownloadNotification(
                                MainApp.appContextLocale, message
                            )
                        }
                    }
                })
        // Keyed by message _id; downloadComplete cancels and removes this entry.
        mDownloadRequestList.add(Pair(message._id, request))
    }

    /**
     * Pending download requests by message _id.
     */
    private var mDownloadRequestList = ArrayList<Pair<String, DownloadRequest>>()
    /**
     * Cancellation reuses downloadComplete, which cancels the request and clears progress.
     */
    fun downloadCancel(message: Message) {
        LogCS.d(TAG, "downloadCancel(). id: ${message._id}. ${message.file!!.file!!.originalName}")
        downloadComplete(message)
    }

    /**
     * Only sets isUploadStop.
     */
    fun uploadCancel(message: Message) {
        LogCS.d(TAG, "uploadCancel(). id: ${message._id}. ${message.file!!.file!!.originalName}")
        isUploadStop = true
    }

    /**
     * Cancels and drops the stored request, resets progress to 0 on the entry and file model,
     * clears the downloading flag, saves the file model and refreshes the recent preview.
     */
    fun downloadComplete(message: Message) {
        mDownloadRequestList.find { it.first == message._id }.apply {
            this?.let {
                it.second.cancel()
                mDownloadRequestList.remove(it)
            }
        }
        val list = progressLiveData.value
        val progressPair = list?.find { it.localId == message._id }
        progressPair?.progress = 0
        if (message.file != null) {
            message.file!!.progress = 0
        }
        updateMessageDownloadingFile(message, false)
        messageDao?.updateFileModel(message._id!!, message.file!!)
        updateRecent(message)
        // Published once with progress 0 and again after the entry is removed.
        progressLiveData.value = list
        if (progressPair != null) {
            list?.remove(progressPair)
        }
        progressLiveData.value = list
    }

    /**
     * Moves the current progress list into the given LiveData so a new observer sees ongoing
     * transfers; null switches back to the default holder without copying.
     */
    fun changeProgressLiveData(value: MutableLiveData<ArrayList<ChatViewModel.ProgressPair>>?) {
        LogCS.d(TAG, "changeProgressLiveData($value)")
        if (value != null) {
            if (value != this.progressLiveData) {
                val tmpValue = this.progressLiveData.value
                this.progressLiveData = value
                value.value = tmpValue
            }
        } else {
            this.progressLiveData = progressLiveDataDefault
        }
    }

    /**
     * Finds the recent entry by recentID against chatId or roomID against roomId, and rewrites its
     * last message from this message.
     */
    fun updateRecent(message: Message) {
        recentDao?.getAll()?.subscribeBy(
            onSuccess = { models ->
                try {
                    models.find { (message.recentID != null && it.chatId == message.recentID) || (message.roomID != null && it.roomId == message.roomID) }?.let { recentModel ->
                        recentModel.preLastMessage = recentModel.lastMessage
                        recentModel.lastMessage?.message = message.getDecryptedMessage()
                        // Counts as sent for status 0, 1 or STATUS_OK; the preview time is set to
                        // now, not the message's created time.
                        recentModel.lastMessage?.isSent = message.status == 0 || message.status == 1 || message.status == Message.STATUS_OK
                        recentModel.lastMessage?.sendError = message.sendError
                        recentModel.lastMessage?.created = Calendar.getInstance().timeInMillis
                        recentModel.lastMessage?.file = message.file
                        recentModel.lastMessage?.type = message.type
                        recentModel.lastMessage?.mimeType = message.file?.file?.mimeType
                        recentModel.lastMessage?.originalName = message.file?.file?.originalName
                        recentDao?.updateLastMessage(recentModel.lastUpdateUser, recentModel.lastMessage, recentModel.lastUpdate, recentModel.unreadCount,
                            recentModel.unseenByOtherCount, recentModel._id!!, recentModel.draftMessage, recentModel.preLastMessage,
                            recentModel.unreadMentionsCount, recentModel.lastOutgoingMessageSeenBy
                        )
                        LogCS.d(TAG, "updateRecent(). ${recentModel.lastMessage}")
                    }
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }

        )
    }

    /**
     * Refreshes the recent preview once per message, in list order.
     */
    fun updateMessageList(vMessageList: List<Message>) {
        vMessageList.forEach {
            updateRecent(it)
        }
    }

    /**
     * Ignores events with an empty room or max message id; otherwise marks unseen messages in the
     * room as seen once.
     */
    fun updateMessageRead(vMessageRead: MessageRead) {
        if (vMessageRead.roomID.isEmpty() || vMessageRead.maxMessageId.isEmpty()) {
            LogCS.d(TAG, "updateMessageRead(). roomID = ${vMessageRead.roomID}. maxMessageId = ${vMessageRead.maxMessageId}")
            return
        }

        messageDao?.let { messageDao ->
            messageDao.getMessagesUnseen(vMessageRead.roomID)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeBy(
                    onSuccess = { messages ->
                        if (messages.size > 0) {
                            var canCount = false
                            // In reversed order, counting starts at the message whose _id equals
                            // maxMessageId when the reader is not the current user; from there
                            // each message with seenByCount 0 is raised to 1 and saved.
                            messages.reversed().forEach { message ->
                                if (message._id!!.isNotEmpty()) {
                                    if (message._id == vMessageRead.maxMessageId && vMessageRead.userId != UserSingleton.getInstance().user._id) {
                                        canCount = true
                                    }
                                    if (canCount && message.seenByCount == 0) {
                                        message.seenByCount++
                                        LogCS.d(TAG, "updateMessageRead() --> _id = ${message._id}")
                                        messageDao.updateSeenByCount(message._id!!, message.seenByCount)
                                    }
                                }
                            }
                        }
                    }
                )
        }
    }

    /**
     * Keeps the in-memory flag and the stored flag in step.
     */
    fun updateMessageDownloadingFile(
        vMessage: Message,
        downloadingFile: Boolean
    ) {
        vMessage.downloadingFile = downloadingFile
        messageDao?.updateDownloadingFile(
            vMessage._id!!,
            downloadingFile
        )
    }

    /**
     * Acts only when fPinnned is false, calling setPinned with 0.0 and 0.0 and logging the result.
     */
    fun setMessageUnpinned(szMessageId: String, fPinnned: Boolean) {

        if (!fPinnned)
            LogCS.d(TAG, "updateMessagePinned(). szMessageId: $szMessageId. fPinnned: $fPinnned. --> ${messageDao?.setPinned( szMessageId, 0.0, 0.0).toString() ?: "null"}")
    }

    /**
     * pinForAll 1 passes 1.0 and 0.0 to setPinned; any other value passes 0.0 and 1.0.
     */
    fun setMessagePinned(messageId: String, pinForAll: Int) {
        LogCS.d(TAG, "updateMessagePinned(). messageId: $messageId. pinForAll: $pinForAll. --> ${messageDao?.setPinned( messageId, if (pinForAll == 1) 1.0 else 0.0, if (pinForAll == 1) 0.0 else 1.0).toString() ?: "null"}")
    }

    fun setMessageUnpinned(vMessage: Message, fPinnned: Boolean)
    {
        setMessageUnpinned( vMessage._id!!, fPinnned )
    }

    /**
     * Delegates to the DAO for the chat id.
     */
    fun unpinAllMessages(szChatId: String) {
        messageDao?.unpinAllMessages(szChatId)
    }

    /**
     * Restarts unconditionally and reloads unsent messages and reactions, unlike the timer, which
     * restarts only on a transition.
     */
    fun onConnectionRestored(messageDao: MessageDao, recentDao: RecentDao, chatService:MainOSRetroApiInterface) {
        LogCS.d(TAG, "onConnectionRestored()")
        stopMessageProcessingThread()
        startMessageProcessingThread(messageDao, recentDao, chatService)
        addAllUnsentMessagesToProcess(messageDao)
        addAllUnsentReactionsToProcess(messageDao)
    }

    /**
     * Stores the DAOs and service, resets flags, clears the queue, builds a Retrofit client and
     * attaches the subscriber that processes actions one by one.
     */
    fun startMessageProcessingThread(messageDao: MessageDao, recentDao: RecentDao, chatService:MainOSRetroApiInterface) {
        this.chatService = chatService
        LogCS.d(TAG, "startMessageProcessingThread")
        // Skipped when called from updateSocketConnectionChange, which already has a running
        // timer.
        if (restartCheckTimer)
            startCheckConnection()
        this.messageDao = messageDao
        this.recentDao = recentDao
        stopped.set(false)
        currentAction.set(null)
        // Headers are logged and both read and write timeouts are 60 minutes.
        val interceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS)
        val client = OkHttpClient.Builder()
            .hostnameVerifier(HostNameVerification())
            .addInterceptor(interceptor)
            .addInterceptor(HeadersInterceptor())
            .writeTimeout(60, TimeUnit.MINUTES)
            .readTimeout(60, TimeUnit.MINUTES)
            .build()
        this.client = Retrofit.Builder()
            .baseUrl(UserSingleton.getInstance().getBaseUrl())
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        currentRemoved.set(false)
        // Actions queued before this start are dropped from the mirror queue.
        actionsQueue.clear()
        contextWeak = WeakReference<Context>(MainApp.appContext)
        // observeOn delivers actions one at a time on an io thread, and blockingSubscribe below
        // keeps the next action waiting until the current one ends.
        processingDisposable = source
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    LogCS.d(TAG, "Action $it")
                    // Published before work starts so deleteMessages can target the running
                    // action.
                    currentAction.set(it)
                    currentRemoved.set(false)
                    when (it) {
                        is MessageAction.MessageOfflineAction -> {
                            var nMessage = messageDao.getMessageByLocalID(it.message.localID)?.blockingGet()
                            if (nMessage == null)
                                nMessage = it.message
                            if (nMessage != null) {
                                // A message marked deleted or a canceled action is skipped without
                                // any socket call.
                                if (nMessage.markedAsDeleted == 0 && it.canceled.get().not()) {
                                    createSendObservable(it.message, it.mst)
                                        .blockingSubscribe(
                                            {}, { error ->
                                                if (error is InterruptedException) {
                                                    // An aborted send clears currentAction; other errors
                                                    // keep it until the next action replaces it.
                                                    currentAction.set(null)
                                                }
                                                FirebaseCrashlytics.getInstance().recordException(error)
                                            }
                                        )
                                }
                            }

                        }

                        is MessageAction.ReactionAction -> {
                            LogCS.d(TAG, "Handle reaction action $it")
                            if (it.canceled.get().not()) {
                                createSendReactionObservable(it)
                                    .blockingSubscribe(
                                        {}, { error ->
                                            if (error is InterruptedException) {
                                                currentAction.set(null)
                                            }
                                            FirebaseCrashlytics.getInstance().recordException(error)
                                        }
                                    )
                            }
                        }
                    }
                    // This exact action leaves the queue once handled, whether it was sent, failed
                    // or skipped.
                    actionsQueue.remove(it)
                },
                { it.printStackTrace() }
            )
    }

    /**
     * Main-thread handler whose pending callbacks startAction clears before each upload.
     */
    internal val mHistoryActionHandler = Handler(Looper.getMainLooper())
}
