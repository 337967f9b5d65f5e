/*
 * Keeps a per-room buffer of recent incoming chat messages and turns each buffer into one
 * conversation-style Android notification, plus a shared group summary. Incoming pushes enter
 * through notificationMessageRecieved, which fills the shared map keyed by notification ID and
 * then rebuilds the room's notification with notificationCreate. Later calls to
 * notificationChange, notificationRemove and allNotificationsRemove trim or drop those buffers and
 * cancel the notifications they cover. The same class is the broadcast receiver for the
 * notification's own reply, mark-as-read, click and dismiss intents, which talk to the server and
 * then clear the room's buffer. All state lives in the companion object, so it is shared by every
 * receiver instance for the life of the process.
 */
package com.r7.ucall.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.app.RemoteInput
import androidx.core.content.FileProvider
import androidx.core.content.pm.ShortcutInfoCompat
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
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.absoluteValue

/**
 * Receives the intents built by createClickIntent, createDeleteIntent, createActionReply and
 * createActionMarkAsRead. Each carries the room ID under the Firebase room-ID key and is limited
 * to this package.
 */
class NewMessageNotification : BroadcastReceiver() {

    /**
     * One buffered message. idMessage is the key for deduplication in dataAppendMessage and for
     * the deletion and read checks in notificationChange. uriImage stays null until uploadImage
     * has saved urlImage to a local file, so notificationCreate downloads each image only once.
     */
    data class MessageItem(
        var idMessage: String? = null,
        var message: String? = null,
        var userName: String? = null,
        val userId: String? = null,
        var time: Long? = null,
        var userAvatar: String? = null,
        var urlImage: String? = null,
        var uriImage: Uri? = null
    )

    /**
     * Everything needed to rebuild one room's notification. listMessages is a
     * CopyOnWriteArrayList, so the forEach loops walk a snapshot and are not disturbed by appends
     * or removals from another thread. readOnly holds the push's channel flag: a value of 1 shows
     * the room itself as the sender and hides the reply action. isRoom marks a group conversation
     * that is not a channel.
     */
    data class MessageData(
        var listMessages: MutableList<MessageItem?> = CopyOnWriteArrayList(),
        var title: String? = null,
        var roomId: String? = null,
        var roomAvatar: String? = null,
        var readOnly: Int = 0,
        var isSilent: Boolean = false,
        var isRoom: Boolean = false,
    )

