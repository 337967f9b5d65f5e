/*
 * Keeps one grouped Android notification per chat room, plus a shared summary notification, and
 * handles the reply, mark-read, click and delete actions those notifications send back. Incoming
 * pushes go through notificationMessageRecieved, which stores the message in notifyMap under a
 * per-room tag and then calls notificationCreate to rebuild the whole notification from that
 * stored data. Action taps come back as broadcasts to onReceive, which calls the server and then
 * removes the room's entry and notification. notifyMap is the only state the notification methods
 * share, and the room's entry must exist before notificationCreate will show anything. Rebuilding
 * blocks on image and avatar loads, so it has to run off the main thread.
 */
package com.r7.ucall.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.app.RemoteInput
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.IconCompat
import com.bumptech.glide.Glide
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.models.post_models.SendMessageModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Receives the broadcasts fired by the PendingIntents built in the companion and carries the
 * notification logic in its companion object.
 */
class MessageNotification : BroadcastReceiver() {

    /**
     * Each branch reads the room id from the same ROOM_ID extra the companion put into every
     * action intent. Reply returns early, and every other handled action falls through to remove
     * the room's notification.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        LogCS.d(TAG, "onReceive(). Action: ${intent?.action}")

        // Ignores intents with a missing or empty action, so nothing below runs for them.
        if (intent?.action == null || intent.action!!.isEmpty()) return

        val roomID = intent.getStringExtra(Const.Firebase.FirebaseParams.ROOM_ID)

        when (intent.action) {
            // The read request is sent without waiting, and its result and errors are ignored. The
            // notification is removed right away at the end of onReceive.
            ACTION_MARK_READ -> {
                val members = roomID?.split("-")?.filter { m -> m != UserSingleton.getInstance().user._id }
                val receiver = members?.last() ?: ""
                val lastMessageId = members?.first()?.toInt() ?: 0
                UserSingleton.GetRoomRetroApiInterface().markChatAsRead(LoginSettings.GetUserToken(), receiver, lastMessageId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = {},
                        onComplete = {},
                        onSuccess = {}
                    )
            }
            // Unlike the other actions, reply removes the notification only after the send
            // succeeds. On failure it rebuilds the notification silently, so the user's
            // conversation stays visible.
            ACTION_REPLY -> {

                // Returns without touching the notification if the intent carries no RemoteInput
                // results or no text under KEY_TEXT_REPLY.
                val remoteInput = RemoteInput.getResultsFromIntent(intent) ?: return

                val text = remoteInput.getCharSequence(KEY_TEXT_REPLY) ?: return

                // Each reply gets a fresh random 32-character string from
                // Utils.generateRandomString as its last argument.
                val message =
                    SendMessageModel(roomID, text.toString(), 1, Utils.generateRandomString(32))

                // An enterprise preference chooses between sendMessage and oldSendMessage. Both
                // branches pass the same arguments and handle the result in the same way.
                if (MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_NEW_SEND_MESSAGE")) {
                    UserSingleton
                        .GetMessageRetroApiInterface()
                        .sendMessage(
                            message,
                            LoginSettings.GetUserToken(),
                            UserSingleton.getUUID()
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                            onError = {
                                LogCS.e(TAG, it.message)
                                // Off the main thread: the rebuild blocks on avatar and image loads.
                                Schedulers.io().scheduleDirect { notificationCreate(context ?: MainApp.appContext, true, roomID ?: "") }
                            },
                            onSuccess = { notificationRemove(roomID ?: "") }
                        )
                } else {
                    UserSingleton
                        .GetMessageRetroApiInterface()
                        .oldSendMessage(
                            message,
                            LoginSettings.GetUserToken(),
                            UserSingleton.getUUID()
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                            onError = {
                                LogCS.e(TAG, it.message)
                                // Off the main thread: the rebuild blocks on avatar and image loads.
                                Schedulers.io().scheduleDirect { notificationCreate(context ?: MainApp.appContext, true, roomID ?: "") }
                            },
                            onSuccess = { notificationRemove(roomID ?: "") }
                        )
                }
                // Skips the shared notificationRemove at the end, because the subscribers above
                // decide whether the notification goes away.
                return
            }
            // When the overlay setting is on, a notification tap arrives here instead of opening
            // the activity directly (see createClickIntent).
            ACTION_CLICK -> {

                // The lambda runs inside getMainActivityIntent only if the room still has stored
                // messages and a roomId. It then opens the chat through the running main activity
                // at the newest stored message id, if there is one. This must run before
                // notificationRemove below clears the entry it reads.
                val mainActivityIntent = getMainActivityIntent(context ?: MainApp.appContext, roomID ?: "", action = { getNotifyTag(roomID ?: "").let { notifyMap[it]?.listMessages?.last()?.idMessage }.also { ApplicationSettings.mMainActivity?.startChatActivityByRoomId(roomID, it, true) } })
                context?.startActivity(mainActivityIntent)

            }
            // Dismissing the notification needs no server call. The fall-through below only drops
            // the room's stored data and cancels what is left.
            ACTION_DELETE -> {}
        }
        // Runs for mark-read, click, delete and any unknown non-empty action. Reply never reaches
        // this line.
        notificationRemove(roomID ?: "")
    }

    /**
     * One shown message. uriImage is filled by uploadImage once the remote image has been cached.
     * While it stays null and urlImage is set, every rebuild tries the download again.
     */
    data class MessageItem(var idMessage: String? = null,
                           var message: String? = null,
                           var userName: String? = null,
                           val userId: String? = null,
                           var time: Long? = null,
                           var userAvatar: String? = null,
                           var urlImage: String? = null,
                           var uriImage: Uri? = null
    )

