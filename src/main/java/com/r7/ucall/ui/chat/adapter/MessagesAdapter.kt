package com.r7.ucall.ui.chat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemNotificationMessageBinding
import com.r7.ucall.databinding.ItemServiceMessageBinding
import com.r7.ucall.databinding.ItemServiceMessageNotSupportedBinding
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.pin.PinnedMessageShortEntry
import com.r7.ucall.models.reactions.MessageReactionDto
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.models.room_models.MessageRead
import com.r7.ucall.models.room_models.ui.MessageType
import com.r7.ucall.models.room_models.ui.toMessageType
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.chat.ChatViewModel
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.extensions.models.isNotificationsChat
import com.r7.ucall.utils.storage.MimeTypeChecker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class MessagesAdapter(
    private val context: Context,
    var list: List<Message>,
    var roomModel: RoomModel?,
    private val onMessageSelected: (List<Message>) -> Unit,
    private val onContentMessageClicked: (Message, View) -> Unit,
    private val onMessageClicked: (Message, View) -> Unit,
    private val onMessageLongClicked: (Message, View) -> Unit,
    private val onRepliedMessageClicked: (String) -> Unit,
    private val onEntityClicked: (EntityModel) -> Unit,
    private val onSenderClicked: (UserModel) -> Unit,
    var participants: List<RoomUserModel>?,
    private val onOpenChatClicked: (Message) -> Unit,
    private val onActionGotoMessageClicked: ((Message) -> Unit)?,
    private val onReactionClick: ((Message, MessageReactionDto) -> Unit)? = null,
    private val onThreadClick: (Message) -> Unit,
    private val onPreferStreaming: (Message) -> Unit
) : RecyclerView.Adapter<MessageHolder>() {

    companion object {
        private const val TAG = "[MessagesAdapter]"
    }

    /**
     * This turns on with the first selectMessage call and is cleared only by removeSelection.
     */
    private var isOnSelection = false

    private var unreadCount = 0
    /**
     * -1 means no message has been scrolled to yet.
     */
    private var scrolledMessagePosition = -1

    /**
     * These are read events whose maxMessageId was not in the list when they arrived.
     */
    private val pendingMessageReadEvents = mutableListOf<MessageRead>()
    /**
     * -1 means there is no unread marker. The sender is shown on the item at this position + 1.
     */
    private var unreadMessagePosition = -1

    val getIsOnSelection: Boolean
        get() = isOnSelection

    /**
     * The id is the creation timestamp, so two messages created in the same millisecond share an
     * id.
     */
    override fun getItemId(position: Int): Long = list[position].created

    fun positionOf(message: Message): Int {
        return list.indexOf(message)
    }

    /**
     * The layout resource id doubles as the view type, and onCreateViewHolder inflates viewType
     * directly, so every value returned here must be a real layout id.
     */
    override fun getItemViewType(position: Int): Int {
        val messageForUi = list[position].toMessageType()
        val fileForType = list[position].file
        val mimeTypeForUi = fileForType?.file?.mimeType
        val fileNameForUi = fileForType?.file?.originalName.orEmpty()

        // Messages from other users use left layouts, and own messages use right layouts. Broken
        // and unsupported checks come first, so they win over senderType and type.
        if (list[position].userID != UserSingleton.getInstance().getUser()._id) {
            if (messageForUi is MessageType.BrokenMessage) return R.layout.item_message_broken_left
            if (messageForUi is MessageType.NonSupportedMessage) return R.layout.item_message_not_supported_left
            if (messageForUi is MessageType.NonSupportedServiceMessage) return R.layout.item_service_message_not_supported
            if (messageForUi is MessageType.BrokenServiceMessage) return R.layout.item_service_message_not_supported

            // Only incoming messages can get the notification layout. Own messages in the same
            // chat fall through to the regular types.
            if (list[position].isNotificationsChat()) {
                return R.layout.item_notification_message
            }

            // senderType 2 without forwardFromUser is not treated as forwarded and falls through
            // to the plain type mapping.
            if (list[position].senderType == 2 && list[position].forwardFromUser != null) {
                return R.layout.item_message_forwarded_left
            } else if (list[position].senderType == 3){
                return when (list[position].type) {
                    2 -> {
                        // Audio is recognised by MIME type or by file name, but only when metaData
                        // is present. Without metaData it renders as replied text.
                        if (fileForType != null && fileForType.metaData != null
                            && (MimeTypeChecker.isAudio(mimeType = mimeTypeForUi) || MimeTypeChecker.isAudioByName(fileName = fileNameForUi))) {
                            R.layout.item_message_replied_audio_left
                        } else {
                            R.layout.item_message_replied_text_left
                        }
                    }
                    3 -> {
                        R.layout.item_message_replied_geolocation_left
                    }
                    // Replied contacts reuse the plain contact layout.
                    4 -> {
                        R.layout.item_message_contact_new_left
                    }
                    5 -> R.layout.item_message_replied_sticker_left
                    else -> {
                        R.layout.item_message_replied_text_left
                    }
                }
            } else {
                return when (list[position].type) {
                    1 -> R.layout.item_message_text_left
                    2 -> {
                        // The order matters. Images are checked first, and video needs a non-empty
                        // videoPreviewUri. A video without a preview falls through to the audio
                        // check and then to the generic file layout.
                        if (fileForType != null && MimeTypeChecker.isImage(mimeType = mimeTypeForUi)) {
                            R.layout.item_message_image_left
                        } else if (fileForType != null
                            && (MimeTypeChecker.isVideo(mimeType = mimeTypeForUi) || MimeTypeChecker.isVideoByName(
                                fileName = fileNameForUi
                            ))
                            && fileForType.metaData != null && !fileForType.metaData?.videoPreviewUri.isNullOrEmpty()
                        ) {
                            R.layout.item_message_video_left
                        } else if (fileForType != null && fileForType.metaData != null
                            && (MimeTypeChecker.isAudio(mimeType = mimeTypeForUi) || MimeTypeChecker.isAudioByName(fileName = fileNameForUi))
                        ) {
                            R.layout.item_message_audio_left
                        } else {
                            R.layout.item_message_file_left
                        }
                    }
                    3 -> R.layout.item_message_geolocation_left
                    4 -> R.layout.item_message_contact_new_left
                    5 -> R.layout.item_message_sticker_left
                    6 -> R.layout.item_service_message
                    7 -> R.layout.item_message_r7_document_left
                    8 -> R.layout.item_message_voice_left
                    else -> R.layout.item_message_not_supported_left
                }
            }
        } else {
            if (messageForUi is MessageType.BrokenMessage) return R.layout.item_message_broken_right
            if (messageForUi is MessageType.NonSupportedMessage) return R.layout.item_message_not_supported_right
            if (messageForUi is MessageType.NonSupportedServiceMessage) return R.layout.item_service_message_not_supported
            if (messageForUi is MessageType.BrokenServiceMessage) return R.layout.item_service_message_not_supported

            if (list[position].senderType == 2 && list[position].forwardFromUser != null) {
                return R.layout.item_message_forwarded_right
            } else if (list[position].senderType == 3) {
                return when (list[position].type) {
                    2 -> {
                        if (fileForType != null && fileForType.metaData != null
                            && (MimeTypeChecker.isAudio(mimeType = mimeTypeForUi) || MimeTypeChecker.isAudioByName(fileName = fileNameForUi))) {
                            R.layout.item_message_replied_audio_right
                        } else {
                            R.layout.item_message_replied_text_right
                        }
                    }
                    3 -> {
                        R.layout.item_message_replied_geolocation_right
                    }
                    4 -> {
                        R.layout.item_message_contact_new_right
                    }
                    5 -> R.layout.item_message_replied_sticker_right
                    else -> {
                        R.layout.item_message_replied_text_right
                    }
                }
            } else {
                return when (list[position].type) {
                    1 -> R.layout.item_message_text_right
                    2 -> {
                        if (fileForType != null && MimeTypeChecker.isImage(mimeType = mimeTypeForUi)) R.layout.item_message_image_right
                        else if (fileForType != null
                            && (MimeTypeChecker.isVideo(mimeType = mimeTypeForUi) || MimeTypeChecker.isVideoByName(
                                fileName = fileNameForUi
                            ))
                            && fileForType.metaData != null && !fileForType.metaData?.videoPreviewUri.isNullOrEmpty()
                        ) {
                            R.layout.item_message_video_right
                        } else if (fileForType != null && fileForType.metaData != null
                            && (MimeTypeChecker.isAudio(mimeType = mimeTypeForUi) || MimeTypeChecker.isAudioByName(
                                fileName = fileNameForUi
                            ))
                        ) {
                            R.layout.item_message_audio_right
                        } else {
                            R.layout.item_message_file_right
                        }
                    }
                    3 -> R.layout.item_message_geolocation_right
                    4 -> R.layout.item_message_contact_new_right
                    5 -> R.layout.item_message_sticker_right
                    6 -> R.layout.item_service_message
                    7 -> R.layout.item_message_r7_document_right
                    8 -> R.layout.item_message_voice_right
                    else -> R.layout.item_message_not_supported_right
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageHolder {
        val inflater = LayoutInflater.from(parent.context)

        // The view is inflated without attaching it, because RecyclerView attaches holder views
        // itself.
        val view: View = inflater.inflate(viewType, parent, false)

        if (viewType == R.layout.item_message_text_right) {
            return TextMessageHolder(view)
        } else if (viewType == R.layout.item_message_text_left) {
            return TextMessageHolder(view)
        } else if (viewType == R.layout.item_message_image_left) {
            return PhotoMessageHolder(view)
        } else if (viewType == R.layout.item_message_image_right) {
            return PhotoMessageHolder(view)
        } else if (viewType == R.layout.item_message_file_left) {
            return FileMessagesHolder(view)
        } else if (viewType == R.layout.item_message_file_right) {
            return FileMessagesHolder(itemView = view)
        } else if (viewType == R.layout.item_message_sticker_left) {
            return StickerMessageHolder(view)
        } else if (viewType == R.layout.item_message_sticker_right) {
            return StickerMessageHolder(itemView = view)
        } else if (viewType == R.layout.item_message_forwarded_left) {
            return ForwardedMessageHolder(itemView = view, context = context)
        } else if (viewType == R.layout.item_message_forwarded_right) {
            return ForwardedMessageHolder(itemView = view, context = context)
        } else if (viewType == R.layout.item_message_geolocation_right) {
            return GeoMessageHolder(itemView = view)
        } else if (viewType == R.layout.item_message_geolocation_left) {
            return GeoMessageHolder(itemView = view)
        } else if (viewType == R.layout.item_message_replied_geolocation_right) {
            return RepliedGeolocationMessageHolder(itemView = view)
        } else if (viewType == R.layout.item_message_replied_geolocation_left) {
            return RepliedGeolocationMessageHolder(itemView = view)
        } else if (viewType == R.layout.item_message_contact_new_left) {
            return ContactMessageHolder(itemView = view)
        } else if (viewType == R.layout.item_message_contact_new_right) {
            return ContactMessageHolder(itemView = view)
        } else if (viewType == R.layout.item_message_replied_audio_left) {
            return RepliedAudioMessageHolder(itemView = view)
        } else if (viewType == R.layout.item_message_replied_audio_right) {
            return RepliedAudioMessageHolder(itemView = view)
        } else if (viewType == R.layout.item_message_replied_text_left) {
            return RepliedTextMessageHolder(itemView = view, context = context)
        } else if (viewType == R.layout.item_message_replied_text_right) {
            return RepliedTextMessageHolder(itemView = view, context = context)
        } else if (viewType == R.layout.item_message_replied_sticker_left) {
            return RepliedStickerMessageHolder(itemView = view)
        } else if (viewType == R.layout.item_message_replied_sticker_right) {
            return RepliedStickerMessageHolder(itemView = view)
        } else if (viewType == R.layout.item_message_video_right) {
            return VideoMessageHolder(itemView = view)
        } else if (viewType == R.layout.item_message_video_left) {
            return VideoMessageHolder(itemView = view)
        } else if (viewType == R.layout.item_message_audio_right) {
            return AudioMessageHolder(itemView = view, context = context)
        } else if (viewType == R.layout.item_message_audio_left) {
            return AudioMessageHolder(itemView = view, context = context)
        } else if (viewType == R.layout.item_message_r7_document_left) {
            return R7DocumentMessageHolder(itemView = view)
        } else if (viewType == R.layout.item_message_r7_document_right) {
            return R7DocumentMessageHolder(itemView = view)
        } else if (viewType == R.layout.item_message_voice_left) {
            return VoiceMessageHolder(itemView = view, context)
        } else if (viewType == R.layout.item_message_voice_right) {
            return VoiceMessageHolder(itemView = view, context)
        } else if (viewType == R.layout.item_service_message) {
            val binding = ItemServiceMessageBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return ServiceMessageHolder(binding = binding, roomModel = roomModel)
        } else if (viewType == R.layout.item_notification_message) {
            val binding = ItemNotificationMessageBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return NotificationMessageHolder(binding = binding, onOpenChatClicked = onOpenChatClicked)
        } else if (viewType == R.layout.item_service_message_not_supported) {
            val binding = ItemServiceMessageNotSupportedBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return NotSupportedServiceMessage(binding = binding)
        } else if (viewType == R.layout.item_message_not_supported_left || viewType == R.layout.item_message_not_supported_right || viewType == R.layout.item_message_broken_right || viewType == R.layout.item_message_broken_left) {
            return MessageHolder(view)
        } else {
            return MessageHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MessageHolder, position: Int) {
        val message: Message = list[position]
        val onContentClickListener = onContentMessageClicked
        val onLongClickListener = onMessageLongClicked
        val onMessageClicked = onMessageClicked
        val onSenderClickListener = onSenderClicked
        val isOnSelection = isOnSelection
        // Position 0 always gets true. For other positions the value is whether this message and
        // the previous one fall on the same calendar day.
        val isFirstMessageInDay =
            if (position == 0) true else isMessageInSameDate(
                list[position],
                list[position - 1]
            )
        // A block-starting position, including 0, yields false without reading list[position - 1],
        // so that index is only read for position 1 or later.
        val isMessageFirstInBlock: Boolean =
            if (isFirstMessageInBlock(position)) false else isTimeBeetwenMessagesLessThanTenMinutes(
                list[position],
                list[position - 1]
            )
        // isLastMessageInBlock is true for the last position, so list[position + 1] is only read
        // when a next item exists.
        val isMessageLastInBlock: Boolean =
            if (isLastMessageInBlock(position)) false else isTimeBeetwenMessagesLessThanTenMinutes(
                list[position + 1],
                list[position]
            )
        // The sender is shown on the item right after the unread marker, or on the first of the
        // last unreadCount items. Example: 50 items with unreadCount 5 gives position 45.
        val isNeedToShowSender: Boolean = (unreadMessagePosition != -1 && position == unreadMessagePosition + 1
                || unreadCount != 0 && position == list.size - unreadCount)

        val onRepliedMessageClick = onRepliedMessageClicked
        val onEntityClick = onEntityClicked

        val onActionGoto = onActionGotoMessageClicked
        // The last item counts as read when it is mine and its status is 0. Any other item needs
        // itself and the next item to both be mine with status 0.
        val isRead: Boolean = if (position == list.size - 1) {
            if (isMessageMine(position) && isMessageRead(position)) {
                true
            } else {
                false
            }
        } else {
            if (!isMessageMine(position)) {
                false
            } else {
                if (isMessageMine(position + 1) && isMessageRead(position) && isMessageRead(position + 1)) {
                    true
                } else {
                    false
                }
            }
        }
        val isScrollMessage = position == list.size - 1
        val isFirst = position == 0

        val listOfParticipants = participants

        val onReactionClick = onReactionClick

        val onThreadClick = onThreadClick

        val roomModel = roomModel
        // Threads need both the room flag and the SUPPORT_THREAD preference to be enabled.
        val threadsForUserActive = (roomModel?.isEnableThreads == true) &&
                MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_THREAD")
        holder.bind(
            message = message,
            onContentClickListener = onContentMessageClicked,
            onLongClickListener = onMessageLongClicked,
            onItemClickListener = onMessageClicked,
            onSenderClicked = onSenderClickListener,
            isOnSelection = isOnSelection,
            messageInSameDate = isFirstMessageInDay,
            showTopCorner = isMessageFirstInBlock,
            showBottomCorner = isMessageLastInBlock,
            isFirstUnread = isNeedToShowSender,
            onRepliedMessageClicked = onRepliedMessageClick,
            onEntityClicked = onEntityClick,
            onActionGotoMessageClicked = onActionGoto,
            isLastMyReadMessage = isRead,
            isLastMessage = isScrollMessage,
            isFirstMessage = isFirst,
            participants = listOfParticipants,
            onReactionClick = onReactionClick,
            onThreadClick = onThreadClick,
            isAvailableThreads = threadsForUserActive,
            onPreferStreaming = onPreferStreaming,
            isChannel = roomModel?.isChannel == true
        )
    }

    /**
     * Every position is last in its block exactly when the next position starts a new block, and
     * the final item always counts as last.
     */
    private fun isLastMessageInBlock(position: Int): Boolean {
        if (position == list.size - 1) {
            return true
        } else {
            return isFirstMessageInBlock(position + 1)
        }
    }

    /**
     * A new block starts at position 0, when the sender changes, or when the same sender writes
     * again more than 20 hours later.
     */
    private fun isFirstMessageInBlock(position: Int): Boolean {
        if (position != 0) {
            if (list[position - 1].userID == list[position].userID) {
                if (checkMessageDateForNewBlock(list[position - 1], list[position])) {
                    return true
                } else {
                    return false
                }
            } else {
                return true
            }
        } else {
            return true
        }
    }

    /**
     * The caller passes the later message first. Example: 9 min 59 s apart gives hours 0 and
     * minutes 9, which is true; 75 min apart gives hours 1, which is false.
     */
    private fun isTimeBeetwenMessagesLessThanTenMinutes(
        message1: Message,
        message2: Message
    ): Boolean {
        val timeMilis = message1.created - message2.created
        val formatterminuts = SimpleDateFormat("m", Locale.getDefault())
        val hours = (timeMilis / (1000 * 60 * 60)).toInt()
        val minutes = formatterminuts.format(timeMilis).toInt()
        return hours == 0 && minutes < 10
    }

    private fun checkMessageDateForNewBlock(message1: Message, message2: Message): Boolean {
        val difference = message2.created - message1.created
        // 60 * 1000 * 600 * 2 = 72,000,000 ms, which is 20 hours. This fits in Int, and a gap of
        // exactly 20 hours does not start a new block.
        return difference > 60 * 1000 * 600 * 2//20 hours
    }

    /**
     * Status 0 counts as read.
     */
    private fun isMessageRead(position: Int): Boolean {
        return list[position].status == 0
    }

    private fun isMessageMine(position: Int): Boolean {
        return list[position].userID == UserSingleton.getInstance().getUser()._id
    }

    /**
     * Only the first message with a matching _id is toggled. Selection mode stays on even if this
     * toggle leaves nothing selected, and the callback gets the full selection after the toggle.
     */
    fun selectMessage(message: Message) {
        isOnSelection = true
        for (i in list.indices) {
            if (list[i]._id == message._id) {
                list[i].isSelected = !list[i].isSelected
                val selectedList = list.filter { it.isSelected }
                onMessageSelected(selectedList)
                notifyItemChanged(i)
                break
            }
        }
    }

    fun hasSelected(): Boolean = list.any { it.isSelected }

    /**
     * Adds one to seenByCount on every message from the first one with seenByCount 0 up to the one
     * with maxMessageId. If no message has 0, only that one is counted. Example: first unseen at 3
     * and max at 6 increments 3..6, notifies 4 items from 3, and returns indices 3..5, because
     * subList excludes its end index.
     */
    fun handleMessageRead(messageRead: MessageRead): List<Message>{
        val lastSeenIndex = list.indexOfFirst { it._id == messageRead.maxMessageId }
        val downerLasSeendMessageIndex = list.indexOfFirst { it.seenByCount == 0 }
        if(lastSeenIndex != -1){
            val changedCountersStartIndex = if(downerLasSeendMessageIndex >= 0) downerLasSeendMessageIndex else lastSeenIndex
            val changedCountersEndIndex = lastSeenIndex
            // When the first unseen message sits after maxMessageId, no counter changes, but the
            // range is still notified.
            if(changedCountersStartIndex <= changedCountersEndIndex){
                for (index in changedCountersStartIndex..changedCountersEndIndex) {
                    if (index in 0..list.lastIndex) {
                        list[index].seenByCount++
                    }
                }
            }
            val startPosition = min(changedCountersStartIndex, changedCountersEndIndex)
            val count = abs(changedCountersEndIndex - changedCountersStartIndex) + 1
            notifyItemRangeChanged(
                startPosition,
                count
            )
            return list.subList(min(changedCountersStartIndex, changedCountersEndIndex), max(changedCountersStartIndex, changedCountersEndIndex))
        } else {
            queueMessageReadEvent(messageRead)
            return emptyList()
        }
    }

    fun getMessageById(messageId: String): Message? {
        return list.find { it._id == messageId }
    }

    fun updateData(
        list: List<Message>,
        participants: List<RoomUserModel>?
    ) {
        val lastMessage = if(list.isNotEmpty()) list.last() else null
        LogCS.d(TAG, "updateData(). Last message: ${lastMessage?.decryptedMessage}")
        // The diff compares the old list with the new one. The callback gets a getter instead of a
        // list, so any read during the synchronous dispatch below still sees the old list, because
        // this.list is replaced only afterwards.
        val diffCallback = MessageDiffUtilCallback(this.list, list)
        DiffUtil.calculateDiff(diffCallback)
            .dispatchUpdatesTo(NeighborUpdateCallback(
                this,
                { this.list },
                ::isMessageInSameDate
            ))
        this.list = list
        this.participants = participants
        // Pending read events are replayed only after the new list is in place, so events for
        // messages that arrived in this update can now find their target.
        if(pendingMessageReadEvents.isNotEmpty()){
            processPendingMessageReadEvents()
        }
    }

    fun processPendingMessageReadEvents(){
        // An event is removed only after it has been applied. The existence check means
        // handleMessageRead never queues it again from here.
        pendingMessageReadEvents.removeIf { event ->
            val messageExists = list.any{ it._id == event.maxMessageId }
            if(messageExists){
                this.handleMessageRead(event)
                true
            } else false
        }
    }

    fun queueMessageReadEvent(messageRead: MessageRead) {
        pendingMessageReadEvents += messageRead
    }

    fun removeSelection() {
        isOnSelection = false
        for (i in list.indices) {
            if (list[i].isSelected) {
                list[i].isSelected = false
                notifyItemChanged(i)
            }
        }
    }

    fun updateItem(edit: Message) {
        val foundIndex = list.indexOfFirst { it._id == edit._id }
        if (foundIndex != -1) {
            notifyItemChanged(foundIndex)
        }
    }

    /**
     * A year of -1 means the day has not been cached yet. Otherwise the cached fields are compared
     * directly. The fallback computes the day in the default time zone and writes it into both
     * messages, so later calls skip Calendar.
     */
    private fun isMessageInSameDate(message1: Message, message2: Message): Boolean {
        if(message1.yearOfCreated != -1 && message2.yearOfCreated != -1){
            return message1.yearOfCreated == message2.yearOfCreated && message1.dayOfYearCreated == message2.dayOfYearCreated
        }
        val calendar1 = Calendar.getInstance()
        val calendar2 = Calendar.getInstance()
        calendar1.timeInMillis = message1.created
        calendar2.timeInMillis = message2.created
        val result = calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR)
        message1.dayOfYearCreated = calendar1.get(Calendar.DAY_OF_YEAR)
        message1.yearOfCreated = calendar1.get(Calendar.YEAR)
        message2.dayOfYearCreated = calendar2.get(Calendar.DAY_OF_YEAR)
        message2.yearOfCreated = calendar2.get(Calendar.YEAR)
        return result
    }

    fun updateProgress(progressList: ArrayList<ChatViewModel.ProgressPair>?) {
        // Every message whose _id equals the pair's localId is updated and rebound.
        progressList?.forEach { pair ->
            list.forEachIndexed { index, message ->
                if (message._id == pair.localId) {
                    message.file?.progress = pair.progress
                    notifyItemChanged(index)
                }
            }
        }
    }

    fun setMessageToScroll(messagePosition: Int) {
        list[messagePosition].isToScroll = true
        notifyItemChanged(messagePosition)
        scrolledMessagePosition = messagePosition
    }

    fun setMessageToScrollMention(messagePosition: Int) {
        list[messagePosition].isToScroll = true
        notifyItemChanged(messagePosition)
        scrolledMessagePosition = messagePosition
        list[messagePosition].isToScroll = false
    }

    /**
     * This guards against the list having shrunk since the position was recorded. The position is
     * kept, so a later call rebinds the same index again.
     */
    fun removeSelectionForScrolledMessage() {
        if (scrolledMessagePosition != -1 && scrolledMessagePosition <= list.lastIndex) {
            list[scrolledMessagePosition].isToScroll = false
            notifyItemChanged(scrolledMessagePosition)
        }
    }

    /**
     * This rebinds the item whose isNeedToShowSender depends on unreadCount.
     */
    fun setUnreadCount(nCount: Int) {
        unreadCount = nCount
        notifyItemChanged(list.size - unreadCount)
    }

    fun getUnreadMessagePosition(): Int {
        return unreadMessagePosition
    }

    fun setUnreadMessagePosition(unreadMessagePosition: Int) {
        this.unreadMessagePosition = unreadMessagePosition
    }

    /**
     * The old marker is cleared and the item after it is rebound. The new position is kept only
     * when the next message is not mine or does not exist.
     */
    fun updateUnreadMessagePosition(position: Int) {
        val nOldPos = unreadMessagePosition
        unreadMessagePosition = -1
        notifyItemChanged(nOldPos + 1)
        val nextUnreadMessageOrNull = list.getOrNull(position + 1)
        if (nextUnreadMessageOrNull?.userID != UserSingleton.getInstance().getUser()._id) {
            unreadMessagePosition = position
            if (unreadMessagePosition != -1) {
                notifyItemChanged(unreadMessagePosition + 1)
            }
        }
    }

    /**
     * Only the first message with this id is rebound.
     */
    fun notifyChangedMessageById(szMessageId: String) {
        val foundMessageOrNull = list.find { messageItem -> messageItem._id == szMessageId }
        if (foundMessageOrNull != null) {
            notifyItemChanged(list.indexOf(foundMessageOrNull))
        }
    }

    fun notifyChangedMessageList(vList: List<Message>) {
        for (curItem in vList) {
            notifyChangedMessageById(curItem._id)
        }
    }

    /**
     * Entries with a null or empty id are skipped.
     */
    fun notifyChangedMessageShortList(vList: List<PinnedMessageShortEntry>?) {
        if (!vList.isNullOrEmpty()) {
            for (curIndex in vList.indices) {
                val curMsgId = vList[curIndex].id
                if (curMsgId != null) {
                    if (curMsgId.isNotEmpty()) {
                        notifyChangedMessageById(vList[curIndex].id!!)

                    }
                }
            }
        }
    }

    /**
     * Returns null when the message is first in the list or not in it at all.
     */
    fun getPreviousMessage(currentMessage: Message): Message? {
        val curIndex = list.indexOfFirst { it._id == currentMessage._id }
        val nResultIndex = curIndex - 1
        return list.getOrNull(nResultIndex)
    }

    fun getNextMessage(currentMessage: Message): Message? {
        val curIndex = list.indexOfFirst { it._id == currentMessage._id }
        val nResultIndex = curIndex + 1
        return list.getOrNull(nResultIndex)
    }

    /**
     * roomModel feeds the channel and thread flags in every bind, so every item is rebound.
     */
    fun updateRoomModel(roomModel: RoomModel) {
        this.roomModel = roomModel
        notifyDataSetChanged()
    }
}