    companion object {
        private const val TAG = "[NewMessageNotification]"
        private const val CHANNEL_MESSAGES_ID = "com.r7.ucall.Message"
        /**
         * Fixed ID for the group summary. It is reposted after every room notification and
         * cancelled only once notifyMap holds no rooms.
         */
        private const val SUMMARY_NOTIFICATION_ID = 404
        private const val GROUP_KEY = "com.r7.ucall.NewMessageNotification.GROUP_MESSAGE"
        /**
         * Cap on buffered messages per room: dataAppendMessage drops the oldest message before
         * adding a fifth.
         */
        private const val MESSAGE_SIZE = 4

        /**
         * Volatile because allNotificationsRemove replaces the whole map instead of clearing it,
         * and other threads must see the new reference. The keys are the notification IDs from
         * getNotifyId and also serve as PendingIntent request codes.
         */
        @Volatile
        private var notifyMap: MutableMap<Int, MessageData> = ConcurrentHashMap()

        /**
         * Finds the key by scanning the values for a matching roomId, so the cost grows with the
         * number of buffered rooms. When nothing matches, it inserts an empty MessageData under
         * the absolute hash of the room ID and returns that key. The new entry's roomId is still
         * null, so a caller must set roomId, as notificationMessageRecieved does, before later
         * scans can find it. Every caller, including the removal paths, may therefore create an
         * entry as a side effect.
         */
        private fun getNotifyId(roomID: String): Int {
            val notify = notifyMap.filter { it.value.roomId == roomID }
            return if (notify.isEmpty()) {
                val notifyId = roomID.hashCode().absoluteValue
                val newData = MessageData()
                notifyMap[notifyId] = newData
                notifyId
            } else {
                notify.keys.first()
            }
        }

        /**
         * A message ID that is already buffered is edited in place: the text, avatar and a fresh
         * time are copied over, and nothing is appended. The room is also marked silent, so the
         * repost does not alert again. Otherwise the oldest entry is dropped when the buffer is
         * full: with a, b, c, d buffered and e arriving, a is removed and the list becomes b, c,
         * d, e.
         */
        private fun dataAppendMessage(notify: MessageData, messageItem: MessageItem) {
            notify.listMessages.forEach {
                if (it?.idMessage == messageItem.idMessage) {
                    it?.message = messageItem.message
                    it?.time = System.currentTimeMillis()
                    it?.userAvatar = messageItem.userAvatar
                    notify.isSilent = true
                    return
                }
            }

            if (notify.listMessages.size >= MESSAGE_SIZE)
                notify.listMessages.remove(notify.listMessages.first())

            notify.listMessages.add(messageItem)
        }

        /**
         * Cached by createNotifyManager. The cancel calls in notificationRemove,
         * allNotificationsRemove and onReceive read this field directly and do nothing while it is
         * still null.
         */
        private var notifyManager: NotificationManager? = null

        /**
         * Reads the buffered data only to get the newest message ID, which the opened chat
         * receives as messageId. Room extras are added only when the entry has a roomId, so an
         * unknown room yields a plain launcher intent. With isStartChatActivity true and a live
         * MainActivity, the chat is also opened at once as a side effect, before the intent is
         * returned.
         */
        private fun getMainActivityIntent(isStartChatActivity: Boolean, roomID: String): Intent {
            val notify = notifyMap[getNotifyId(roomID)]
            val messageId = notify?.listMessages?.lastOrNull()?.idMessage

            // Intent for activity
            val intent = Intent(MainApp.appContext, MainActivity::class.java)
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            // Needed because the intent is started from the application context in onReceive and
            // also launched from a shortcut, not from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (notify?.roomId != null) {
                intent.putExtra("roomId", roomID)
                intent.putExtra("messageId", messageId)

                if (isStartChatActivity && ApplicationSettings.mMainActivity != null)
                    ApplicationSettings.mMainActivity?.startChatActivityByRoomId(roomID, messageId)
            }
            return intent
        }

        /**
         * Later calls return the cached manager, so the channel setup below runs at most once per
         * process.
         */
        fun createNotifyManager(): NotificationManager? {
            if (notifyManager != null)
                return notifyManager

            notifyManager =
                MainApp.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

            if (notifyManager == null) {
                LogCS.d(TAG, "NotificationManager is null")
                return null
            }

            // Channels exist only from Android O onward. The messages channel is deleted and then
            // created again with high importance, lights, vibration, badges and public lock-screen
            // visibility.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val oldChannel = notifyManager
                oldChannel?.deleteNotificationChannel(CHANNEL_MESSAGES_ID)
                val channel = NotificationChannel(
                    CHANNEL_MESSAGES_ID,
                    MainApp.appContextLocale.getString(R.string.notification_channel_messages),
                    NotificationManager.IMPORTANCE_HIGH
                )
                channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                channel.enableLights(true)
                channel.enableVibration(true)
                channel.setShowBadge(true)
                channel.description =
                    MainApp.appContextLocale.getString(R.string.notification_channel_messages_description)
                notifyManager?.createNotificationChannel(channel)
            }

