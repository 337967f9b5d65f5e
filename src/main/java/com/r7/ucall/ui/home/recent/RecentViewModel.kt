package com.r7.ucall.ui.home.recent

import android.annotation.SuppressLint
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.r7.ucall.MainApp
import com.r7.ucall.db.CallsHistoryDao
import com.r7.ucall.db.MessageDao
import com.r7.ucall.db.RecentDao
import com.r7.ucall.models.BadgeStore
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.LastMessageModel
import com.r7.ucall.models.MuteRecentModel
import com.r7.ucall.models.archive.ArchiveRequest
import com.r7.ucall.models.chat.ChatActionModel
import com.r7.ucall.models.conference.ConferenceCallReceived
import com.r7.ucall.models.conference.ConferenceRateModel
import com.r7.ucall.models.creator.EmitJsonCreator
import com.r7.ucall.models.events.AddFavoriteEvent
import com.r7.ucall.models.events.AddedArchiveEvent
import com.r7.ucall.models.events.CallCanceledEvent
import com.r7.ucall.models.events.ChatLeftEvent
import com.r7.ucall.models.events.DeleteFavoriteEvent
import com.r7.ucall.models.events.DoNotDisturbChanged
import com.r7.ucall.models.events.InCallStatusChange
import com.r7.ucall.models.events.MessageErrorUpdate
import com.r7.ucall.models.events.MessageReadEvent
import com.r7.ucall.models.events.MessagesUpdatedEvent
import com.r7.ucall.models.events.MyConferenceCallOutgoing
import com.r7.ucall.models.events.OnlineStatusChange
import com.r7.ucall.models.events.RemovedArchiveEvent
import com.r7.ucall.models.events.RoomCreatedEvent
import com.r7.ucall.models.events.RoomDeletedEvent
import com.r7.ucall.models.events.RoomUpdatedEvent
import com.r7.ucall.models.events.UserUpdate
import com.r7.ucall.models.link.RoomDetailsByLink
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.models.socket_models.DraftMessage
import com.r7.ucall.models.socket_models.HistoryNotificationsModel
import com.r7.ucall.models.socket_models.MessageDeletedModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.home.recent.archive.ArchiveStateEvent
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.SingleLiveEvent
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.models.canBeArchived
import com.r7.ucall.utils.extensions.models.canBeDeleted
import com.r7.ucall.utils.extensions.models.canBeMuted
import com.r7.ucall.utils.extensions.models.canOnlyLeave
import com.r7.ucall.utils.extensions.models.handleUpdatedEvent
import com.r7.ucall.utils.extensions.models.userStatusInRoom
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.kodein.di.generic.instance
import retrofit2.HttpException
import java.util.Date

class RecentViewModel : BaseViewModel<RecentViewModel>(), LifecycleObserver {
    val TAG = "[RecentViewModel]"
    private val recentDao: RecentDao by instance()
    private val historyDao: CallsHistoryDao by instance()
    private val messageDao: MessageDao by instance()

    val loadingLiveData = MutableLiveData<Boolean>()
    val openChatByLinkEvent = SingleLiveEvent<String>()
    val joinRoomByLinkEvent = SingleLiveEvent<RoomDetailsByLink>()
    val deleteMessageEvent = SingleLiveEvent<MessageDeletedModel>()
    val errorEvent = SingleLiveEvent<Int>()
    val isRoomUpdated = SingleLiveEvent<Unit>()
    val updateList = SingleLiveEvent<Unit>()
    val archiveStateEvent = SingleLiveEvent<ArchiveStateEvent>()

    private var recentIdToScroll: String? = null

    private val _actions = MutableStateFlow<List<ChatActionModel>>(emptyList())
    val actions: StateFlow<List<ChatActionModel>> = _actions

    /**
     * replay = 1: a collector that starts after the emission still gets the latest chat id.
     */
    private val _callStateChanged = MutableSharedFlow<String?>(
        replay = 1
    )

    fun notifyCallStateChanged(targetId: String?) {
        _callStateChanged.tryEmit(targetId)
    }

    val callStateChanged: SharedFlow<String?> = _callStateChanged

    /**
     * 1 is the default list; 2 is the archive, as isArchive shows.
     */
    var type = 1

    fun initType(type: Int) {
        this.type = type
    }

    fun isArchive() = type == 2

    /**
     * Read once, on first use; later preference changes are not seen by this instance.
     */
    private val isSupportArchiveChats: Boolean by lazy {
        MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_ARCHIVE_CHATS")
    }

    /**
     * Joins each recent to its call-history entry by chatId. associateBy keeps the last entry for
     * a repeated chatId, and recents with no history get null. If either source fails, the zipped
     * Single fails.
     */
    private fun getAllWithCallHistory(): Single<List<RecentModel>> {
        return Single.zip(
            recentDao.getAll(),
            historyDao.all()
        ) { recents, calls ->
            val callMap = calls.associateBy { it?.chatId }
            recents.forEach { recent ->
                recent.callHistory = callMap[recent.chatId]
            }
            recents
        }
    }

    init {
        observeSocketEvents()
    }