    /**
     * Per-room data that notificationCreate rebuilds the notification from. The
     * CopyOnWriteArrayList gives iterators a snapshot, so the loop in notificationCreate does not
     * throw if another thread changes the list meanwhile.
     */
    data class MessageData(
        var listMessages: MutableList<MessageItem?> = CopyOnWriteArrayList(),
        var title: String? = null,
        var roomId: String? = null,
        var roomAvatar: String? = null,
        var readOnly: Int = 0,
        var isSilent: Boolean = false,
        var isRoom: Boolean = false,
        var isCanRead: Boolean = true
    )

    /**
     * Process-wide notification state and builders. It implements CustomNotification, which
     * supplies getMainActivityIntent and the builder helpers called from notificationCreate.
     */
    companion object : CustomNotification {
        private const val TAG = "[MessageNotification]"
        /**
         * Every room notification uses this same id, so rooms are told apart only by the tag
         * passed to notify and cancel.
         */
        private const val NOTIFICATION_ID = 0
        private const val SUMMARY_NOTIFICATION_ID = 200
        private const val SUMMARY_NOTIFICATION_REQUEST = 201
        /**
         * Upper bound on messages kept per room. dataAppendMessage drops the oldest message to
         * stay within it.
         */
        private const val MESSAGE_SIZE = 4
        private const val GROUP_KEY = "com.r7.ucall.MessageNotification.GROUP_MESSAGE"
        private const val ACTION_REPLY = "com.r7.ucall.MessageNotification.ACTION_REPLY"
        private const val ACTION_MARK_READ = "com.r7.ucall.MessageNotification.ACTION_MARK_READ"
        private const val ACTION_CLICK = "com.r7.ucall.MessageNotification.ACTION_CLICK"
        private const val ACTION_DELETE = "com.r7.ucall.MessageNotification.ACTION_DELETE"
        private const val KEY_TEXT_REPLY = "com.r7.ucall.MessageNotification.KEY_TEXT_REPLY"
        private const val QUALITY_OF_PICTURE = 80

        @Volatile
        private var notifyMap: MutableMap<String, MessageData> = ConcurrentHashMap()

        // Helper functions

        private fun getNotifyTag(roomID: String): String {
            // Finds the key whose data has this roomId and returns it, or "" when there is none.
            // The early return inside ifEmpty returns from getNotifyTag itself, so keys.first() is
            // never reached on an empty result.
            return notifyMap.filterValues { f -> f.roomId == roomID }.ifEmpty {
                return ""
            }.keys.first()
        }

        private fun createNotifyTag(roomID: String): String {
            // Same lookup as getNotifyTag, but it creates an empty entry when the room is missing.
            // For roomID "42" the new key is "[MessageNotification]42".
            return notifyMap.filterValues { f -> f.roomId == roomID }.ifEmpty {
                notifyMap[TAG + roomID] = MessageData()
                return TAG + roomID
            }.keys.first()
        }

        /**
         * Keeps messages unique by idMessage. A repeated id edits the stored copy in place, and a
         * new id is appended.
         */
        private fun dataAppendMessage(notify: MessageData, messageItem: MessageItem) {

            // If message already exists, then update
            if (notify.listMessages.any { it?.idMessage == messageItem.idMessage }) {
                notify.listMessages.find { it?.idMessage == messageItem.idMessage }
                    ?.apply {
                        message = messageItem.message
                        time = System.currentTimeMillis()
                        userAvatar = messageItem.userAvatar
                    }
                // An edit to a message already shown marks the room silent, so the rebuild does
                // not alert again.
                notify.isSilent = true
            }

            // If not, then append
            else {
                // If message list is full remove first item
                if (notify.listMessages.size >= MESSAGE_SIZE) {
                    // Drops the oldest entry when the list is full. With MESSAGE_SIZE 4, a fifth
                    // new message removes the first one, so the list stays at 4.
                    notify.listMessages.remove(notify.listMessages.first())
                }
                notify.listMessages.add(messageItem)
            }

        }

        /**
         * Builds a launcher intent that restarts MainActivity in a new, cleared task. Room extras
         * are added, and action is invoked, only when the room has stored messages and a non-null
         * roomId. With no stored data it opens the main screen only.
         */
        override fun getMainActivityIntent(context: Context, extra: String, pushType: String, action: () -> Unit): Intent {
            val notifyData = notifyMap[getNotifyTag(extra)]
            var intent: Intent

            // When no main activity is running, the app is marked locked before it is opened from
            // the notification.
            if (ApplicationSettings.mMainActivity == null) {
                ApplicationSettings.SetAppLocked(true)
            }

            // Open last chat when tap notification
                intent = Intent(context, MainActivity::class.java)
                intent.action = Intent.ACTION_MAIN
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                intent.addCategory(Intent.CATEGORY_LAUNCHER)

            if (notifyData != null) {
                if (notifyData.listMessages.isNotEmpty()) {

                    val messageId: String? = notifyData.listMessages.last()?.idMessage
                    notifyData.roomId?.let {
                        // The "roomId" extra is the extra argument passed in, not
                        // notifyData.roomId. The "messageId" extra is the newest stored message.
                        intent.putExtra("roomId", extra)
                        intent.putExtra("messageId", messageId)
                        intent.putExtra("START_BY_NOTIFY", true)
                        action()
                    }
                }
            }
            return intent
        }

        // Notify message received
        fun notificationMessageRecieved(context: Context, isRoom: Boolean, notifyModel: MessageNotifyModel) {

            LogCS.d(TAG, "notificationMessageRecieved().")

            // Drops the push when notifications are turned off in the app settings or when the
            // room id is empty. Nothing is stored in either case.
            if (!ApplicationSettings.GetNotifications()) return

            if (notifyModel.roomID.isEmpty()) return

            // Creates the room's entry if needed, so notifyData is non-null here and
            // notificationCreate below can find it.
            val notifyData = notifyMap[createNotifyTag(notifyModel.roomID)]

            notifyData?.apply {
                roomId = notifyModel.roomID
                title = if (isRoom) notifyModel.roomName else notifyModel.senderName
                roomAvatar = if (isRoom) notifyModel.roomAvatar else notifyModel.senderAvatar
                readOnly = notifyModel.isChannel
                isSilent = notifyModel.silent
                // Only rooms whose isChannel is not 1 are treated as group conversations. For
                // example, isRoom=true with isChannel=1 sets false here.
                this.isRoom = isRoom && notifyModel.isChannel != 1
                isCanRead = notifyModel.isCanRead
                // Runs after isSilent is copied from the push, so an edited duplicate message
                // still forces silent.
                dataAppendMessage(
                    this,
                    MessageItem(
                        idMessage = notifyModel.messageId,
                        message = notifyModel.body,
                        userName = notifyModel.senderName,
                        time = System.currentTimeMillis(),
                        userId = notifyModel.senderId,
                        userAvatar = notifyModel.senderAvatar,
                        urlImage = notifyModel.urlImage
                    ))
            }

            // Rebuilds with isSilent=false, so whether it alerts depends on the room's own
            // isSilent flag.
            notificationCreate(context, false, notifyModel.roomID)
        }


        /**
         * With the overlay setting on, a tap is sent to this receiver's ACTION_CLICK branch.
         * Otherwise it opens MainActivity directly, with the lambda left empty.
         */
        private fun createClickIntent(context: Context, roomID: String): PendingIntent {

            return if (ApplicationSettings.OverlayPermissionsGetStatus()) {
                val intent = Intent(context, MessageNotification::class.java).apply {
                    action = ACTION_CLICK
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    putExtra(Const.Firebase.FirebaseParams.ROOM_ID, roomID)
                    setPackage(context.packageName)
                }
                // All four PendingIntents for a room share the tag's hashCode as request code.
                // They still stay separate because their actions or targets differ.
                PendingIntent.getBroadcast(context, getNotifyTag(roomID).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            } else {
                // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with this request code,
                // so the room extras match the latest rebuild.
                PendingIntent.getActivity(context, getNotifyTag(roomID).hashCode(), getMainActivityIntent(context, roomID, action = {}), PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            }
        }


        private fun createDeleteIntent(context: Context, roomID: String): PendingIntent {
            val intent = Intent(context, MessageNotification::class.java)
            intent.action = ACTION_DELETE
            intent.putExtra(Const.Firebase.FirebaseParams.ROOM_ID, roomID)
            intent.setPackage(context.packageName)
            // The delete intent lets onReceive drop the room's stored messages when the user
            // dismisses the notification. Otherwise old messages would come back on the next push.
            return PendingIntent.getBroadcast(
                context, getNotifyTag(roomID).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }


        /**
         * Builds the inline reply button. The typed text is stored under KEY_TEXT_REPLY, which is
         * the key onReceive reads back.
         */
        private fun createActionReply(context: Context, roomID: String): NotificationCompat.Action {

            val remoteInput = RemoteInput.Builder(KEY_TEXT_REPLY)
                .setLabel(context.getString(R.string.reply_label))
                .build()

            val intent = Intent(context, MessageNotification::class.java)
            intent.action = ACTION_REPLY
            intent.putExtra(Const.Firebase.FirebaseParams.ROOM_ID, roomID)
            intent.setPackage(context.packageName)
            // FLAG_MUTABLE is needed here because the system writes the RemoteInput results into
            // the intent before delivering it.
            val pendingIntent = PendingIntent.getBroadcast(
                context, getNotifyTag(roomID).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )

            // setAuthenticationRequired asks for device unlock before the reply is sent.
            val action: NotificationCompat.Action = NotificationCompat.Action.Builder(
                R.drawable.ic_reply, context.getString(R.string.reply), pendingIntent)
                .addRemoteInput(remoteInput)
                .setAllowGeneratedReplies(true)
                .setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_REPLY)
                .setAuthenticationRequired(true)
                .build()

            return action
        }


        /**
         * Builds the mark-as-read button. setShowsUserInterface(false) tells the system that
         * tapping it does not open any screen.
         */
        private fun createActionMarkAsRead(context: Context, roomID: String): NotificationCompat.Action {

            val intent = Intent(context, MessageNotification::class.java)
            intent.action = ACTION_MARK_READ
            intent.putExtra(Const.Firebase.FirebaseParams.ROOM_ID, roomID)
            intent.setPackage(context.packageName)
            val pendingIntent = PendingIntent.getBroadcast(
                context, getNotifyTag(roomID).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )

            val action: NotificationCompat.Action = NotificationCompat.Action.Builder(
                R.drawable.ic_mark_read, context.getString(R.string.mark_as_read_recent), pendingIntent
            ).setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_MARK_AS_READ)
                .setShowsUserInterface(false)
                .setAuthenticationRequired(true)
                .build()

            return action
        }


        /**
         * Downloads the message image, saves it as a JPEG and stores a content Uri in uriImage so
         * MessagingStyle can show it inline. Glide's get() blocks the calling thread.
         */
        private fun uploadImage(context: Context, message: MessageItem?) {
            try {
                val bitmap = Glide.with(context)
                    .asBitmap()
                    .load(message?.urlImage)
                    .submit()
                    .get()

                // The images folder in cacheDir is created on first use, and mkdirs also creates
                // any missing parent folders.
                val imagesFolder = File(context.cacheDir, "images")
                if (!imagesFolder.exists()) imagesFolder.mkdirs()

                // The file name combines the message id and time, for example chat_m1_1700.jpg. An
                // edit changes time, so it writes a new file.
                val file = File(imagesFolder, "chat_" + message?.idMessage + "_" + message?.time.toString() + ".jpg")

                FileOutputStream(file).use { os ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY_OF_PICTURE, os)
                }
                val uri = FileProvider.getUriForFile(
                    context,
                    "ru.nct.team.provider",
                    file
                )
                // Grants read access on the Uri to the "android" system package, so the
                // notification UI can load the image.
                context.grantUriPermission("android", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                message?.uriImage = uri
            }
            catch (e: Exception) {
                LogCS.e(TAG, e.message)
                e.printStackTrace()
            }
        }


        /**
         * Loads the avatar as a circle-cropped bitmap on a new single-thread executor and blocks
         * until it is ready. Any failure falls back to the launcher icon.
         */
        private fun createIcon(context: Context, url: String?): IconCompat {
            val executor: ExecutorService = Executors.newSingleThreadExecutor()
            try {
                // The inner catch turns a Glide load failure into the launcher icon, so the outer
                // catch only sees executor or interruption errors.
                val bitmap = executor.submit(Callable {
                    try {
                        IconCompat.createWithBitmap(
                            Glide.with(context)
                                .asBitmap()
                                .circleCrop()
                                .load(url)
                                .error(R.mipmap.ic_launcher)
                                .submit().get()
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        IconCompat.createWithResource(context, R.mipmap.ic_launcher)
                    }
                }).get()
                return bitmap
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Shuts down the one-shot executor on every path, so each call leaves no thread
                // running.
                executor.shutdown()
            }
            return IconCompat.createWithResource(context, R.mipmap.ic_launcher)
        }


        /**
         * Rebuilds the room's notification from notifyMap and then refreshes the group summary. It
         * does nothing if the room is unknown or has no messages, so callers can call it without
         * checking first.
         */
        private fun notificationCreate(context: Context, isSilent: Boolean, roomID: String) {

            val notifyData = notifyMap[getNotifyTag(roomID)]

            if (notifyData != null && notifyData.listMessages.isNotEmpty()) {

                val clickIntent = createClickIntent(context, roomID)
                val deleteIntent = createDeleteIntent(context, roomID)
                val actionReply = createActionReply(context, roomID)
                val actionMarkAsRead = createActionMarkAsRead(context, roomID)

                val notifyBuilder = createNotifyBuilder(context, "com.r7.ucall.Message")
                val messagingStyle = createMessagingStyle(context, notifyData.isRoom, notifyData.title)

                // The isSilent argument and the room's own flag are combined with OR, so either
                // one alone mutes this rebuild.
                if (isSilent || notifyData.isSilent) notifyBuilder.setSilent(true)

                // On API 29 and up, one conversation shortcut is added per message, and they all
                // carry the same roomId.
                var shortcutList = ArrayList<ShortcutInfo>()

                for (item in notifyData.listMessages) {

                    // Create icon
                    var notifyIcon =
                        if (notifyData.readOnly == 1)
                            // For read-only rooms (readOnly == 1), every message shows the room
                            // avatar and title instead of the sender's.
                            createIcon(context, Utils.getRoomUrl(notifyData.roomAvatar))
                        else
                            createIcon(context, Utils.getAvatarUrl(item?.userAvatar))

                    // Create notification data
                    val senderData = Person.Builder()
                    senderData.setIcon(notifyIcon)
                    senderData.setName(
                        if (notifyData.readOnly == 1)
                            notifyData.title ?: context.getString(R.string.app_name)
                        else
                            item?.userName ?: context.getString(R.string.app_name)
                    )
                    senderData.setImportant(true)
                    val notifyItemData = senderData.build()

                    // Conversation shortcuts need API 29 or higher, so older devices show a plain
                    // MessagingStyle notification.
                    if (Build.VERSION.SDK_INT >= 29) {

                        // Conversation shortcut
                        if (notifyData.isRoom) {
                            // Group rooms use the room avatar for the shortcut icon, while the
                            // Person keeps the sender icon built above.
                            notifyIcon = createIcon(context, Utils.getRoomUrl(notifyData.roomAvatar))
                        }
                        val shortcutInfo: ShortcutInfo =
                            createDynamicShortcut(
                                context,
                                notifyData.roomId ?: "",
                                notifyData.title ?: context.getString(R.string.app_name),
                                notifyIcon,
                                notifyItemData
                            )
                            .setIntent(getMainActivityIntent(context, roomID, action = {}))
                            .build()
                            .toShortcutInfo()
                        shortcutList.add(shortcutInfo)
                    }

                    // Create notification message
                    val message = NotificationCompat.MessagingStyle.Message(
                        item?.message,
                        item?.time ?: 0L,
                        notifyItemData
                    )
                    // Downloads only images not cached yet, so an earlier success is not fetched
                    // again on later rebuilds.
                    if (item?.uriImage == null && !item?.urlImage.isNullOrEmpty()) uploadImage(context, item)
                    item?.uriImage?.let { message.setData("image/jpeg", it) }
                    messagingStyle.addMessage(message)
                }

                // Create notification
                val builder = buildNotification(notifyBuilder, messagingStyle, clickIntent, shortcutList, GROUP_KEY)

                builder.setDeleteIntent(deleteIntent)

                // Add btn "Reply"
                if (notifyData.readOnly != 1 && ApplicationSettings.showMessageInNotification() && notifyData.isCanRead) builder.addAction(actionReply)

                // Add btn "Read"
                if (notifyData.isCanRead && ApplicationSettings.showMessageInNotification()) builder.addAction(actionMarkAsRead)

                // Show notification
                val currentNotification = builder.build()
                // Posts under the room's tag with the shared id 0, so the new notification
                // replaces the room's earlier one.
                MainApp.notifyManager.notify(getNotifyTag(roomID), NOTIFICATION_ID, currentNotification)

                // Build summary
                val summaryContentText = context.getString(R.string.notification_summary_text,
                    MainApp.unreadMessages,
                    MainApp.unreadChats)

                // The summary text fills in MainApp's unread message and chat counts. It is posted
                // under the same GROUP_KEY, so the system nests the room notifications under it.
                val builderSummary = createSummaryNotifyBuilder(context, "com.r7.ucall.Message", summaryContentText, GROUP_KEY)

                builderSummary.setContentIntent(
                    PendingIntent.getActivity(context,
                        SUMMARY_NOTIFICATION_REQUEST,
                        getMainActivityForSummary(context),
                        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                )

                // Mutes the summary too, so a silent room update does not alert through it.
                if (isSilent || notifyData.isSilent) builderSummary.setSilent(true)

                // Create summary notification
                val buildNotificationSummary = builderSummary.build()
                // Uses a fixed id, so every rebuild replaces the one summary instead of adding
                // another.
                MainApp.notifyManager.notify(SUMMARY_NOTIFICATION_ID, buildNotificationSummary)
            }
        }

        /**
         * Plain launcher intent with no room extras, used by the summary so a tap on it opens the
         * main screen.
         */
        fun getMainActivityForSummary(context: Context): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.action = Intent.ACTION_MAIN
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            return intent
        }

        /**
         * Returns true when no active notification is a group summary in GROUP_KEY, and false once
         * such a summary is showing.
         */
        private fun hasOnlySummary(): Boolean {
            return MainApp.appContext
                .getSystemService(Context.NOTIFICATION_SERVICE)
                .let { it as NotificationManager }
                .activeNotifications
                .none { notify ->

                    val isSummary: Boolean =
                        (notify.notification.flags and Notification.FLAG_GROUP_SUMMARY) != 0
                    notify.notification.group == GROUP_KEY && isSummary
                }
        }

        fun summaryRemove() {
            // Cancels the summary when notifyMap is empty or hasOnlySummary returns true. It
            // returns early only when rooms are still stored and a GROUP_KEY summary is active.
            if (notifyMap.isNotEmpty() && !hasOnlySummary()) return
            MainApp.notifyManager.cancel(SUMMARY_NOTIFICATION_ID)
        }


        /**
         * Clears one room: it cancels the notification, forgets the stored data and then checks
         * whether the summary should go too.
         */
        private fun notificationRemove(roomID: String) {

            LogCS.d(TAG, "notificationRemove()")

            // If the room has no entry, it still cancels under the tag it would have had, TAG plus
            // roomID.
            MainApp.notifyManager.cancel(getNotifyTag(roomID).ifEmpty { TAG + roomID }, NOTIFICATION_ID)

            // For an unknown room the key is "" and remove does nothing.
            notifyMap.remove(getNotifyTag(roomID))

            summaryRemove()
        }


        /**
         * Cancels every stored room notification and then starts a new empty map.
         */
        fun allNotificationsRemove() {

            LogCS.d(TAG, "allNotificationsRemove()")

            for (key in notifyMap.keys) {
                MainApp.notifyManager.cancel(key, NOTIFICATION_ID)
            }

            // The old map object is dropped instead of cleared, so later calls to getNotifyTag and
            // createNotifyTag see only the new map.
            notifyMap = ConcurrentHashMap()

            summaryRemove()
        }


        // Drop the given messages from the room's notification
        fun notificationChange(context: Context, roomID: String, deletedMessage: List<String>) {

            LogCS.d(TAG, "notificationChange(). list: $deletedMessage")

            val notifyData = notifyMap[getNotifyTag(roomID)]

            if (notifyData != null && notifyData.listMessages.isNotEmpty()) {

                // The old size is kept to tell whether anything was removed. If no id matched, the
                // notification is left as it is.
                val sizeOfArray = notifyData.listMessages.size

                notifyData.listMessages.removeAll {
                    deletedMessage.toSet().contains(it?.idMessage)
                }

                // Remove notification if list is empty
                if (notifyData.listMessages.isEmpty()) {
                    // An emptied room loses its notification and entry entirely, since
                    // notificationCreate would show nothing for it.
                    notificationRemove(roomID)
                } else {
                    if (sizeOfArray != notifyData.listMessages.size) {
                        // Rebuilds silently, so deleting a message does not alert the user again.
                        notificationCreate(context, true, roomID)
                    }
                }
            }
        }

        // Remove the room's notification once the read message is in it, otherwise rebuild it silently
        fun notificationChange(context: Context, roomID: String, lastReadId: String) {

            val notifyData = notifyMap[getNotifyTag(roomID)]

            if (notifyData != null) {

                // If the read message is among those shown, the whole room notification is
                // removed, older messages included.
                if (notifyData.listMessages.any { it?.idMessage == lastReadId }) {
                    notificationRemove(roomID)
                    return
                }
            }
            // Otherwise the notification is rebuilt silently. If the room has no stored data,
            // notificationCreate posts nothing.
            notificationCreate(context, true, roomID)
        }

    }
}