            return notifyManager
        }

        /**
         * Base builder for a room notification on the messages channel. Auto-cancel makes a tap
         * dismiss the notification. ACTION_CLICK relies on this, because it drops the buffered
         * data but does not cancel the notification itself.
         */
        private fun createNotifyBuilder() : NotificationCompat.Builder {
            val builder = NotificationCompat.Builder(MainApp.appContext, CHANNEL_MESSAGES_ID)
            builder.setCategory(NotificationCompat.CATEGORY_MESSAGE)
            builder.setSmallIcon(R.mipmap.ic_small_notification_icon)
            builder.setContentTitle(MainApp.appContext.getString(R.string.app_name))
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
            builder.setDefaults(Notification.DEFAULT_ALL)
            builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
            builder.setAutoCancel(true)
            return builder
        }

        /**
         * Summary for the shared group, with text built from the app-wide unread message and
         * unread chat counters. The badge number follows the user's badge setting: unread messages
         * when getTypeBadge returns true, otherwise unread chats. The summary is not
         * auto-cancelled, so it stays until a removal path cancels it.
         */
        private fun createSummaryNotifyBuilder(): NotificationCompat.Builder {
            val innerInfo =
                MainApp.unreadMessages.toString() +
                        " новых сообщений из " + MainApp.unreadChats.toString() + " чатов"

            val summaryNoteBuilder = NotificationCompat.Builder(MainApp.appContext, CHANNEL_MESSAGES_ID)
            summaryNoteBuilder.setSmallIcon(R.mipmap.ic_small_notification_icon)
            summaryNoteBuilder.setContentTitle(MainApp.appContext.getString(R.string.app_name))
            summaryNoteBuilder.setContentText(innerInfo)
            summaryNoteBuilder.setStyle(
                NotificationCompat.InboxStyle()
                    .setBigContentTitle(MainApp.appContext.getString(R.string.app_name))
                    .setSummaryText(innerInfo))
            summaryNoteBuilder.setGroup(GROUP_KEY)
            summaryNoteBuilder.setGroupSummary(true)
            summaryNoteBuilder.setAutoCancel(false)
            summaryNoteBuilder.setNumber(if (ApplicationSettings.getTypeBadge()) MainApp.unreadMessages else MainApp.unreadChats)
            summaryNoteBuilder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
            return summaryNoteBuilder
        }

        /**
         * Entry point for a new push. Nothing is buffered or shown while notifications are turned
         * off in the app settings. For a room, the title and avatar come from the room; for a
         * direct chat, they come from the sender. The silent flag is copied from the push before
         * the append, so an edit of an already buffered message still ends up silent.
         */
        fun notificationMessageRecieved(isRoom: Boolean, notifyModel: MessageNotifyModel) {
            LogCS.d(TAG, "notificationMessageRecieved().")

            if (!ApplicationSettings.GetNotifications())
                return

            val notify = notifyMap[getNotifyId(notifyModel.roomID)]
            notify?.let {
                it.roomId = notifyModel.roomID
                it.title = if (isRoom) notifyModel.roomName else notifyModel.senderName
                it.roomAvatar =
                    if (isRoom) notifyModel.roomAvatar else notifyModel.senderAvatar
                it.readOnly = notifyModel.isChannel
                it.isSilent = notifyModel.silent
                // True only for a room whose isChannel flag is not 1, so channels are never shown
                // as group conversations.
                it.isRoom = isRoom && notifyModel.isChannel != 1
                dataAppendMessage(it, MessageItem(
                        notifyModel.messageId,
                        notifyModel.body,
                        notifyModel.senderName,
                        notifyModel.senderId,
                        System.currentTimeMillis(),
                        notifyModel.senderAvatar,
                        notifyModel.urlImage))
            }
            notificationCreate(false, notifyModel.roomID)
        }

        /**
         * With the overlay permission granted, a tap is routed back to this receiver as
         * ACTION_CLICK, which opens the chat and drops the buffer. Otherwise the tap opens
         * MainActivity directly and the buffer is kept. The room's notification ID is the request
         * code, and Intent matching includes the action. As a result, one room's click, delete,
         * reply and mark-as-read intents stay distinct, and different rooms do not overwrite each
         * other.
         */
        private fun createClickIntent(roomID: String): PendingIntent {
            return if (ApplicationSettings.OverlayPermissionsGetStatus()) {
                val intent =
                    Intent(MainApp.appContext, NewMessageNotification::class.java)
                intent.action = ACTION_CLICK
                intent.putExtra(Const.Firebase.FirebaseParams.ROOM_ID, roomID)
                intent.setPackage(MainApp.appContext.packageName)
                PendingIntent.getBroadcast(
                    MainApp.appContext,
                    getNotifyId(roomID),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                // FLAG_CANCEL_CURRENT replaces any earlier activity PendingIntent for this room,
                // so its extras carry the newest messageId.
                PendingIntent.getActivity(
                    MainApp.appContext,
                    getNotifyId(roomID),
                    getMainActivityIntent(isStartChatActivity = false, roomID),
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

            }
        }

        /**
         * Fires when the user dismisses the notification. ACTION_DELETE then drops the room's
         * buffered messages, so the next push starts a new list.
         */
        private fun createDeleteIntent(roomID: String): PendingIntent  {
            val intent =
                Intent(MainApp.appContext, NewMessageNotification::class.java)
            intent.action = ACTION_DELETE
            intent.putExtra(Const.Firebase.FirebaseParams.ROOM_ID, roomID)
            intent.setPackage(MainApp.appContext.packageName)
            return PendingIntent.getBroadcast(
                MainApp.appContext,
                getNotifyId(roomID),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        /**
         * The PendingIntent is mutable because the system must add the typed text under
         * KEY_TEXT_REPLY before delivering it. With authentication required, the action is
         * delivered only on an unlocked device.
         */
        private fun createActionReply(roomID: String): NotificationCompat.Action {
            val remoteInput =
                RemoteInput.Builder(KEY_TEXT_REPLY).setLabel(MainApp.appContext.getString(R.string.reply_label)).build()
            val intent = Intent(MainApp.appContext, NewMessageNotification::class.java)
            intent.action = ACTION_REPLY
            intent.putExtra(Const.Firebase.FirebaseParams.ROOM_ID, roomID)
            intent.setPackage(MainApp.appContext.packageName)
            val replyPendingIntent = PendingIntent.getBroadcast(
                MainApp.appContext,
                getNotifyId(roomID),
                intent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            val action = NotificationCompat.Action.Builder(
                R.drawable.ic_reply,
                MainApp.appContext.getString(R.string.reply),
                replyPendingIntent
            )
                .addRemoteInput(remoteInput)
                .setAllowGeneratedReplies(true)
                .setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_REPLY)
                .setAuthenticationRequired(true)
                .build()
            return action
        }

        /**
         * Sends ACTION_MARK_READ without opening any screen; like reply, it is delivered only on
         * an unlocked device.
         */
        private fun createActionMarkAsRead(roomID: String): NotificationCompat.Action  {
            val intent = Intent(MainApp.appContext, NewMessageNotification::class.java)
            intent.action = ACTION_MARK_READ
            intent.putExtra(Const.Firebase.FirebaseParams.ROOM_ID, roomID)
            intent.setPackage(MainApp.appContext.packageName)
            val pendingIntent = PendingIntent.getBroadcast(
                MainApp.appContext,
                getNotifyId(roomID),
                intent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            val action =
                NotificationCompat.Action.Builder(
                    R.drawable.ic_mark_read,
                    MainApp.appContext.getString(R.string.mark_as_read_recent),
                    pendingIntent
                )
                    .setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_MARK_AS_READ)
                    .setShowsUserInterface(false)
                    .setAuthenticationRequired(true)
                    .build()
            return action
        }

        /**
         * Blocks on the Glide download, so it must run off the main thread. Any failure is logged
         * and leaves uriImage null, so the next rebuild tries again. The bitmap is saved as a JPEG
         * at quality 80 under cacheDir/images, named from the message ID and time, and exposed
         * through the app's FileProvider. Read permission is granted to the "android" package so
         * the system can display the image.
         */
        private fun uploadImage(message: MessageItem?) {
            try {
                val image = Glide.with(MainApp.appContext).asBitmap().load(message?.urlImage)
                    .submit().get()

                val path = File(
                    MainApp.appContext.cacheDir, "images"
                )
                if (!path.exists()) path.mkdirs()

                val filename = "chat_${message?.idMessage}_${message?.time.toString()}.jpg"
                val file = File(path, filename)
                FileOutputStream(file).use { stream ->
                    image.compress(Bitmap.CompressFormat.JPEG, 80, stream)
                }

                val contentUri = FileProvider.getUriForFile(
                    MainApp.appContext, "ru.nct.team.provider", file
                )
                MainApp.appContext.grantUriPermission(
                    "android", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                )

                message?.uriImage = contentUri
            } catch (e: Exception) {
                LogCS.e(TAG, e.message)
                e.printStackTrace()
            }
        }

        /**
         * Blocking load of a circle-cropped bitmap for the URL built by Utils.getRoomUrl, with the
         * launcher icon set as Glide's error image. There is no try/catch here, so exceptions from
         * the load reach the caller.
         */
        private fun createIcon(url: String?): IconCompat {
            val userIcon = Glide.with(MainApp.appContext)
                .asBitmap()
                .circleCrop()
                .load(Utils.getRoomUrl(url))
                .error(R.mipmap.ic_launcher)
                .submit()
                .get()
            return IconCompat.createWithBitmap(userIcon)
        }

        /**
         * A room with no buffered messages posts nothing. Calling this for an unknown room posts
         * nothing and leaves no entry behind.
         */
        private fun notificationCreate(isSilent: Boolean, roomID: String) {
            val notify = notifyMap[getNotifyId(roomID)]
            // The entry is removed here so that an empty buffer, including one just inserted by
            // getNotifyId, does not stay in notifyMap and keep the summary alive.
            if (notify != null && notify.listMessages.isEmpty()) {
                notifyMap.remove(getNotifyId(roomID))
                return
            }

            // Built on every repost. With FLAG_UPDATE_CURRENT, the room's existing broadcast
            // PendingIntents are updated rather than duplicated.
            val clickIntent = createClickIntent(roomID)
            val deleteIntent = createDeleteIntent(roomID)
            val replyAction = createActionReply(roomID)
            val markAsReadAction = createActionMarkAsRead(roomID)

            val builder = createNotifyBuilder()

            notify?.let {
                // Either the argument or the stored flag suppresses sound and vibration. Edits,
                // deletions, read updates and failed replies all repost this way.
                if (isSilent || it.isSilent) builder.setSilent(true)

                // MessagingStyle takes the local user as its Person. Here it carries the current
                // user's avatar and the "you" label.
                val sender =
                    Person.Builder()
                        .setIcon(createIcon(UserSingleton.getInstance().user.avatar.picture.nameOnServer))
                        .setName(MainApp.appContext.getString(R.string.you))
                        .build()

                val messagingStyle = NotificationCompat.MessagingStyle(sender)
                    .setGroupConversation(it.isRoom)
                    .setConversationTitle(it.title)

                val shortcuts = mutableListOf<ShortcutInfo>()

                // Walks the buffer oldest first. In a channel (readOnly 1), every message is
                // attributed to the room, using its title and avatar; otherwise each message is
                // attributed to its sender. Avatars are fetched synchronously for each message, so
                // a full buffer means several blocking loads.
                it.listMessages.forEach { messageItem ->
                    val senderAvatar =
                        if (it.readOnly == 1) createIcon(it.roomAvatar)
                        else createIcon(messageItem?.userAvatar)

                    val messageSender =
                        Person.Builder().setIcon(senderAvatar)
                            .setName(if (it.readOnly == 1) it.title else messageItem?.userName)
                            .setImportant(true)
                            .build()

                    // On Android Q and later, a long-lived shortcut with the room ID is built for
                    // every message, and all of them share that ID. Group conversations use the
                    // room avatar. A missing roomId gives an empty ID, and a missing title gives
                    // the default label.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        //Shortcut
                        val icon = if (it.isRoom) createIcon(it.roomAvatar) else senderAvatar
                        val shortcut = createDynamicShortcut(
                            it.roomId ?: "",
                            it.title ?: DEFAULT_SHORTCUT_LABEL,
                            icon,
                            messageSender
                        )
                        shortcuts.add(shortcut.toShortcutInfo())
                    }

                    // A missing time becomes 0.
                    val message = NotificationCompat.MessagingStyle.Message(
                        messageItem?.message,
                        messageItem?.time ?: 0,
                        messageSender
                    )

                    // Only messages with an image URL and no local copy are downloaded, so after
                    // the first success each rebuild reuses the saved URI.
                    if (messageItem?.uriImage == null && messageItem?.urlImage?.isNotEmpty() == true) {
                        //upload image for chat
                        uploadImage(messageItem)
                    }

                    // Attaching the content URI lets MessagingStyle show the image inline with the
                    // text.
                    messageItem?.uriImage?.let { image ->
                        message.setData("image/jpeg", image)
                    }

                    messagingStyle.addMessage(message)
                }

                builder.setStyle(messagingStyle)

                builder.setContentIntent(clickIntent)

                builder.setDeleteIntent(deleteIntent)

                // setShortcutId ties the notification to the room's conversation shortcut. The
                // list is not empty here, because the buffer was checked above and each message
                // adds one shortcut.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    addDynamicShortcut(shortcuts)
                    builder.setShortcutId(shortcuts.first().id)
                }

                // Reply is offered only outside channels and only when the user allows message
                // text in notifications; mark-as-read is always added.
                val showMessage = ApplicationSettings.showMessageInNotification()
                if ((it.readOnly != 1) && showMessage)
                    builder.addAction(replyAction)

                builder.addAction(markAsReadAction)

                builder.setGroup(GROUP_KEY)

                val notification = builder.build()

                // If no NotificationManager can be obtained, nothing is posted, including the
                // summary.
                val notifyManager = createNotifyManager() ?: return
                // Posting under the room's ID replaces its previous notification. The summary is
                // then refreshed so its counters match, following the same silence rule.
                notifyManager.notify(getNotifyId(roomID), notification)

                val summaryBuilder = createSummaryNotifyBuilder()
                if (isSilent || it.isSilent) summaryBuilder.setSilent(true)
                val summaryNotification = summaryBuilder.build()
                notifyManager.notify(SUMMARY_NOTIFICATION_ID, summaryNotification)
            }
        }

        private const val DEFAULT_SHORTCUT_LABEL = "Shortcut"

        private const val ACTION_REPLY =
            "com.r7.ucall.NewMessageNotification.ACTION_REPLY"

        private const val ACTION_MARK_READ =
            "com.r7.ucall.NewMessageNotification.ACTION_MARK_READ"

        private const val ACTION_CLICK =
            "com.r7.ucall.NewMessageNotification.ACTION_CLICK"

        private const val ACTION_DELETE =
            "com.r7.ucall.NewMessageNotification.ACTION_DELETE"

        private const val KEY_TEXT_REPLY =
            "com.r7.ucall.NewMessageNotification.KEY_TEXT_REPLY"

        /**
         * Lazy, so the shortcut service is looked up only when a shortcut is first pushed on
         * Android Q or later.
         */
        private val shortcutManager by lazy {
            MainApp.appContext.getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager
        }

        /**
         * On Android R and later, only the first shortcut is pushed, which adds or updates that
         * one ID. On Q, the list replaces all of the app's dynamic shortcuts.
         */
        @RequiresApi(Build.VERSION_CODES.Q)
        private fun addDynamicShortcut(shortcuts: List<ShortcutInfo>) {
            if (shortcuts.isEmpty()) return

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                shortcutManager.pushDynamicShortcut(shortcuts.first())
            else
                shortcutManager.dynamicShortcuts = shortcuts
        }

        /**
         * The shortcut ID is the room ID. Its intent opens MainActivity with the room extras but
         * never starts the chat directly.
         */
        @RequiresApi(Build.VERSION_CODES.Q)
        private fun createDynamicShortcut(
            roomID: String, sender: String, icon: IconCompat, person: Person
        ): ShortcutInfoCompat {

            val shortcutBuilder = ShortcutInfoCompat.Builder(MainApp.appContext, roomID)
                .setLongLived(true)
                .setIntent(getMainActivityIntent(isStartChatActivity = false, roomID))

            val shortcut = shortcutBuilder
                .setShortLabel(sender)
                .setLongLabel(sender)
                .setIcon(icon)
                .setPerson(person)
                .build()
            return shortcut
        }

        /**
         * Wraps the same click intent in bubble metadata that expands at once and hides the
         * notification itself, with its height taken from a dimension resource.
         */
        @RequiresApi(Build.VERSION_CODES.Q)
        private fun createBubbleMetadata(roomID: String, icon: IconCompat): NotificationCompat.BubbleMetadata {
            val intent = createClickIntent(roomID)
            val bubbleBuilder = NotificationCompat.BubbleMetadata.Builder(intent, icon)
            bubbleBuilder
                .setDesiredHeightResId(R.dimen.slide4_position_y)
                .setAutoExpandBubble(true)
                .setSuppressNotification(true)
            return bubbleBuilder.build()
        }

        /**
         * Cancels the room's notification, forgets its buffer, and cancels the summary once no
         * room is buffered. Both lookups go through getNotifyId, so a room with no entry gets one
         * inserted and then removed straight away.
         */
        fun notificationRemove(roomID: String) {
            LogCS.d(TAG, "notificationRemove()")
            notifyManager?.cancel(getNotifyId(roomID))

            notifyMap.remove(getNotifyId(roomID))
            if (notifyMap.isEmpty())
                notifyManager?.cancel(SUMMARY_NOTIFICATION_ID)
        }

        /**
         * Cancels each buffered room's notification, swaps in a fresh empty map, and then cancels
         * the summary.
         */
        fun allNotificationsRemove() {
            notifyMap.forEach {
                notifyManager?.cancel(it.key)
            }
            notifyMap = ConcurrentHashMap()
            if (notifyMap.isEmpty())
                notifyManager?.cancel(SUMMARY_NOTIFICATION_ID)
        }

        /**
         * Removes buffered messages whose IDs appear in deletedMessage. If the buffer becomes
         * empty, the notification is removed; if only some messages were removed, it is reposted
         * silently; if none matched, nothing is reposted. For example, with a, b, c buffered and
         * b, x deleted, the size drops from 3 to 2 and the notification is rebuilt with a and c.
         */
        fun notificationChange(roomID: String, deletedMessage: List<String>) {
            LogCS.d(TAG, "notificationChange(). list: $deletedMessage")

            val notify = notifyMap[getNotifyId(roomID)]

            if (notify != null && notify.listMessages.isNotEmpty()) {
                val size = notify.listMessages.size
                val deleteSet = deletedMessage.toSet()
                notify.listMessages.removeIf { deleteSet.contains(it?.idMessage) }

                if (notify.listMessages.isEmpty()) {
                    notificationRemove(roomID)
                } else if (size != notify.listMessages.size)
                    notificationCreate(true, roomID)
            } else
                notifyMap.remove(getNotifyId(roomID))
        }

        /**
         * Receives the last message read in the room. If that ID is buffered, the notification is
         * removed. Otherwise it is rebuilt silently, which for a room with no buffer only drops
         * the entry that getNotifyId just made.
         */
        fun notificationChange(roomID: String, lastReadId: String) {
            val notify = notifyMap[getNotifyId(roomID)]

            // The labelled run lets return@breaking leave both the forEach and the block, skipping
            // the silent repost once a match is found.
            run breaking@ {
                notify?.listMessages?.forEach {
                    if (it?.idMessage == lastReadId) {
                        notificationRemove(roomID)
                        return@breaking
                    }
                }

                notificationCreate(true, roomID)
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        LogCS.d(TAG, "onReceive(). Action: " + intent.action)
        // Actions with no name or an empty name are ignored. Unknown names skip every branch but
        // still reach the summary check at the end.
        if ((intent.action != null) && (intent.action?.length!! > 0)) {
            when(intent.action) {
                ACTION_REPLY -> {
                    val roomId = intent.getStringExtra(Const.Firebase.FirebaseParams.ROOM_ID)

                    // Without a RemoteInput result, or without text under KEY_TEXT_REPLY, the
                    // broadcast ends and no request is sent.
                    val results = RemoteInput.getResultsFromIntent(intent) ?: return
                    val replies = results.getCharSequence(KEY_TEXT_REPLY).let { it?: return } .toString()
                    
                    val messageModel = SendMessageModel(roomId, replies, 1, Utils.generateRandomString(32))

                    // An enterprise preference picks the newer or the older send endpoint. Both
                    // receive the same token and UUID and handle the result the same way. Results
                    // arrive on the main thread, so the error path moves notificationCreate to an
                    // I/O thread, because its Glide loads block.
                    if (MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_NEW_SEND_MESSAGE")) {
                        UserSingleton.GetMessageRetroApiInterface().sendMessage(messageModel, LoginSettings.GetUserToken(), UserSingleton.getUUID())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeBy(
                                onError = {
                                    LogCS.e(TAG, it.message)
                                    Schedulers.io().scheduleDirect { notificationCreate(true, roomId ?: "") }
                                },
                                onSuccess = {
                                    if (it.code == 1)
                                        notificationRemove(roomId ?: "")
                                }
                            )
                    } else {
                        UserSingleton.GetMessageRetroApiInterface().oldSendMessage(messageModel, LoginSettings.GetUserToken(), UserSingleton.getUUID())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeBy(
                                onError = {
                                    LogCS.e(TAG, it.message)
                                    Schedulers.io().scheduleDirect { notificationCreate(true, roomId ?: "") }
                                },
                                onSuccess = {
                                    if (it.code == 1)
                                        notificationRemove(roomId ?: "")
                                }
                            )
                    }
                    // The buffered messages are dropped and the posted notification is cancelled
                    // only when the server answers with code 1. On error it is reposted silently.
                }
                ACTION_MARK_READ -> {
                    val roomId = intent.getStringExtra(Const.Firebase.FirebaseParams.ROOM_ID)
                    // The room ID is split on dashes and the current user's ID is filtered out.
                    // With room "12-34" and own ID "12", roomIdSingle is "34" and peerId is 34. A
                    // failed request is ignored and leaves the notification in place.
                    val roomIdSingle = roomId?.split("-")?.filter { it != UserSingleton.getInstance().user._id }?.last()?:""
                    val peerId = roomId?.split("-")?.filter { it != UserSingleton.getInstance().user._id}?.first()?.toInt() ?:0
                    UserSingleton.GetRoomRetroApiInterface()
                        .markChatAsRead(LoginSettings.GetUserToken(), roomIdSingle, peerId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                            onError = {},
                            onSuccess = {
                                if (it.code == 1)
                                    notificationRemove(roomId ?: "")
                            }
                        )
                }
                ACTION_CLICK -> {
                    val roomId = intent.getStringExtra(Const.Firebase.FirebaseParams.ROOM_ID)
                    // Passing true also opens the chat in a live MainActivity, and the intent is
                    // started in either case.
                    val intentClick =
                        getMainActivityIntent(true, roomId ?: "")
                    MainApp.appContext.startActivity(intentClick)
                    // The notification itself is removed by auto-cancel; only the buffer is
                    // dropped here, so the next push starts fresh.
                    notifyMap.remove(getNotifyId(roomId ?: ""))
                }
                ACTION_DELETE -> {
                    val roomId = intent.getStringExtra(Const.Firebase.FirebaseParams.ROOM_ID)
                    // The notification is already gone, so only the buffer needs dropping.
                    notifyMap.remove(getNotifyId(roomId ?: ""))
                }
            }
            // Runs after every handled action. The reply and mark-as-read removals happen later,
            // asynchronously, so they are not yet reflected in this check.
            if (notifyMap.isEmpty())
                notifyManager?.cancel(SUMMARY_NOTIFICATION_ID)
        }
    }
}