    @SuppressLint("CheckResult")
    private fun observeSocketEvents() {
        disposables.add(
            RxBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onNext = { event ->
                        when (event) {
                            is MessagesUpdatedEvent -> handleMessagesUpdated(event.messageList)
                            is MessageErrorUpdate -> handleMessagesErrorUpdated(event.message)
                            is RoomCreatedEvent -> updateChatInfo(event.roomID)
                            is MuteRecentModel -> onRecentMuted(event)
                            is DraftMessage -> onDraftMessage(event)
                            is RoomDeletedEvent -> deleteChat(ChatLeftEvent(event.roomID))
                            is RoomUpdatedEvent -> {
                                updateRoomModelFromEvent(event)
                                // Fired after the database write, so observers read the updated
                                // room.
                                isRoomUpdated.call()
                            }

                            is DoNotDisturbChanged -> onDoNotDisturbChanged(
                                event.state,
                                event.userId
                            )

                            is OnlineStatusChange -> onOnlineStatusChanged(event)
                            is UserUpdate -> onUserUpdate(event)
                            is InCallStatusChange -> inCallStatusChanged(event)
                            is MessageReadEvent -> onMessageReadEvent(event)
                            is HistoryNotificationsModel -> onHistoryMuted(event)
                            is MessageDeletedModel -> {
                                // The chat is refetched before the deletion is forwarded to the
                                // screen.
                                updateChatInfo(roomId = event.roomID)
                                deleteMessageEvent.value = event
                            }

                            is ConferenceCallReceived -> handleConferenceStart(event.confId)
                            is MyConferenceCallOutgoing -> handleConferenceStart(event.confId)
                            is CallCanceledEvent -> handleConferenceStop(event.confId)
                            is AddedArchiveEvent -> changingArchive(event.roomID, 1)
                            is RemovedArchiveEvent -> changingArchive(event.roomID, 0)
                            is AddFavoriteEvent -> favoritesChangeUser(event.userIds, 1)
                            is DeleteFavoriteEvent -> favoritesChangeUser(event.userIds, 0)
                        }
                    }
                )
        )
    }

    /**
     * No-op when the room has no local recent.
     */
    fun changingArchive(roomID: String, isArchive: Int) {
        val currRecent = recentDao.getRecentModelByRoomId(roomID) ?: return
        currRecent.isArchive = isArchive
        recentDao.insert(currRecent)
    }

    /**
     * Each user id maps to the private room shared with the current user. Recents that are missing
     * or whose user differs are skipped.
     */
    private fun favoritesChangeUser(setIds: List<String>, isFavorite: Int = 1) {
        LogCS.d(TAG, "favoritesChangeUser().")
        setIds.forEach { currentSetId ->
            val currRoomId =
                Utils.generateRoomIdWithMe(currentSetId, UserSingleton.getInstance().user._id)
            val currRecent = recentDao.getRecentModelByRoomId(currRoomId) ?: return@forEach
            if (currRecent.user?._id == currentSetId) {
                val currUser = currRecent.user
                currUser.isFavorite = isFavorite
                recentDao.updateUser(currRecent._id, currUser)
            }
        }
    }

    fun updateRoomModelFromEvent(event: RoomUpdatedEvent) {
        val currRoom = recentDao.getRecentModelByRoomId(event.roomID) ?: return
        currRoom.room.handleUpdatedEvent(event)
        recentDao.insert(currRoom)
    }

    interface RecentCallback {
        fun onCallback()
    }

    private val mUpdateUserHistoryCallbackList = ArrayList<RecentCallback>()

    /**
     * Each call queues its callback, and whichever reload finishes first runs and clears every
     * queued callback. With overlapping calls, a callback may fire on an earlier reload's result.
     * Callbacks run on both success and error, so callers are always told the reload ended.
     */
    fun updateUserHistory(pCallback : RecentCallback?) {
        LogCS.d(TAG, "updateUserHistory($pCallback)")

        if (pCallback != null) {
            // Queuing and draining share this lock, so a callback added mid-drain waits for the
            // next reload.
            synchronized(mUpdateUserHistoryCallbackList) {
                mUpdateUserHistoryCallbackList.add(pCallback)
            }
        }


        getAllWithCallHistory()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    LogCS.d(TAG, "updateUserHistory() --> getAllWithCallHistory.onError. Callbacks = $mUpdateUserHistoryCallbackList")
                    synchronized(mUpdateUserHistoryCallbackList) {
                        for (i in mUpdateUserHistoryCallbackList) {
                            i.onCallback()
                        }
                        mUpdateUserHistoryCallbackList.clear()
                    }


                    it.printStackTrace()
                },
                onSuccess = {
                    LogCS.d(TAG, "updateUserHistory() --> getAllWithCallHistory.onSuccess. Callbacks = $mUpdateUserHistoryCallbackList")
                    synchronized(mUpdateUserHistoryCallbackList) {
                        for (i in mUpdateUserHistoryCallbackList) {
                            i.onCallback()
                        }
                        mUpdateUserHistoryCallbackList.clear()
                    }

                }
            )
    }

    /**
     * These hold the last conference id handled, so a repeated start or stop event for the same id
     * is ignored. Start and stop are tracked apart, so a stop with the same id as the last start
     * still runs.
     */
    private var mszConferenceIdStart = ""
    private var mszConferenceIdStop = ""

    private fun onUserUpdate(userUpdate: UserUpdate) {
        LogCS.d(
            TAG,
            "onUserUpdate(). id=${userUpdate._id}, mood=${userUpdate.user.mood}, doNotDisturb=${userUpdate.user.doNotDisturb}, showCallStatus=${userUpdate.user.showCallStatus}"
        )
        // The private room id is derived from the other user's id and the current user's id.
        val currRoomId = Utils.generateRoomIdWithMe(
            userUpdate._id,
            UserSingleton.getInstance().user._id
        )

        val currRecent = recentDao.getRecentModelByRoomId(currRoomId)

        // Only fields present (non-null) in the update overwrite the stored user; the rest keep
        // their values.
        if (currRecent != null && currRecent.user?._id == userUpdate._id) {
            val currUser = currRecent.user

            if (userUpdate.user.avatar != null) {
                currUser.avatar = userUpdate.user.avatar
            }

            if (userUpdate.user.mood != null) {
                currUser.mood = userUpdate.user.mood
            }

            if (userUpdate.user.doNotDisturb != null) {
                currUser.doNotDisturb = userUpdate.user.doNotDisturb
            }

            if (userUpdate.user.showCallStatus != null) {
                currUser.showCallStatus = userUpdate.user.showCallStatus
            }

            recentDao.updateUser(currRecent._id, currUser)
        }
    }

    private fun inCallStatusChanged(inCallStatusChange: InCallStatusChange) {
        LogCS.d(TAG, "inCallStatusChanged(). $inCallStatusChange")
        val currRecent = recentDao.getRecentModelByRoomId(
            Utils.generateRoomIdWithMe(
                inCallStatusChange.userId,
                UserSingleton.getInstance().user._id
            )
        ) ?: return
        if (currRecent.user?._id == inCallStatusChange.userId) {
            val currUser = currRecent.user
            currUser.inCall = inCallStatusChange.inCall
            recentDao.updateUser(currRecent._id, currUser)
        }
    }

    private fun onOnlineStatusChanged(onlineStatusChange: OnlineStatusChange) {
        LogCS.d(TAG, "onOnlineStatusChanged(). $onlineStatusChange")
        val currRoomId = Utils.generateRoomIdWithMe(
            onlineStatusChange.userId,
            UserSingleton.getInstance().user._id
        )
        val currRecent = recentDao.getRecentModelByRoomId(currRoomId)
        if (currRecent != null && currRecent.user != null && onlineStatusChange.userId == currRecent.user._id) {
            val currUser = currRecent.user
            // Falls back to the current time in epoch millis when the event carries no lastSeen.
            currUser.lastSeen = onlineStatusChange.lastSeen ?: Date().time
            currUser.onlineStatus = onlineStatusChange.status
            recentDao.updateUser(currRecent._id, currUser)
        }
    }

    private fun onMessageReadEvent(messageReadEvent: MessageReadEvent) {
        val currRecent = recentDao.getRecentModelByRoomId(messageReadEvent.messageRead.roomID)
        if (currRecent != null && messageReadEvent.messageRead.roomID == currRecent.roomId) {
            // Each read event adds one to the seen-by count. Unread count comes from the event
            // when present; otherwise the stored value is kept.
            currRecent.lastOutgoingMessageSeenBy++

            recentDao.updateLastOutgoingMessageSeenBy(currRecent._id,
                currRecent.lastOutgoingMessageSeenBy,
                messageReadEvent.messageRead.unreadCount ?: currRecent.unreadCount)

            // The last read message id only moves when the reader is the current user.
            if (messageReadEvent.messageRead.userId == UserSingleton.getInstance().user._id) {
                recentDao.updatelastReadMessageIdByRoomId(currRecent._id,
                    messageReadEvent.messageRead.maxMessageId)
            }
        }
    }

    private fun deleteChat(chatLeftEvent: ChatLeftEvent) {
        // Runs on IO, so loading state is posted. The recent is removed first, then the selection,
        // then the messages.
        viewModelScope.launch(Dispatchers.IO) {
            recentDao.deleteRecentByRoomId(chatLeftEvent.roomID)
            updateSelectedRecentOnDataDelete(chatLeftEvent.roomID)
            messageDao.deleteMessagesInRoom(chatLeftEvent.roomID)
            loadingLiveData.postValue(false)
        }
    }

    private fun onDraftMessage(draftMessage: DraftMessage) {
        // A null roomID ends the handler. A room with no local recent is fetched from the server
        // instead.
        val currRecent =
            recentDao.getRecentModelByRoomId(draftMessage.roomID ?: return) ?: return updateChatInfo(
                draftMessage.roomID
            )

        // The recent found must map back to the same room id; otherwise the room is refetched
        // rather than edited.
        if (Utils.generateRoomIdWithRecentModel(currRecent) == draftMessage.roomID) {
            currRecent.draftMessage = draftMessage.draftMessage
            currRecent.lastUpdate = draftMessage.lastUpdate
            // The chat whose draft changed becomes the scroll target.
            recentIdToScroll = currRecent._id
            recentDao.insert(currRecent)
        } else {
            updateChatInfo(draftMessage.roomID)
        }
    }

    private fun onDoNotDisturbChanged(state: Boolean, userId: String) {
        LogCS.d(TAG, "onDoNotDisturbChanged =  $userId")
        val currRecent = recentDao.getRecentModelByRoomId(
            Utils.generateRoomIdWithMe(
                userId,
                UserSingleton.getInstance().user._id
            )
        )

        if (currRecent != null) {
            LogCS.d(TAG, "onDoNotDisturbChanged recent =  $currRecent")
            // Only chatType 1 carries the peer's do-not-disturb flag; other types are ignored.
            when (currRecent.chatType) {
                1 -> if (currRecent.user?._id == userId) {
                    currRecent.user.doNotDisturb = state
                    recentDao.insert(currRecent)
                }
            }
        }
    }

    private fun onRecentMuted(muteRecentModel: MuteRecentModel) {
        recentDao.getRecentModelByRoomId(muteRecentModel.target)?.let { recent ->
            when (recent.chatType) {
                // The event target must equal the id of the chat's user, group or room for its
                // chatType. Any action other than "mute" sets isMuted to 0.
                1 -> if (muteRecentModel.target == recent.user._id) {
                    recent.isMuted =
                        if (muteRecentModel.action == "mute") 1 else 0
                    recentDao.insert(recent)
                }

                2 -> if (muteRecentModel.target == recent.group._id) {
                    recent.isMuted =
                        if (muteRecentModel.action == "mute") 1 else 0
                    recentDao.insert(recent)
                }

                3 -> {
                    if (recent.room != null && muteRecentModel.target == recent.room._id) {
                        recent.isMuted =
                            if (muteRecentModel.action == "mute") 1 else 0
                        recentDao.insert(recent)
                    }
                }
            }
        }
    }

    /**
     * Any action other than "mute" counts as unmute.
     */
    private fun onHistoryMuted(historyNotificationsModel: HistoryNotificationsModel) {
        recentDao.changeMuted(
            historyNotificationsModel.roomID!!,
            if (historyNotificationsModel.action == "mute") 1 else 0,
        )
    }

    private fun handleMessagesErrorUpdated(message: Message) {
        val roomID = message.roomID
        val recent = recentDao.getRecentModelByRoomId(roomID) ?: return
        recent.sentError = message.sendError
        recentDao.insertAll(listOf(recent))
    }

    fun getRecentIdToScroll(): String? = recentIdToScroll

    fun setRecentIdToScroll(recentIdToScroll: String?) {
        this.recentIdToScroll = recentIdToScroll
    }

    fun handleMessageReceived(message: Message) {
        val roomID = message.roomID
        val recent = recentDao.getRecentModelByRoomId(roomID)

        if (recent != null) {
            // The previous last message is kept before it is overwritten.
            recent.preLastMessage = recent.lastMessage
            if (recent.lastMessage == null) {
                val lastMessageModel = LastMessageModel()
                lastMessageModel.update(message)
                recent.lastMessage = lastMessageModel
            } else {
                recent.lastMessage.update(message)
            }

            // Mentions grow by the entities that target the current user, plus any entity with a
            // null userId whatever its type. For example, entities [mention of me, mention of
            // another user, entity with null userId] add 2. Null entities add 0.
            recent.unreadMentionsCount += message.entities?.count { entityModel ->
                (entityModel.type == EntityModel.Type.USER_MENTION.value && entityModel.userId == UserSingleton.getInstance().user._id) || entityModel.userId == null
            } ?: 0

            // Only messages from someone else, or with no user, raise the unread count. A reply to
            // one of my messages also counts as a mention, except in rooms whose id starts with
            // "1-".
            if (message.user == null || message.user._id != UserSingleton.getInstance().user._id) {
                recent.unreadCount++

                if (message.repliedMessage != null && !message.roomID.startsWith("1-") && message.repliedMessage.userID == UserSingleton.getInstance().user._id) {
                    recent.unreadMentionsCount++
                }
            }

            // The seen-by count restarts from the new message's own count.
            recent.lastOutgoingMessageSeenBy = message.seenByCount

            recent.lastUpdateUser = message.user

            recentDao.updateLastMessage(
                recent.lastUpdateUser,
                recent.lastMessage,
                System.currentTimeMillis(),
                recent.unreadCount,
                recent.unseenByOtherCount,
                recent._id,
                recent.draftMessage,
                recent.preLastMessage,
                recent.unreadMentionsCount,
                recent.lastOutgoingMessageSeenBy,
            )

            // The scroll target is looked up again after the update, on the IO dispatcher.
            viewModelScope.launch(Dispatchers.IO) {
                val searchedRecent = recentDao.getRecentModelByRoomId(message.roomID)

                setRecentIdToScroll(searchedRecent?._id)
            }
        } else {
            updateChatInfo(message.roomID)
        }
        // The badge grows for every message not sent by the current user, even when no local
        // recent exists yet. This check uses message.userID, not message.user as above.
        if (message.userID != UserSingleton.getInstance().user._id) {
            BadgeStore.add()
        }
    }

    private fun handleMessagesUpdated(messageList: List<Message>) {
        for (messageModel in messageList) {
            val roomID = messageModel.roomID
            val recent = recentDao.getRecentModelByRoomId(roomID)
            if (recent != null) {
                recent.lastMessage.update(messageModel)

                if (recent.lastMessage?.messageId == messageModel._id) {
                    recentDao.updateLastMessageByRoomId(
                        recent._id,
                        recent.lastMessage
                    )
                }
            } else {
                updateChatInfo(messageModel.roomID)
            }
        }
    }

    private fun handleConferenceStart(confId: String) {
        LogCS.d(TAG, "handleConferenceStart($confId)")
        if (mszConferenceIdStart != confId) {
            mszConferenceIdStart = confId
            // Every recent with a roomId is refreshed from the server, one request per chat. Each
            // callback announces that chat's chatId once its refresh has succeeded.
            getAllWithCallHistory()
                .subscribeBy(
                    onSuccess = {
                        it.forEach recent@{ model ->
                            model.roomId?.let { id ->
                                updateChatInfo(roomId = id) {
                                    notifyCallStateChanged(targetId = model.chatId)
                                }
                            }
                        }
                    },
                    onError = {
                        it.printStackTrace()
                    }
                )
        }
    }

    private fun handleConferenceStop(confId: String) {
        LogCS.d(TAG, "handleConferenceStop($confId)")
        if (mszConferenceIdStop != confId) {
            mszConferenceIdStop = confId
            getAllWithCallHistory()
                .subscribeBy(
                    onSuccess = {
                        it.forEach recent@{model ->
                            model.roomId?.let { id ->
                                updateChatInfo(roomId = id) {
                                    notifyCallStateChanged(targetId = model.chatId)
                                }
                            }
                        }
                    },
                    onError = {
                        it.printStackTrace()
                    }
                )
        }
    }

    fun getConferenceRateInfo(): MutableLiveData<ConferenceRateModel> {
        val rValue = MutableLiveData<ConferenceRateModel>()
        UserSingleton.GetOSRetroApiInterface().getConferenceRate(LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { res ->
                    if ((res.code == 1 || res.code == 200 || res.code == 4000107 || res.code == 4000304) && res.data != null) {
                        res.data?.let {
                            rValue.value = it
                        }
                    }
                },
                onError = { err ->
                    err.printStackTrace()
                }
            )
        return rValue
    }

    internal fun updateChatInfo(
        roomId: String,
        updateDatabase: Boolean = true,
        onUpdate: (() -> Unit)? = null
    ) {
        UserSingleton.GetRoomRetroApiInterface().getChatInfo(
            roomId,
            LoginSettings.GetUserToken(),
            UserSingleton.getUUID()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    response.data?.list?.let {
                        if (it.isNotEmpty()) {
                            // Badge = sum of unread counts of unmuted chats in this response,
                            // skipping rooms closed to guests when the user is external. For
                            // example, unread 3 (unmuted), 5 (muted) and 2 (unmuted) give 5. An
                            // empty list leaves the badge unchanged.
                            BadgeStore.set(it.filter { rm ->
                                rm.isMuted == 0 &&
                                        !(UserSingleton.getInstance().isExternalUser() && rm.room?.guestMessageAccessForbidden == 1)
                            }
                                    .sumOf { content -> content.unreadCount })
                        }
                    }

                    if (updateDatabase) {
                        response?.data?.list?.firstOrNull()?.let {
                            val currRoom =
                                recentDao.getRecentModelByRoomId(it._id)

                            // The server copy is first marked sent with no error.
                            // updateRecentSentStatus below then recomputes sent from the local
                            // messages.
                            it.lastMessage?.isSent = true
                            it.sentError = false
                            if (currRoom != null) {
                                recentDao.updateLastMessage(
                                    it.lastUpdateUser,
                                    it.lastMessage,
                                    it.lastUpdate,
                                    it.unreadCount,
                                    it.unreadMentionsCount,
                                    it.unseenByOtherCount,
                                    it._id,
                                    it.draftMessage,
                                )
                            } else {
                                recentDao.insert(it)
                            }

                            response.data?.let { data ->
                                data.list.forEach { recent ->
                                    updateRecentSentStatus(recent)
                                }
                            }
                        }
                    }

                    // Runs after every successful response, even when updateDatabase is false or
                    // the list is empty. It never runs on error.
                    onUpdate?.invoke()
                },
                { error -> error.printStackTrace() }
            )
    }

    fun pinRecent(model: RecentModel, onResult: (Boolean) -> Unit = {}) {
        // A null pinned means unpinned, so the chat is pinned (1); otherwise it is unpinned (0).
        if (model.pinned == null) {
            sendPinRecent(model._id, 1, onResult)
        } else {
            sendPinRecent(model._id, 0, onResult)
        }
    }

    fun changeFavorites(model: RecentModel) {
        // No-op for a chat without a user or with userType 4.
        if (model.user == null || model.user.userType == 4) return
        if (model.user.isFavorite == 0) {
            val listIds = mutableListOf(model.user._id)
            viewModelScope.launch {
                addFavoriteUsers(listIds)
            }
        } else {
            val listIds = mutableListOf(model.user._id)
            viewModelScope.launch {
                removeFavoriteUsers(listIds)
            }
        }
    }

    fun sendPinRecent(chatId: String, state: Int, onResult: (Boolean) -> Unit = {}) {
        SocketManager.getInstance().emitEnterpriseMessage(
            "pinned",
            EmitJsonCreator.createEmitPinChat(chatId, state)
        )
        // Reports true as soon as the event is emitted, with no server acknowledgement.
        onResult(true)
    }

    fun makeRecentSeen(id: String) {
        recentDao.makeRecentModelSeenWithId(id)

        // Reset on each call. Uses the same mute and guest filter as the badge in updateChatInfo.
        var totalCount = 0
        getAllWithCallHistory()
            .subscribeBy(onSuccess = {
                it.filter { rm ->
                    rm.isMuted == 0 &&
                            !(UserSingleton.getInstance().isExternalUser() && rm.room?.guestMessageAccessForbidden == 1)
                }
                    .forEach { model ->
                        totalCount += model.unreadCount
                    }

                BadgeStore.set(totalCount)
            })
    }

    fun leaveChat(roomId: String, recentId: String): MutableLiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        leaveChatRequest(roomId, recentId) {
            result.postValue(it)
        }
        return result
    }

    private fun leaveChatRequest(roomId: String, recentId: String, callback: (Boolean) -> Unit) {
        UserSingleton.GetRoomRetroApiInterface().leaveRoom(
            roomId,
            LoginSettings.GetUserToken()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { res ->
                    if (res.code == 1 || res.code == 200 || res.code == 4000107 || res.code == 4000304) {
                        // Success is one of the codes 1, 200, 4000107 or 4000304. Any
                        // HttpException also removes the local recent and messages and reports
                        // true. Only non-HTTP errors keep local data and report false.
                        recentDao.deleteRecent(recentId)
                        // Messages are keyed by the full room id built from roomId, not by the
                        // bare roomId.
                        messageDao.deleteMessagesInRoom(Utils.generateRoomIdWithRoomId(roomId))
                        callback(true)
                    } else {
                        callback(false)
                    }
                },
                onError = { err ->
                    if (err is HttpException) {
                        recentDao.deleteRecent(recentId)
                        messageDao.deleteMessagesInRoom(Utils.generateRoomIdWithRoomId(roomId))
                        callback(true)
                    } else {
                        err.printStackTrace()
                        callback(false)
                    }
                }
            )
    }

    fun submitRequestToJoinGroup(roomId: String): MutableLiveData<Boolean> {
        val rData = MutableLiveData<Boolean>()

        UserSingleton.GetRoomRetroApiInterface().submitRequestToJoinGroup(
            Utils.removeRoomTypePrefix(roomId),
            LoginSettings.GetUserToken()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = {
                    rData.value = true
                },
                onError = {
                    it.printStackTrace()
                    rData.value = false
                })

        return rData
    }

    fun cancalRequestToJoinGroup(recentModel: RecentModel): MutableLiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        cancelRequestToJoinGroupRequest(recentModel) {
            result.postValue(it)
        }
        return result
    }

    private fun cancelRequestToJoinGroupRequest(
        recentModel: RecentModel,
        callback: (Boolean) -> Unit
    ) {
        val roomId = recentModel.room._id
        val recentId = recentModel._id
        UserSingleton.GetRoomRetroApiInterface().cancelRequestToJoinGroup(
            roomId,
            LoginSettings.GetUserToken()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = {
                    callback(true)
                    recentDao.deleteRecent(recentId)
                    messageDao.deleteMessagesInRoom(Utils.generateRoomIdWithRoomId(roomId))
                },
                onError = { err ->
                    if (err is HttpException) {
                        recentDao.deleteRecent(recentId)
                        messageDao.deleteMessagesInRoom(Utils.generateRoomIdWithRoomId(roomId))
                        callback(true)
                    } else {
                        err.printStackTrace()
                        callback(false)
                    }
                }
            )
    }

    fun deletePrivateChatOrFavorites(roomId: String, recentId: String): MutableLiveData<Boolean> {
        val rValue = MutableLiveData<Boolean>()
        deletePrivateChatOrFavoritesRequest(roomId, recentId) {
            rValue.postValue(it)
        }

        return rValue
    }

    private fun deletePrivateChatOrFavoritesRequest(
        roomId: String,
        recentId: String,
        callback: (Boolean) -> Unit
    ) {
        UserSingleton.GetRoomRetroApiInterface().deletePrivateChatOrFavorites(
            roomId,
            LoginSettings.GetUserToken()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { res ->
                    if (res.code == 1 || res.code == 200 || res.code == 4000107 || res.code == 4000304) {
                        callback(true)
                        recentDao.deleteRecent(recentId)
                        messageDao.deleteMessagesInRoom(roomId)
                    } else {
                        callback(false)
                    }
                },
                onError = { err ->
                    if (err is HttpException) {
                        recentDao.deleteRecent(recentId)
                        messageDao.deleteMessagesInRoom(roomId)
                        callback(true)
                    } else {
                        err.printStackTrace()
                        callback(false)
                    }
                }
            )
    }

    /**
     * errorCallback fires at most once, however many deletes fail. The remaining deletes still
     * run.
     */
    fun deleteSelectedChats(errorCallback: () -> Unit) {
        var apiFailed = false

        selectedItems.forEach { recent ->
            this.deleteRecent(recent) { isApiSuccess ->
                if (!isApiSuccess && !apiFailed) {
                    apiFailed = true
                    errorCallback()
                }
            }
        }
    }

    fun deleteChat(item: RecentModel, onResult: (Boolean) -> Unit = {}) {
        deleteRecent(item, onResult)
    }

    private fun deleteRecent(model: RecentModel, onResult: (Boolean) -> Unit = {}) {
        // Types 1 and 4 use the private-chat delete. For 2 and 3, a pending join is cancelled,
        // admins delete the room and others leave. A missing room or any other type reports false.
        when (model.chatType) {
            1, 4 -> deletePrivateChatOrFavoritesRequest(
                model.roomId,
                model._id,
                onResult
            )

            2, 3 -> {
                if (model.waitingForJoinApprove == 1) {
                    cancelRequestToJoinGroupRequest(model, onResult)
                } else {
                    model.room?.let { room ->
                        if (Const.RoomUserStatus.isAdmin(room.userStatusInRoom())) {
                            deleteChatRequest(model.room._id, model._id, onResult)
                        } else {
                            leaveChatRequest(room._id, model._id, onResult)
                        }
                    } ?: run {
                        onResult(false)
                    }
                }
            }

            else -> onResult(false)
        }
    }

    fun deleteChat(roomId: String, recentId: String): MutableLiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        deleteChatRequest(roomId, recentId) {
            result.postValue(it)
        }
        return result
    }

    private fun deleteChatRequest(roomId: String, recentId: String, callback: (Boolean) -> Unit) {
        UserSingleton.GetRoomRetroApiInterface().deleteRoom(
            roomId,
            LoginSettings.GetUserToken()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { res ->
                    if (res.code == 1 || res.code == 200 || res.code == 4000107 || res.code == 4000304) {
                        recentDao.deleteRecent(recentId)
                        messageDao.deleteMessagesInRoom(Utils.generateRoomIdWithRoomId(roomId))
                        callback(true)
                    } else {
                        callback(false)
                    }
                },
                onError = { err ->
                    if (err is HttpException) {
                        recentDao.deleteRecent(recentId)
                        messageDao.deleteMessagesInRoom(Utils.generateRoomIdWithRoomId(roomId))
                        callback(true)
                    } else {
                        err.printStackTrace()
                        callback(false)
                    }
                }
            )
    }

    fun muteRecent(
        model: RecentModel,
        muteValue: String? = null,
        onResult: (Boolean) -> Unit = {}
    ) {
        // A chat awaiting join approval cannot be muted.
        if (model.waitingForJoinApprove == 1) {
            onResult(false)
            return
        }

        // Throws when roomId is null.
        val roomId = model.roomId!!

        // An explicit value wins; otherwise the current state is toggled.
        val value = if (muteValue.isNullOrEmpty()) {
            // user called method deliberately, without predefined value
            if (model.isMuted == 1) "unmute" else "mute"
        } else {
            muteValue
        }

        UserSingleton.GetRoomRetroApiInterface().muteRecent(
            roomId,
            MuteRecentModel(value, roomId, model.chatType),
            LoginSettings.GetUserToken()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = { res ->
                if (res.code == 1) {
                    onResult(true)
                }
            }, onError = {
                onResult(false)
            })
    }

    fun muteSelectedRecents() {
        // If any selected chat is muted, all selected are unmuted; otherwise all are muted.
        val needMute = this.haveMutedSelected()

        selectedItems.forEach {
            this.muteRecent(it, if (needMute) "unmute" else "mute")
        }
    }

    fun markAllRead(model: RecentModel) {
        UserSingleton.GetRoomRetroApiInterface()
            .markChatAsRead(
                LoginSettings.GetUserToken(),
                model.chatId,
                model.chatType
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = {
                    if (it.code == 1) {
                        makeRecentSeen(model._id)
                    }
                },
                onError = {
                    val errorMessage = it.message
                    it.printStackTrace()
                    LogCS.e(TAG, "markAllRead error: $errorMessage stacktrace${it.stackTraceToString()}")
                },
                onComplete = {
                    makeRecentSeen(model._id)
                }
            )
    }

    fun markUnread(model: RecentModel) {
        //TODO Если будет реализована фича  -"маркировать как непрочитанное" - то нужно описать логику тут!
    }

    fun updateRecent(recentModel: RecentModel) {
        recentDao.insert(recentModel)
    }

    fun updateRecentSentStatus(recentToUpdate: RecentModel?) {
        recentToUpdate?.let { recent ->
            val roomID = Utils.generateRoomIdWithRecentModel(recent)

            messageDao.getChatMessages(roomID).subscribeBy(
                onSuccess = {
                    val allSent = it.all { message ->
                        message.status == 0
                                || message.status == 1
                                || message.status == 2
                    }
                    recent.lastMessage?.isSent = allSent
                    recentDao.insertAll(listOf(recent))
                }
            )
        }


    }

    fun findRoom(szRoomId: String): Single<List<RecentModel>> {
        return Single.zip(
            recentDao.getAll(),
            historyDao.all()
        ) { recents, histories ->
            recents.filter { it.roomId != null && it.roomId == szRoomId }
        }
    }

    fun checkUserInGroup(link: String, byApproveAccess: Boolean) {
        LogCS.d(TAG, "checkUserInGroup() link=$link")
        viewModelScope.launch(Dispatchers.IO) {
            checkUserInGroupResult(link, byApproveAccess)
        }
    }

    fun joinRoomByLink(link: String, byApproveAccess: Boolean) {
        LogCS.d(TAG, "joinRoomByLink() link=$link")
        viewModelScope.launch(Dispatchers.IO) {
            joinRoomByLinkResult(link, byApproveAccess)
        }
    }

    fun haveMutedSelected(): Boolean {
        return selectedItems.any { model -> model.isMuted == 1 }
    }

    fun canMuteSelected(): Boolean {
        return selectedItems.any { model -> model.canBeMuted() }
    }

    fun canDeleteSelected(): Boolean {
        return selectedItems.any { model -> model.canBeDeleted() }
    }

    fun canArchiveSelected(): Boolean {
        // Archiving needs the feature flag and every selected chat to be archivable. Mute and
        // delete need only one eligible chat.
        return isSupportArchiveChats && selectedItems.all { model -> model.canBeArchived() }
    }

    fun canOnlyLeave(items: List<RecentModel>): Boolean {
        return items.all { model -> model.canOnlyLeave() }
    }

    fun canOnlyCancelRequest(items: List<RecentModel>): Boolean {
        return items.all { model -> model.waitingForJoinApprove == 1 }
    }

    val selectedItems: MutableList<RecentModel> = mutableListOf()
    val selectedItemsLiveData: MutableLiveData<List<RecentModel>> =
        MutableLiveData(selectedItems)

    fun setSelect(item: RecentModel) {
        // Toggles selection by _id: a selected item is removed, an unselected one is added.
        val removed = selectedItems.removeIf {
            it._id == item._id
        }

        if (!removed) {
            selectedItems.add(item)
        }

        // The same list instance is posted each time, so observers get the live list.
        selectedItemsLiveData.postValue(selectedItems)
    }

    fun unSelectAll() {
        selectedItems.clear()
        selectedItemsLiveData.postValue(selectedItems)
    }

    /**
     * Swaps each selected item for its fresh copy by _id. Selected items missing from the new list
     * are kept as they are.
     */
    fun updateSelectedRecentOnDataChanged(list: List<RecentModel>?) {
        if (list != null) {
            if (selectedItems.isNotEmpty()) {
                for (i in selectedItems.indices) {
                    val selectedId = selectedItems[i]._id
                    val newItem = list.firstOrNull { e -> e._id == selectedId }

                    if (newItem != null) {
                        selectedItems[i] = newItem
                    }
                }
            }

            selectedItemsLiveData.postValue(selectedItems)
        }
    }

    private fun updateSelectedRecentOnDataDelete(roomId: String) {
        removeSelectedItem(roomId)
    }

    fun removeSelectedItem(roomId: String) {
        // Removes by roomId, so every selected recent of that room goes.
        selectedItems.removeIf { recentModel ->
            recentModel.roomId == roomId
        }

        selectedItemsLiveData.postValue(selectedItems)
    }

    fun updateList() {
        updateList.call()
    }

    private fun sendAddToArchive(model: ArchiveRequest, onResult: (Boolean) -> Unit) {
        UserSingleton.GetRoomRetroApiInterface().addToArchive(
            model,
            LoginSettings.GetUserToken()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = {
                LogCS.d(TAG, "addToArchive(): ${it.code()}")
                if (it.isSuccessful) {
                    archiveStateEvent.postValue(
                        ArchiveStateEvent.Confirm(
                            model.roomIds,
                            true
                        )
                    )
                    onResult(true)
                } else {
                    archiveStateEvent.postValue(
                        ArchiveStateEvent.Error(
                            model.roomIds,
                            true
                        )
                    )
                    onResult(false)
                }
            }, onError = {
                it.printStackTrace()
                archiveStateEvent.postValue(
                    ArchiveStateEvent.Error(
                        model.roomIds,
                        true
                    )
                )
                onResult(false)
            })
    }

    private fun sendUnarchive(model: ArchiveRequest, onResult: (Boolean) -> Unit) {
        UserSingleton.GetRoomRetroApiInterface().unarchive(
            model,
            LoginSettings.GetUserToken()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = {
                LogCS.d(TAG, "unarchive(): ${it.code()}")
                if (it.isSuccessful) {
                    archiveStateEvent.postValue(
                        ArchiveStateEvent.Confirm(
                            model.roomIds,
                            false
                        )
                    )
                    onResult(true)
                } else {
                    archiveStateEvent.postValue(
                        ArchiveStateEvent.Error(
                            model.roomIds,
                            true
                        )
                    )
                    onResult(false)
                }
            }, onError = {
                it.printStackTrace()
                archiveStateEvent.postValue(
                    ArchiveStateEvent.Error(
                        model.roomIds,
                        true
                    )
                )
                onResult(false)
            })
    }

    fun archivedChat(item: RecentModel, onResult: (Boolean) -> Unit = {}) {
        // isArchive 0 archives; any other value unarchives.
        if (item.isArchive == 0)//Add to archive
        {
            addToArchive(item.roomId, onResult)
        }
        else {
            unarchive(listOf(item.roomId), onResult)
        }
    }

    fun addToArchive(roomId: String? = null, onResult: (Boolean) -> Unit = {}) {
        // An explicit id wins; otherwise the distinct roomIds of the selection are used. An empty
        // result returns without a request.
        val roomIds =
            roomId?.let { listOf(it) } ?: selectedItems.mapNotNull { it.roomId }.distinct()
                .ifEmpty { return }
        sendAddToArchive(ArchiveRequest(roomIds), onResult)
    }

    /**
     * pass specific ids to unarchive
     * @param roomIds -will try to unarchive selected chats if null
     */
    fun unarchive(roomIds: List<String>? = null, onResult: (Boolean) -> Unit = {}) {
        (roomIds.takeIf { !it.isNullOrEmpty() }
            ?: selectedItems.mapNotNull { it.roomId }.distinct().ifEmpty { return }).let { ids ->
            sendUnarchive(ArchiveRequest(ids), onResult)
        }
    }

    /**
     *    Спрашиваем сервер об актуальных статусах для приватных чатов и обновляем локально
     */
    fun updateStatusPrivateChats() {
        LogCS.d(TAG, "updateStatusPrivateChats()")
        viewModelScope.launch {
            try {
                val ids = recentDao.getAllPrivateChatIds()
                // No private chats means no request.
                if (ids.isEmpty()) return@launch
                val result = UserSingleton.GetUsersRetroApiInterface()
                    .getUserStatus(ids, LoginSettings.GetUserToken())
                recentDao.updateUsersStatus(result.data)
            } catch (e: Throwable) {
                LogCS.i(TAG, "updateStatusPrivateChats(): error -> $e")
            }

        }
    }

}
