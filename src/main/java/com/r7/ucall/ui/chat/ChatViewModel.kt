/*
 * Keeps one chat screen's message list in step with the local message table and the server, and
 * turns user actions into server requests, socket emits or jobs for the shared message processor.
 * Server pages fetched by loadMessages and goToMessage pass through saveMessages into the table,
 * and the table's LiveData feeds messagesLiveData through a mediator that drops rows marked as
 * deleted and sorts what is left. New sends go through enqueue to the message processor, while
 * replies go through MessageSender. Server events arrive on RxBus on the main thread and are
 * routed by type to handlers that write to the table or to LiveData, mostly only when their room
 * matches chatId. init(chatId) must run before the loading calls and before membersManager is
 * first read, since both depend on chatId being set.
 */
package com.r7.ucall.ui.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.map
import com.google.gson.Gson
import com.r7.ucall.MainApp
import com.r7.ucall.db.MessageDao
import com.r7.ucall.db.ReactionDao
import com.r7.ucall.db.RecentDao
import com.r7.ucall.db.UserDao
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.FileMetaData
import com.r7.ucall.models.FileModel
import com.r7.ucall.models.FileModelDetails
import com.r7.ucall.models.LinkMetaDataModelV2
import com.r7.ucall.models.LocationModel
import com.r7.ucall.models.MediaImageDetails
import com.r7.ucall.models.MessageProcessingType
import com.r7.ucall.models.MessageToForwardVO
import com.r7.ucall.models.MuteRecentModel
import com.r7.ucall.models.SearchMessageDataResponse
import com.r7.ucall.models.Sticker
import com.r7.ucall.models.StickerCategory
import com.r7.ucall.models.UserActionData
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.chat.ChatActionModel
import com.r7.ucall.models.chat.FileAttachment
import com.r7.ucall.models.creator.EmitCallJsonCreator
import com.r7.ucall.models.creator.EmitJsonCreator
import com.r7.ucall.models.events.HistoryActionEvent
import com.r7.ucall.models.events.MessageReadEvent
import com.r7.ucall.models.events.MessageRecievedEvent
import com.r7.ucall.models.events.MessagesUpdatedEvent
import com.r7.ucall.models.events.OnlineStatusChange
import com.r7.ucall.models.events.ReactionsChangedEvent
import com.r7.ucall.models.events.RoomUsersChangedEvent
import com.r7.ucall.models.events.SubscribedToThread
import com.r7.ucall.models.events.UpdateThreadSizeEvent
import com.r7.ucall.models.events.UserUpdate
import com.r7.ucall.models.pin.PinnedMessageListChangedEvent
import com.r7.ucall.models.pin.PinnedMessageListData
import com.r7.ucall.models.pin.PinnedMessageShortEntry
import com.r7.ucall.models.post_models.ForwardMessageModel
import com.r7.ucall.models.post_models.JustMessageModel
import com.r7.ucall.models.reactions.ReactionDto
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.models.room_models.MessageRead
import com.r7.ucall.models.room_models.R7Document
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.models.socket_models.DraftMessageDetails
import com.r7.ucall.models.socket_models.MessageDeletedModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.MessageSender
import com.r7.ucall.socket.SocketCommand
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.chat.chat_managers.MembersManager
import com.r7.ucall.ui.chat.chat_managers.MessageActionManager
import com.r7.ucall.ui.chat.chat_managers.MessageActionState
import com.r7.ucall.ui.chat.chat_managers.RoomMembersModel
import com.r7.ucall.ui.chat.chat_managers.SearchFiltersManager
import com.r7.ucall.ui.chat.chat_managers.SearchModeManager
import com.r7.ucall.ui.chat.reactions.AvailableReaction
import com.r7.ucall.ui.chat.reactions.ReactionsRepository
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.ui.members.RoomMembersRepository
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.getFirstLinkFromString
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.SingleLiveEvent
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.cryptor.Cryptor
import com.r7.ucall.utils.extensions.models.toMessageToForwardVO
import com.r7.ucall.utils.imageUtils.ThumbUtils
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.kodein.di.generic.instance

/**
 * State and work of one chat screen: the chat's messages (kept in the message table and loaded
 * from the server page by page), sending, editing, deleting, forwarding, pinning and reacting,
 * the reply/edit/forward state of the input panel, search in the chat, the room's members and the
 * typing status of the others. ChatActivity, ChatSearchActivity and ChatPinnedActivity share it.
 */
class ChatViewModel : BaseViewModel<ChatViewModel>() {

    /**
     * Transfer progress (0..100) of one message, keyed by its local id while it is sent and by its
     * _id while it is downloaded.
     */
    data class ProgressPair(val localId: String, var progress: Int)

    /**
     * Photos loaded for the full-screen viewer, oldest first.
     */
    data class ImageViewerState(val list: List<Message>)

    /**
     * Injected through Kodein's instance() delegate, which resolves the object on first access
     * rather than at construction.
     */
    private val messageDao: MessageDao by instance()
    private val recentDao: RecentDao by instance()
    private val userDao: UserDao by instance()
    private val reactionDao: ReactionDao by instance()
    /**
     * The shared processor that queues sends, deletes, reactions and transfers. attachProgress,
     * downloadFile and destroy switch which progress LiveData it reports to.
     */
    private val messageProcessor: MessageProcessor by instance()

    /** Full id of the chat, with its type prefix ("1-…", "3-…", "4-…", "6-…"). */
    var chatId: String = ""

    /** Id of the recent entry: the other user's id in a private chat, else the room id. */
    var recentId: String? = null

    var chatType: Int = 1

    // ---------------------------------------------------------------------------------------
    // Messages

    private var messagesSource: LiveData<List<Message>>? = null
    /**
     * Gets one table query as its source at a time. init removes the old source before it adds a
     * new one, and each emission is filtered and sorted before it is published.
     */
    private val _messagesLiveData = MediatorLiveData<List<Message>>()

    /** The chat's messages, oldest first. */
    val messagesLiveData: LiveData<List<Message>> = _messagesLiveData

    /**
     * Set true when a page or jump request starts and set false when that request ends, whether it
     * succeeds or fails.
     */
    val loadingLiveData = MutableLiveData(false)
    /**
     * Carries localized texts for the file size limit and for failed forward or edit requests.
     * buildFileModel uses postValue, so it may also be set from a background thread.
     */
    val errorMessageLiveData = SingleLiveEvent<String>()

    /** A message that arrived from someone else while the chat was open. */
    val newMessageEvent = SingleLiveEvent<Message>()

    /** Id of the message the screen has to scroll to once it is in the list. */
    val scrollToMessageEvent = SingleLiveEvent<String>()

    /** A message was edited on the server and changed in place. */
    val messageEditedEvent = SingleLiveEvent<Message>()

    /**
     * Read receipts from RxBus whose room is this chat.
     */
    val messageReadLiveData = SingleLiveEvent<MessageRead>()

    /** Id of the first message of the chat, once the oldest page has been reached. */
    var firstMessageId: String? = null
    /**
     * Becomes false when an old-direction page comes back empty. loadLastMessages sets it true
     * again.
     */
    var hasOlderMessages = true
        private set
    /**
     * goToMessage sets it true when the jump loaded anything. It becomes false when a newer page
     * comes back empty, and loadLastMessages resets it.
     */
    var hasNewerMessages = false
        private set
    /**
     * Flags that keep only one request per direction running. loadMessages sets each flag and
     * clears it again on success and on error.
     */
    private var isLoadingOld = false
    private var isLoadingNew = false
    /** Id of the newest message loaded after a jump to an older message; newer pages start there. */
    private var newerAnchorId: String? = null

    /** Set when the screen has to scroll to a message found by search. */
    var scrollToTargetMessage = false

    // ---------------------------------------------------------------------------------------
    // Transfers

    val progressLiveData: MutableLiveData<ArrayList<ProgressPair>> = MutableLiveData(arrayListOf())

    // ---------------------------------------------------------------------------------------
    // Reply, edit, forward

    val messageActionManager = MessageActionManager()

    // ---------------------------------------------------------------------------------------
    // Pinned messages

    /** Short entries of the pinned messages, for the bar above the list. */
    val pinnedShortListLiveData = MutableLiveData<List<PinnedMessageShortEntry>>(emptyList())

    /** One page of full pinned messages, for ChatPinnedActivity. */
    val pinnedResultsLiveData = MutableLiveData<PinnedMessageListData?>()

    // ---------------------------------------------------------------------------------------
    // Search

    val searchFiltersManager = SearchFiltersManager()
    /**
     * Holds the search mode state that the search screens read.
     */
    val searchModeManager = SearchModeManager()
    /**
     * The last search page from searchInChat, or null after a failed request.
     */
    val searchResultsLiveData = MutableLiveData<SearchMessageDataResponse?>()

    // ---------------------------------------------------------------------------------------
    // Members

    private val roomMembersModel = RoomMembersModel()
    /**
     * Built once, on first access, with the chatId of that moment. A later init with another chat
     * does not rebuild it, so it must first be read after init.
     */
    val membersManager: MembersManager by lazy {
        MembersManager(RoomMembersRepository(chatId), roomMembersModel, viewModelScope)
    }
    /**
     * Exposes the member list kept by roomMembersModel, which submitRoomMembers, member events and
     * paging all update.
     */
    val userModelLiveData: LiveData<List<UserModel>> = roomMembersModel.userModelLiveData

    // ---------------------------------------------------------------------------------------
    // Typing and other actions of members

    private val chatActions = mutableListOf<ChatActionModel>()
    /**
     * Gets a fresh copy of chatActions after each change, so observers never hold the mutable list
     * itself.
     */
    val chatActionsLiveData = MutableLiveData<List<ChatActionModel>>(emptyList())

    /**
     * Online status changes from RxBus for any user, not only this chat's members.
     */
    val onlineStatusLiveData = SingleLiveEvent<OnlineStatusChange>()
    /**
     * User updates from RxBus, also not limited to this chat.
     */
    val userUpdateLiveData = SingleLiveEvent<UserUpdate>()

    /** The chat's recent entry as the server reports it. */
    val recentModelLiveData = MutableLiveData<RecentModel?>()

    // ---------------------------------------------------------------------------------------
    // Reactions

    val initialReactions = MutableLiveData<List<ReactionDto>>()
    /**
     * Lazy, so no repository is made until first use. Each reaction is wrapped as
     * AvailableReaction.Reaction and cast to the base type, so the paging data has the sealed type
     * the adapter takes.
     */
    val reactionsFlow: Flow<PagingData<AvailableReaction>> by lazy {
        // The flow builder runs its body once for each collector, so each collection calls
        // getPagedData again.
        kotlinx.coroutines.flow.flow {
            emitAll(ReactionsRepository(reactionDao).getPagedData())
        }.map { pagingData -> pagingData.map { AvailableReaction.Reaction(it) as AvailableReaction } }
    }

    // ---------------------------------------------------------------------------------------
    // Photo viewer

    val imageViewerState = MutableLiveData(ImageViewerState(emptyList()))
    /**
     * Position of the photo the viewer opened on. loadPhotos in the old direction adds the size of
     * the page it got, because older photos are inserted before it. For example, a start index of
     * 3 plus a full older page of 20 gives 23.
     */
    var startViewerIndex = 0
    /**
     * True while the last older page was full, meaning it held at least PHOTO_PAGE_SIZE items. A
     * shorter page means the start of the chat's photos was reached.
     */
    var shouldLoadOldPhotos = true
        private set
    /**
     * The same flag for newer photos, set from the size of each newer page.
     */
    var shouldLoadNewPhotos = true
        private set

    // ---------------------------------------------------------------------------------------
    // Stickers

    val stickersLiveData = MutableLiveData<List<StickerCategory>>()

    /**
     * One LiveData per thread room id. The same object is handed out on repeated subscriptions and
     * is filled by SubscribedToThread events.
     */
    private val threadSubscriptions = HashMap<String, MutableLiveData<SubscribedToThread>>()

    /**
     * Message _ids whose link preview was already asked for during this view model's life.
     * HashSet.add returns false for an id already present, so each message is requested at most
     * once.
     */
    private val linkMetaDataRequested = HashSet<String>()

    /**
     * Subscribes to RxBus when the view model is built, before init sets chatId. Handlers that
     * compare rooms with chatId ignore events until then, while online status and user updates
     * pass through at any time.
     */
    init {
        observeRxBusEvents()
    }

    /**
     * Binds the view model to one chat: the message list follows the chat's rows in the message
     * table, and transfer progress goes to this view model's LiveData.
     */
    fun init(chatId: String) {
        // A second call for the same chat, once it is bound, returns early. The source is not
        // added twice, and attachProgress is not run again here.
        if (this.chatId == chatId && messagesSource != null) return
        this.chatId = chatId
        // Without this removal, the mediator would go on taking the previous chat's rows as well.
        messagesSource?.let { _messagesLiveData.removeSource(it) }
        // A live query of this chat's rows; it emits again after each table change.
        val source = messageDao.getMessagesLiveData(chatId)
        messagesSource = source
        // Each emission drops rows whose markedAsDeleted is not 0 and orders the rest with
        // MessageCreatedComparator, so inserts from saveMessages or the processor show up here.
        _messagesLiveData.addSource(source) { list ->
            _messagesLiveData.value = list
                .filter { it.markedAsDeleted == 0 }
                .sortedWith(MessageCreatedComparator())
            // Runs over the whole emitted list, deleted rows included. loadLinkMetaDataIfNeed
            // itself skips rows that do not need a preview.
            list.forEach { loadLinkMetaDataIfNeed(it) }
        }
        // Binding a chat also makes this view model the processor's progress target.
        attachProgress()
    }

    /**
     * Loads the server's preview of a sent message's first link into its row, once per message.
     */
    private fun loadLinkMetaDataIfNeed(message: Message) {
        // Unsent rows and rows without a server _id are skipped, because the preview is stored by
        // _id. Rows without a link are skipped too.
        if (message.notSent == 1 || message._id.isNullOrEmpty() || !message.isContainsLink()) return
        // The || stops early, so add only runs, and only records the id, when the row lacks
        // metadata or is flagged for an update. A row that already has metadata and
        // needUpdateLinkMetaData false returns without being recorded.
        if ((message.linkMetaData != null && !message.needUpdateLinkMetaData) || !linkMetaDataRequested.add(message._id)) return
        // A SMART_LINK entity's url wins over the first link in the decrypted text. When neither
        // exists, nothing is requested, although the id is already in linkMetaDataRequested.
        val url = message.entities?.firstOrNull { it.type == EntityModel.Type.SMART_LINK.value }?.url
            ?: message.decryptedMessage.getFirstLinkFromString() ?: return
        // There is no observeOn, so the table write in onSuccess runs on the io thread. Empty or
        // null metadata is replaced by a model holding only requestUrl, so the row still gets a
        // stored value.
        disposables.add(
            UserSingleton.GetMessageRetroApiInterface()
                .getLinkPreviewDataV2(LoginSettings.GetApplicationToken(), url)
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onError = { LogCS.d(TAG, "loadLinkMetaDataIfNeed($url). Error: $it") },
                    onSuccess = {
                        val data = if (it.data.isEmptyOrNullMetaData()) LinkMetaDataModelV2(requestUrl = url) else it.data
                        messageDao.updateLinkMetaData(message._id, Gson().toJson(data), false)
                    }
                )
        )
    }

    /**
     * Makes the message processor report transfer progress to this view model. The screen in
     * front calls it again when it comes back.
     */
    fun attachProgress() {
        // Points the processor's progress reports at this view model's LiveData.
        messageProcessor.changeProgressLiveData(progressLiveData)
        // The first time, the LiveData starts with the processor's current list, so transfers
        // already running keep their progress. Without such a list it starts empty.
        if (progressLiveData.value == null) {
            progressLiveData.value = messageProcessor.fileProgress ?: arrayListOf()
        }
        // When the processor has no list yet, it takes this LiveData's list. For example, a fresh
        // processor with null fileProgress ends up using the same ArrayList as progressLiveData.
        if (messageProcessor.fileProgress == null) {
            messageProcessor.fileProgress = progressLiveData.value
        }
    }

    /**
     * Only detaches the processor when it still reports to this LiveData. If another view model
     * has attached since, its target is left in place.
     */
    override fun destroy() {
        super.destroy()
        if (messageProcessor.progressLiveData === progressLiveData) {
            messageProcessor.changeProgressLiveData(null)
        }
    }

    // ---------------------------------------------------------------------------------------
    // Chat info

    /**
     * The chat's recent entry from the server; the LiveData gets null when there is none or the
     * request fails.
     */
    fun getChatInfo(roomId: String): LiveData<RecentModel?> {
        // A new LiveData for each call; its value is set once, on the main thread.
        val result = MutableLiveData<RecentModel?>()
        requestChatInfo(roomId) { result.value = it }
        return result
    }

    /**
     * Loads this chat's recent entry into recentModelLiveData.
     */
    fun loadChatInfo() {
        // Results, including null on failure, arrive on the main thread.
        requestChatInfo(chatId) { recentModelLiveData.value = it }
    }

    /**
     * Calls onResult exactly once on the main thread: with the first entry of the response list,
     * with null when the list is missing or empty, or with null on error.
     */
    private fun requestChatInfo(roomId: String, onResult: (RecentModel?) -> Unit) {
        disposables.add(
            UserSingleton.GetRoomRetroApiInterface()
                .getChatInfo(roomId, LoginSettings.GetUserToken(), UserSingleton.getUUID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        LogCS.d(TAG, "getChatInfo($roomId). Error: $it")
                        onResult(null)
                    },
                    onSuccess = { response -> onResult(response.data?.list?.firstOrNull()) }
                )
        )
    }

    /**
     * Looks at the members already loaded first and falls back to the user table when the id is
     * not there.
     */
    fun getUserById(userId: String): UserModel? {
        return membersManager.getUsers().firstOrNull { it._id == userId } ?: userDao.getUserById(userId)
    }

    /**
     * Each call returns a new LiveData that gets the user, or null on error.
     */
    fun getUserDetails(userId: String): LiveData<UserModel?> {
        val result = MutableLiveData<UserModel?>()
        disposables.add(
            UserSingleton.GetUsersRetroApiInterface()
                .getUserDetailsData(userId, LoginSettings.GetUserToken(), UserSingleton.getUUID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { result.value = null },
                    onSuccess = { result.value = it.data }
                )
        )
        return result
    }

    /**
     * Searches the shown list first, which leaves out rows marked as deleted, and then the table.
     */
    fun getMessageById(messageId: String): Message? {
        return messagesLiveData.value?.firstOrNull { it._id == messageId } ?: messageDao.getMessageById(messageId)
    }

    // ---------------------------------------------------------------------------------------
    // Loading messages

    /**
     * Loads the newest page of the chat.
     */
    fun loadLastMessages() {
        // Resets paging so that the newest page starts a fresh window. "0" as the anchor with
        // DIRECTION_OLD is what asks for the newest page.
        hasOlderMessages = true
        hasNewerMessages = false
        newerAnchorId = null
        loadMessages("0", DIRECTION_OLD)
    }

    /**
     * Loads the page before the oldest message shown.
     */
    fun loadOlderMessages() {
        // Ignored while the start of the chat has been reached or an older page is already on its
        // way.
        if (!hasOlderMessages || isLoadingOld) return
        // The list is oldest first, so the first row with a server _id that is sent is the oldest
        // synced message. Local unsent rows are skipped because the server would not know their
        // ids.
        val oldest = messagesLiveData.value?.firstOrNull { !it._id.isNullOrEmpty() && it.notSent == 0 } ?: return
        loadMessages(oldest._id, DIRECTION_OLD)
    }

    /**
     * Loads the page after the newest message loaded around the last jump, when the list does not
     * reach the end.
     */
    fun loadNewerMessages() {
        // Ignored once the end is reached or while a newer page is loading.
        if (!hasNewerMessages || isLoadingNew) return
        // After a jump, newerAnchorId marks the last row loaded around the target, and paging
        // continues from there. Without it, the newest synced row in the list is used.
        val newest = newerAnchorId
            ?: messagesLiveData.value?.lastOrNull { !it._id.isNullOrEmpty() && it.notSent == 0 }?._id ?: return
        loadMessages(newest, DIRECTION_NEW)
    }

    /**
     * Brings the message into the list, loading the pages around it when it is not there, then
     * asks the screen to scroll to it.
     */
    fun goToMessage(messageId: String) {
        // When the target is already listed, no request is made and the screen scrolls at once.
        if (messagesLiveData.value?.any { it._id == messageId } == true) {
            scrollToMessageEvent.value = messageId
            return
        }
        // Fetches the older and the newer page around the target together. zipWith waits for both,
        // and if either fails the whole jump fails and only loading is reset.
        loadingLiveData.value = true
        val api = UserSingleton.GetOSRetroApiInterface()
        val token = LoginSettings.GetUserToken()
        val uuid = UserSingleton.getUUID()
        disposables.add(
            api.getMessagesAsync(chatId, messageId, DIRECTION_OLD, token, uuid)
                .zipWith(api.getMessagesAsync(chatId, messageId, DIRECTION_NEW, token, uuid)) { old, new ->
                    val list = ArrayList<Message>()
                    // A response without data or messages adds nothing to the combined list.
                    old.data?.messages?.let { list.addAll(it) }
                    new.data?.messages?.let { list.addAll(it) }
                    list
                }
                .map { list ->
                    saveMessages(list)
                    list
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        loadingLiveData.value = false
                        LogCS.d(TAG, "goToMessage($messageId). Error: $it")
                    },
                    onSuccess = {
                        loadingLiveData.value = false
                        hasNewerMessages = it.isNotEmpty()
                        newerAnchorId = it.maxByOrNull { m -> m.created }?._id
                        scrollToMessageEvent.value = messageId
                    }
                )
        )
    }

    /**
     * Fetches one page anchored at lastMessageId in the given direction and writes it to the
     * table. The list on screen updates through the table query, not from this result.
     */
    private fun loadMessages(lastMessageId: String, direction: String) {
        // Nothing is fetched before init has set a chat.
        if (chatId.isEmpty()) return
        // Only the flag of the requested direction is set. goToMessage sets neither.
        if (direction == DIRECTION_OLD) isLoadingOld = true else isLoadingNew = true
        loadingLiveData.value = true
        disposables.add(
            UserSingleton.GetOSRetroApiInterface()
                .getMessagesAsync(chatId, lastMessageId, direction, LoginSettings.GetUserToken(), UserSingleton.getUUID())
                .map { response ->
                    val list = response.data?.messages ?: emptyList()
                    // Saved on the io thread before the result reaches the main thread.
                    saveMessages(list)
                    list
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        LogCS.d(TAG, "loadMessages($lastMessageId, $direction). Error: $it")
                        if (direction == DIRECTION_OLD) isLoadingOld = false else isLoadingNew = false
                        loadingLiveData.value = false
                    },
                    onSuccess = { list ->
                        LogCS.d(TAG, "loadMessages($lastMessageId, $direction). Count: ${list.size}")
                        if (direction == DIRECTION_OLD) {
                            // An empty older page marks the start of the chat. The first row
                            // shown, sent or not, becomes firstMessageId.
                            isLoadingOld = false
                            if (list.isEmpty()) {
                                hasOlderMessages = false
                                firstMessageId = messagesLiveData.value?.firstOrNull()?._id ?: list.minByOrNull { it.created }?._id
                            }
                        } else {
                            // An empty newer page ends forward paging. Otherwise the anchor moves
                            // to the page's newest message, so a page created at 100, 200 and 300
                            // moves it to the one created at 300.
                            isLoadingNew = false
                            if (list.isEmpty()) hasNewerMessages = false
                            else newerAnchorId = list.maxByOrNull { it.created }?._id ?: newerAnchorId
                        }
                        loadingLiveData.value = false
                    }
                )
        )
    }

    /**
     * Writes server messages into the message table. An own message whose local row (same localID,
     * another _id) is still being sent is left out: the send merges the server's copy into that
     * row, and a page that came between the server storing the send and that merge would
     * otherwise add it as a second row. Merged rows carry the server's _id and are updated.
     */
    private fun saveMessages(messages: List<Message>) {
        // blockingGet waits for the table query, so every caller here runs saveMessages on the io
        // scheduler. Example: an own message with localID L and _id S is dropped when the row for
        // L has _id T, but kept and written when that row already has _id S.
        val me = myId
        val list = messages.filterNot { message ->
            message.userID == me && !message.localID.isNullOrEmpty() &&
                messageDao.getMessageByLocalID(message.localID).blockingGet()?.let { it._id != message._id } == true
        }
        list.forEach { message ->
            if (message.roomID == null) message.roomID = chatId
            // seenByCount is only ever raised to the size of seenBy. A count of 1 with three
            // readers listed becomes 3.
            if (message.seenBy != null && message.seenByCount < message.seenBy.size) {
                message.seenByCount = message.seenBy.size
            }
            // Rows keep the text decrypted, as the message processor stores them.
            if (message.type != 4 && message.type != 5) {
                message.message = message.decryptedMessage
            }
            // Set for every saved row, because the text is stored decrypted or as it came.
            message.messageEncrypted = false
        }
        // An empty list, for example when every message was left out, writes nothing.
        if (list.isNotEmpty()) messageDao.insertAll(list)
    }

    /**
     * Tells the server that the messages up to this one were read.
     */
    fun readMessage(message: Message) {
        // Messages without a server _id and this user's own messages are not reported.
        if (message._id.isNullOrEmpty() || message.userID == UserSingleton.getInstance().user._id) return
        // The socket tells the server the read position.
        SocketManager.getInstance().readMessage(message)
        // Marks the chat's recent entry as seen on the io thread. The subscription is not kept in
        // disposables, so clearing the view model does not stop it.
        Completable.fromAction {
            recentDao.makeRecentModelSeenByMeWithRoomId(chatId)
        }.subscribeOn(Schedulers.io()).subscribeBy(onError = { it.printStackTrace() })
    }

    // ---------------------------------------------------------------------------------------
    // Sending

    private val myId: String
        get() = UserSingleton.getInstance().user._id

    /**
     * Marks the message unsent and stamps it with the local clock, then hands it with the message
     * table to the processor on the io thread. The subscription is not kept in disposables.
     */
    private fun enqueue(message: Message, mst: MessageProcessingType = MessageProcessingType.Send, forward: Boolean = false) {
        message.notSent = 1
        message.created = System.currentTimeMillis()
        Completable.fromAction {
            messageProcessor.addMessageToProcessAndCache(message, messageDao, mst, forward)
        }
            .subscribeOn(Schedulers.io())
            .subscribeBy(onError = { LogCS.d(TAG, "enqueue(). Error: $it") })
    }

    /**
     * Sends the text typed in the input panel. With a reply id set the text goes as a reply; with
     * forward messages set, they follow the text.
     */
    fun sendMessage(text: String, entities: List<EntityModel>, silent: Boolean = false) {
        // The panel state is read once, so the clearing below does not affect what is sent.
        val state = messageActionManager.current
        if (text.isNotBlank()) {
            // A reply id whose message is found neither in the list nor in the table falls back to
            // a plain text send.
            if (state.replyMessageId.isNotEmpty()) {
                val replied = getMessageById(state.replyMessageId)
                if (replied != null) {
                    replyMessage(replied, text, entities, silent, null)
                } else {
                    sendTextMessage(text, entities, silent)
                }
            } else {
                sendTextMessage(text, entities, silent)
            }
        }
        // Forwards go out after the text, and also when the text is blank.
        if (state.forwardMessages.isNotEmpty()) {
            forwardMessages(state.forwardMessages, silent)
        }
        // Reply and forward state are cleared and an empty draft is saved whatever was sent.
        // updateDraft only emits when a draft had been saved before.
        messageActionManager.clearReplyId()
        messageActionManager.setForwardMessages(ArrayList())
        updateDraft("", emptyList())
    }

    /**
     * Type 1 is plain text.
     */
    private fun sendTextMessage(text: String, entities: List<EntityModel>, silent: Boolean) {
        val message = Message()
        message.fillMessageForSend(myId, text, 1, null, null, chatId, recentId, silent)
        // Entities are copied into a new ArrayList, so later changes to the caller's list do not
        // reach the queued message.
        if (entities.isNotEmpty()) {
            message.entities = ArrayList(entities)
        }
        enqueue(message)
    }

    /**
     * Reply to a message with text and, optionally, a file.
     */
    fun replyMessage(
        replied: Message,
        text: String,
        entities: List<EntityModel>,
        silent: Boolean,
        attachment: FileAttachment?
    ) {
        // Sends the replied message's author, shortened text and created time, the last as a
        // string, so the server can show the quote.
        val repliedText = replyPreviewText(replied)
        // Replies go through MessageSender rather than enqueue, so they are not stamped as unsent
        // here.
        MessageSender.replyMessage(
            chatId,
            recentId,
            replied._id,
            text,
            entities,
            replied.user?.name ?: "",
            repliedText,
            replied.created.toString(),
            silent,
            attachment
        )
    }

    /**
     * A reply whose body is an R7 document.
     */
    fun replyR7Message(replied: Message, r7Document: R7Document, replyText: String) {
        // The body is only the document, wrapped as a FileAttachment of type 4. replyText is
        // passed as given, without replyPreviewText shortening.
        MessageSender.replyMessage(
            chatId,
            recentId,
            replied._id,
            "",
            listOf(),
            replied.user?.name ?: "",
            replyText,
            replied.created.toString(),
            false,
            FileAttachment("", "", 4, r7Document)
        )
    }

    /**
     * A null text gives "". A text longer than 23 characters keeps its first 23 and gets "...", so
     * 30 characters become 26.
     */
    private fun replyPreviewText(replied: Message): String {
        val text = replied.decryptedMessage ?: ""
        return if (text.length > 23) text.substring(0, 23) + "..." else text
    }

    /**
     * Sends a contact as its vCard text.
     */
    fun sendContact(vCard: String) {
        // Type 4 marks a contact; its vCard text is the message.
        val message = Message()
        message.fillMessageForSend(myId, vCard, 4, null, null, chatId, recentId, false)
        enqueue(message)
    }

    /**
     * Sends a contact as a reply to the message with replyId.
     */
    fun replyContact(replyId: String, vCard: String, replyText: String, silent: Boolean) {
        // The replied message may be missing. Then the author name is "" and the current time
        // stands in for its created time.
        val replied = getMessageById(replyId)
        val message = Message()
        message.fillMessageForReply(
            myId,
            chatId,
            recentId,
            vCard,
            4,
            null,
            null,
            replyId,
            replied?.user?.name ?: "",
            replyText,
            (replied?.created ?: System.currentTimeMillis()).toString(),
            silent,
            null
        )
        // Unlike replyMessage, this reply is queued through enqueue, after the reply state is
        // cleared.
        messageActionManager.clearReplyId()
        enqueue(message)
    }

    /**
     * A sticker without fullPic sends nothing. Otherwise it goes as type 5 with the url as its
     * text.
     */
    fun sendSticker(sticker: Sticker) {
        val url = sticker.fullPic ?: return
        val message = Message()
        message.fillMessageForSend(myId, url, 5, null, null, chatId, recentId, false)
        enqueue(message)
    }

    /**
     * Type 3 with empty text; the coordinates travel in location.
     */
    fun sendLocation(latitude: Double, longitude: Double, silent: Boolean) {
        val message = Message()
        message.fillMessageForSend(myId, "", 3, null, null, chatId, recentId, silent)
        message.location = LocationModel().apply {
            lat = latitude
            lng = longitude
        }
        enqueue(message)
    }

    /**
     * Sends a file; with a reply id set it goes as a reply. Attachment types: 1 image, 2 audio,
     * 3 video, 5 voice message, anything else a plain file.
     */
    fun sendFile(attachment: FileAttachment, text: String = "", silent: Boolean = false) {
        // The reply id is cleared whether or not its message is found. A found message makes this
        // a reply with the attachment, and the method returns.
        val replyId = messageActionManager.current.replyMessageId
        if (replyId.isNotEmpty()) {
            val replied = getMessageById(replyId)
            messageActionManager.clearReplyId()
            if (replied != null) {
                replyMessage(replied, text, emptyList(), silent, attachment)
                return
            }
        }
        // null means the file was over the size limit and the error was already posted, so nothing
        // is sent.
        val fileModel = buildFileModel(attachment) ?: return
        // A voice attachment (type 5) becomes message type 8, and every other file becomes type 2.
        val type = if (attachment.type == 5) 8 else 2
        val message = Message()
        message.fillMessageForSend(myId, text, type, fileModel, null, chatId, recentId, silent)
        // UploadFile makes the processor upload the file before it sends the message.
        enqueue(message, MessageProcessingType.UploadFile)
    }

    /**
     * Sends a created R7 document.
     */
    fun sendR7Document(r7Document: R7Document) {
        // Type 7 marks an R7 document.
        val message = Message()
        message.fillR7DocumentMessageForSend(myId, "", 7, chatId, recentId, false, r7Document)
        enqueue(message)
    }

    /**
     * Describes a local file for upload, or returns null when it is too large. Attachment types
     * map to file types 4 image, 1 audio, 2 video, 5 voice and 3 for anything else, so a video
     * attachment (3) gets fileType 2.
     */
    private fun buildFileModel(attachment: FileAttachment): FileModel? {
        val path = attachment.path
        val fileType = when (attachment.type) {
            1 -> 4
            2 -> 1
            3 -> 2
            5 -> 5
            else -> 3
        }
        val mime = MessageSender.decodeContentType(fileType, path)
        val file = File(path)
        // File.length() is 0 for a path that does not exist, so such a file passes the size check.
        val size = file.length()
        // Files at or above MAX_FILE_SIZE are refused. postValue is used because this may run off
        // the main thread.
        if (size >= MessageProcessor.MAX_FILE_SIZE) {
            errorMessageLiveData.postValue(MainApp.appContextLocale.getString(com.r7.ucall.R.string.error_file_size_limit))
            return null
        }
        val details = FileModelDetails()
        details.mimeType = mime
        // id holds the absolute local path until the upload succeeds.
        details.id = file.absolutePath
        details.uploadFileSuccess = false
        // The caller's name wins, and the file's own name is used when it is empty.
        details.originalName = if (attachment.originalName.isNotEmpty()) attachment.originalName else file.name
        details.size = size.toString()
        val fileModel = FileModel()
        fileModel.file = details
        fileModel.fileType = fileType
        when (fileType) {
            // Audio and voice files get audio metadata, with its mime type overwritten by the one
            // computed above. null metadata is stored as null.
            1, 5 -> {
                val metaData: FileMetaData? = Utils.getAudioMetaData(path)
                metaData?.mimeType = mime
                fileModel.metaData = metaData
            }

            // The thumbnail is created before its path is derived and read. When video metadata is
            // null, the model gets no metadata and no preview path.
            2 -> {
                ThumbUtils.createVideoThumb(path)
                val previewPath = ThumbUtils.getVideoThumbPathFromOriginal(path)
                val metaData: FileMetaData? = Utils.getVideoMetaData(path)
                if (metaData != null) {
                    metaData.uploadFileSuccess = false
                    metaData.videoPreviewUri = previewPath
                    metaData.frame = Utils.getPhotoFileFrame(android.net.Uri.parse(previewPath))
                }
                fileModel.metaData = metaData
            }

            // Images get their frame from the original, then a thumbnail. createThumbFromPhoto
            // must run first, or the thumbnail's length and frame would be read from a file that
            // does not exist yet.
            4 -> {
                details.frame = Utils.getPhotoFileFrame(android.net.Uri.parse(path))
                Utils.createThumbFromPhoto(path)
                val thumbPath = ThumbUtils.getThumbPathFromOriginal(path)
                val thumbFile = File(thumbPath)
                val thumb = FileModelDetails()
                thumb.mimeType = mime
                thumb.id = thumbFile.absolutePath
                thumb.uploadFileSuccess = false
                thumb.originalName = thumbFile.name
                thumb.frame = Utils.getPhotoFileFrame(android.net.Uri.parse(thumbPath))
                thumb.size = thumbFile.length().toString()
                fileModel.thumb = thumb
            }
        }
        return fileModel
    }

    /**
     * Forwards the messages into this chat with their authors; the server makes the copies and
     * sends them back as new messages.
     */
    fun forwardMessages(messages: List<MessageToForwardVO>, silent: Boolean = false) {
        // An empty list sends nothing.
        if (messages.isEmpty()) return
        // Sorting by created keeps the originals' order in the target chat.
        val ordered = messages.sortedBy { it.created }
        val first = ordered.first()
        val message = Message()
        // The carrier message takes the first original's text, type and file.
        message.fillMessageForSend(myId, first.message, first.messageType, first.fileModel, null, chatId, recentId, silent)
        message.senderType = 2
        // Message ids and fresh 32-character local ids are listed in the same order, one local id
        // per forwarded message.
        message.forwardToMessageId = ArrayList(ordered.map { it.id })
        message.forwardToLocalId = ArrayList(ordered.map { Utils.generateRandomString(32) })
        // forward = true tells the processor to send the message as a forward.
        enqueue(message, MessageProcessingType.Send, true)
    }

    /**
     * Adds the messages to this user's saved messages.
     */
    fun forwardToFavorites(messages: List<Message>) {
        // An empty list makes no request.
        if (messages.isEmpty()) return
        val model = ForwardMessageModel()
        // Ids go sorted by created. Each gets a random 32-character local id.
        model.roomID = Utils.generateFavoritesId()
        model.id = ArrayList(messages.sortedBy { it.created }.map { it._id })
        model.localID = ArrayList(messages.map { Utils.generateRandomString(32) })
        disposables.add(
            UserSingleton.GetOSRetroApiInterface()
                .forwardMessages(LoginSettings.GetUserToken(), model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        LogCS.d(TAG, "forwardToFavorites(). Error: $it")
                        errorMessageLiveData.value = MainApp.appContextLocale.getString(com.r7.ucall.R.string.toast_an_error_has_occurred)
                    },
                    onSuccess = { LogCS.d(TAG, "forwardToFavorites(). Code: ${it.code}") }
                )
        )
    }

    /**
     * Forward list from full messages (as other screens hand them over).
     */
    fun setForwardMessages(messages: List<Message>?, forwardMessages: List<MessageToForwardVO>?) {
        // Converted full messages come first, followed by the forward items given, and the
        // combined list replaces the current forward list.
        val list = ArrayList<MessageToForwardVO>()
        messages?.forEach { list.add(it.toMessageToForwardVO()) }
        forwardMessages?.let { list.addAll(it) }
        messageActionManager.setForwardMessages(list)
    }

    // ---------------------------------------------------------------------------------------
    // Reply / edit / forward state

    fun setReplyMessage(message: Message) {
        // copy keeps the other fields, so setting a reply leaves any edit id and forward list in
        // place.
        messageActionManager.current = messageActionManager.current.copy(replyMessageId = message._id)
    }

    fun setEditMessage(message: Message) {
        messageActionManager.current = messageActionManager.current.copy(editMessageId = message._id)
    }

    /**
     * Saves the current reply/edit/forward state for a later restore and clears it.
     */
    fun saveAndClearState(canRestore: Boolean) {
        // The forward list is copied into a new ArrayList for the saved state, so later changes to
        // the current list do not alter it.
        messageActionManager.saveAndClear(canRestore, ArrayList(messageActionManager.current.forwardMessages))
    }

    fun restoreState(): MessageActionState {
        return messageActionManager.restore()
    }

    /**
     * Saves a new text for the message being edited.
     */
    fun editMessage(messageId: String, text: String, entities: List<EntityModel>) {
        // Edit mode ends before the request, even if it fails.
        messageActionManager.clearEditId()
        disposables.add(
            UserSingleton.GetOSRetroApiInterface()
                .editMessage(messageId, JustMessageModel(Cryptor.getInstance().encryptString(text), entities), LoginSettings.GetUserToken(), UserSingleton.getUUID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        LogCS.d(TAG, "editMessage($messageId). Error: $it")
                        errorMessageLiveData.value = MainApp.appContextLocale.getString(com.r7.ucall.R.string.toast_an_error_has_occurred)
                    },
                    onNext = {
                        Completable.fromAction {
                            // Runs only after the server accepts the edit. A row that is not in
                            // the table is left alone.
                            val message = messageDao.getMessageById(messageId) ?: return@fromAction
                            // The row gets the plain text and a new lastUpdated, and
                            // insertWithTrueEncoding writes it back.
                            message.message = text
                            message.entities = ArrayList(entities)
                            message.lastUpdated = System.currentTimeMillis()
                            messageProcessor.insertWithTrueEncoding(messageDao, message, false)
                        }.subscribeOn(Schedulers.io()).subscribeBy(onError = { e -> e.printStackTrace() })
                    }
                )
        )
    }

    /**
     * Saves the text typed but not sent, with the reply and forward state, as the chat's draft.
     */
    fun updateDraft(text: String, entities: List<EntityModel>) {
        // No draft is kept before a chat is bound.
        if (chatId.isEmpty()) return
        val state = messageActionManager.current
        // An empty reply id, empty forward list and empty entities become null, so an untouched
        // panel gives an empty draft.
        val draft = DraftMessageDetails(
            text,
            state.replyMessageId.ifEmpty { null },
            null,
            state.forwardMessages.map { it.id }.ifEmpty { null },
            null,
            entities.ifEmpty { null }
        )
        // An empty draft becomes null, which stands for "no draft". Example: with lastDraft null
        // and empty text, toSave is null, the check below is true and nothing is sent.
        val toSave = if (draft.isEmpty()) null else draft
        // Nothing is sent while the draft is the one last saved.
        if (toSave?.hasSameContent(lastDraft) ?: (lastDraft == null)) return
        // Recorded before the emit, so the same draft is not sent again even if the emit has no
        // effect.
        lastDraft = toSave
        // The socket gets the draft, or null to clear it.
        SocketManager.getInstance().emitEnterpriseMessage("draft", EmitJsonCreator.createEmitDraftMessage(chatId, toSave))
        val id = recentIdForDraft()
        Completable.fromAction {
            // Stored on the recent entry on the io thread, with the current time.
            recentDao.updateRecentDraftMessage(id, toSave, System.currentTimeMillis())
        }.subscribeOn(Schedulers.io()).subscribeBy(onError = { it.printStackTrace() })
    }

    /** The draft last saved for this chat. */
    var lastDraft: DraftMessageDetails? = null

    /**
     * Uses the server's recent _id when loaded, then recentId, then chatId.
     */
    private fun recentIdForDraft(): String = recentModelLiveData.value?._id ?: recentId ?: chatId

    /**
     * Turns the chat's notifications off or back on.
     */
    fun toggleMute() {
        // Does nothing until loadChatInfo has filled recentModelLiveData.
        val recent = recentModelLiveData.value ?: return
        // isMuted 1 means muted, so the request asks for the opposite state.
        val muted = recent.isMuted == 1
        val roomId = recent.roomId ?: chatId
        disposables.add(
            UserSingleton.GetRoomRetroApiInterface()
                .muteRecent(roomId, MuteRecentModel(if (muted) "unmute" else "mute", roomId, recent.chatType), LoginSettings.GetUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { LogCS.d(TAG, "toggleMute(). Error: $it") },
                    onSuccess = {
                        if (it.code == 1 || it.code == 200) {
                            // Codes 1 and 200 count as success. The same object is set again after
                            // the change so that observers are notified.
                            recent.isMuted = if (muted) 0 else 1
                            recentModelLiveData.value = recent
                        }
                    }
                )
        )
    }

    /** The request to join the room was withdrawn. */
    val joinRequestCanceledEvent = SingleLiveEvent<Boolean>()

    /**
     * The room id goes without its type prefix. The response's isSuccessful goes to
     * joinRequestCanceledEvent.
     */
    fun cancelRequestToJoin() {
        disposables.add(
            UserSingleton.GetRoomRetroApiInterface()
                .cancelRequestToJoinGroup(Utils.removeRoomTypePrefix(chatId), LoginSettings.GetUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { LogCS.d(TAG, "cancelRequestToJoin(). Error: $it") },
                    onSuccess = { joinRequestCanceledEvent.value = it.isSuccessful }
                )
        )
    }

    // ---------------------------------------------------------------------------------------
    // Deleting

    fun deleteMessage(message: Message, deleteForAll: Boolean) {
        // A single message goes through the list path.
        deleteMessages(listOf(message), deleteForAll)
    }

    /**
     * The processor makes the server request and updates the table on the io thread.
     */
    fun deleteMessages(messages: List<Message>, deleteForAll: Boolean) {
        Completable.fromAction {
            messageProcessor.deleteMessages(UserSingleton.GetOSRetroApiInterface(), messages, deleteForAll, messageDao)
        }
            .subscribeOn(Schedulers.io())
            .subscribeBy(onError = { LogCS.d(TAG, "deleteMessages(). Error: $it") })
    }

    // ---------------------------------------------------------------------------------------
    // Files

    fun downloadFile(message: Message, shouldNotify: Boolean = true) {
        // Logs the file's original name before the download starts.
        LogCS.d(TAG, "downloadFile(): ${message.file?.file?.originalName}")
        // Reattaches progress to this view model first, so a download started here reports here
        // even if another screen took the processor.
        messageProcessor.changeProgressLiveData(progressLiveData)
        messageProcessor.downloadFile(message, shouldNotify)
    }

    fun downloadCancel(message: Message) {
        messageProcessor.downloadCancel(message)
    }

    fun uploadCancel(message: Message) {
        messageProcessor.uploadCancel(message)
    }

    fun getR7DocumentLink(message: Message): MutableLiveData<String?> = MessageSender.getR7DocumentLink(message)

    fun getR7DocumentLocationLink(message: Message): MutableLiveData<String?> =
        MessageSender.getR7DocumentLocationLink(message)

    // ---------------------------------------------------------------------------------------
    // Reactions

    fun loadInitialReactions() {
        // Asks for page 1 with INITIAL_REACTIONS (6) entries on viewModelScope. On failure it only
        // logs, and initialReactions keeps its value.
        viewModelScope.launch {
            try {
                initialReactions.value = ReactionsRepository(reactionDao).getData(1, INITIAL_REACTIONS)
            } catch (e: Exception) {
                LogCS.d(TAG, "loadInitialReactions(). Error: $e")
            }
        }
    }

    fun addReaction(message: Message, reaction: ReactionDto) {
        Completable.fromAction {
            // Queued through the processor with the message table, on the io thread.
            messageProcessor.addReactionToQueue(message, reaction, messageDao)
        }.subscribeOn(Schedulers.io()).subscribeBy(onError = { it.printStackTrace() })
    }

    fun deleteReaction(message: Message, reaction: ReactionDto) {
        Completable.fromAction {
            // Queued the same way as addReaction.
            messageProcessor.deleteReactionToQueue(message, reaction, messageDao)
        }.subscribeOn(Schedulers.io()).subscribeBy(onError = { it.printStackTrace() })
    }

    // ---------------------------------------------------------------------------------------
    // Pinning

    /**
     * Pins the message for everyone in the chat or only for this user.
     */
    fun pinMessage(messageId: String, forAll: Boolean) {
        // Emits a one-item list with the forAll flag and false as the last argument. The new pin
        // list comes back through PinnedMessageListChangedEvent.
        SocketManager.getInstance().emitEnterpriseMessage("pinMessages",
            EmitCallJsonCreator.createEmitPinMessages(listOf(messageId), forAll, false))
    }

    fun unpinMessage(messageId: String) {
        // Emits the message id to the socket, whose answer comes back as a pinned list change
        // event.
        SocketManager.getInstance().emitEnterpriseMessage("unpinMessage",
            EmitCallJsonCreator.createEmitUnpinMessage(messageId))
    }

    /**
     * Loads the short entries of all pinned messages of the chat for the pinned bar.
     */
    fun loadPinnedShortList() {
        // Fetches page 1 of up to PINNED_SHORT_PAGE_SIZE (100) entries and publishes them oldest
        // first. It runs again on each pinned list change event for this chat.
        if (chatId.isEmpty()) return
        disposables.add(
            UserSingleton.GetMessageRetroApiInterface()
                .getPinnedMessageShortList(chatId, PINNED_SHORT_PAGE_SIZE, 1, LoginSettings.GetUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { LogCS.d(TAG, "loadPinnedShortList(). Error: $it") },
                    onNext = { response ->
                        pinnedShortListLiveData.value = response.data.list.sortedBy { it.created }
                    }
                )
        )
    }

    /**
     * Takes the chat id as an argument instead of using chatId. The page, or null on error, goes
     * to pinnedResultsLiveData.
     */
    fun getPinnedMessageList(chatId: String, size: Int, page: Int) {
        disposables.add(
            UserSingleton.GetMessageRetroApiInterface()
                .getPinnedMessageList(chatId, size, page, LoginSettings.GetUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        LogCS.d(TAG, "getPinnedMessageList(). Error: $it")
                        pinnedResultsLiveData.value = null
                    },
                    onNext = { response -> pinnedResultsLiveData.value = response.data }
                )
        )
    }

    // ---------------------------------------------------------------------------------------
    // Search

    fun searchInChat(
        roomId: String,
        message: String,
        userId: String?,
        startDate: Long?,
        endDate: Long?,
        searchSize: Int,
        searchPos: Int
    ) {
        // A null userId is sent as "". Each answer replaces searchResultsLiveData, and an error
        // sets it to null.
        disposables.add(
            UserSingleton.GetMessageRetroApiInterface()
                .searchMessages(roomId, message, userId ?: "", startDate, endDate, searchSize, searchPos, LoginSettings.GetUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        LogCS.d(TAG, "searchInChat(). Error: $it")
                        searchResultsLiveData.value = null
                    },
                    onNext = { searchResultsLiveData.value = it.data }
                )
        )
    }

    /**
     * The same search, answered on the calling thread.
     */
    fun searchInChatSync(
        roomId: String,
        message: String,
        userId: String?,
        startDate: Long?,
        endDate: Long?,
        searchSize: Int,
        searchPos: Int
    ): SearchMessageDataResponse? {
        // blockingFirst holds the calling thread until the first answer. Any exception, network
        // errors included, is logged and gives null.
        return try {
            UserSingleton.GetMessageRetroApiInterface()
                .searchMessages(roomId, message, userId ?: "", startDate, endDate, searchSize, searchPos, LoginSettings.GetUserToken())
                .blockingFirst()
                .data
        } catch (e: Exception) {
            LogCS.d(TAG, "searchInChatSync(). Error: $e")
            null
        }
    }

    // ---------------------------------------------------------------------------------------
    // Members

    fun submitRoomMembers(users: List<UserModel>) {
        // Hands a member list to roomMembersModel, which feeds userModelLiveData.
        roomMembersModel.submitItems(users)
    }

    fun nextMembersPage() {
        membersManager.nextPage()
    }

    fun nextSearchMembersPage(query: String) {
        membersManager.nextSearchPage(query)
    }

    fun exitMembersSearch() {
        roomMembersModel.exitSearch()
    }

    /**
     * Members whose name matches the text typed after "@".
     */
    fun getUsersForMention(query: String): List<UserModel> {
        // Leaves out this user and matches names case-insensitively. An empty query returns every
        // other member, and "an" matches "Anna".
        val me = myId
        return membersManager.getUsersForMention()
            .filter { it._id != me && (query.isEmpty() || it.name?.contains(query, true) == true) }
    }

    // ---------------------------------------------------------------------------------------
    // Typing

    /**
     * Reports this user's action in the chat ("typing", …) as started or stopped.
     */
    fun sendUserAction(action: String, command: String) {
        if (chatId.isEmpty()) return
        disposables.add(
            UserSingleton.GetOSRetroApiInterface()
                .postUserAction(LoginSettings.GetUserToken(), chatId, UserActionData(action, command, chatId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { LogCS.d(TAG, "sendUserAction(). Error: $it") }, onSuccess = {})
        )
    }

    /**
     * Ignores other chats and this user's own actions. There is one entry per user and action: the
     * old one is always removed, and it is added back with the current time only on "start".
     */
    private fun onHistoryAction(event: HistoryActionEvent) {
        if (event.roomID != chatId || event.userId == myId) return
        chatActions.removeAll { it.userId == event.userId && it.action == event.action }
        if (event.command == "start") {
            chatActions.add(ChatActionModel(event.roomID, event.userId, event.userName, event.action, System.currentTimeMillis()))
        }
        // Published as a copy of the list.
        chatActionsLiveData.value = chatActions.toList()
    }

    // ---------------------------------------------------------------------------------------
    // Threads

    /**
     * Subscribes to a thread's room; the LiveData gets the event once the server confirms.
     */
    fun sendSubscribeThread(threadRoomId: String): MutableLiveData<SubscribedToThread> {
        // The socket command is sent on every call, but the same LiveData is returned for the same
        // thread.
        val liveData = threadSubscriptions.getOrPut(threadRoomId) { MutableLiveData<SubscribedToThread>() }
        SocketCommand.SendSubscribeThread(threadRoomId)
        return liveData
    }

    fun onSocketEvent(event: SubscribedToThread) {
        // Events for threads never subscribed through sendSubscribeThread are dropped.
        threadSubscriptions[event.roomID]?.value = event
    }

    // ---------------------------------------------------------------------------------------
    // Photos

    /**
     * The photo's position among the chat's photos and the photos around it.
     */
    fun getInitialPhotos(messageId: String): LiveData<Pair<MediaImageDetails, List<Message>>?> {
        // Fetches the media details, then up to PHOTO_PAGE_SIZE older and newer photos around the
        // message, one request after another. The merged list is deduplicated by _id and sorted.
        // Any failure, or missing details, gives null.
        val result = MutableLiveData<Pair<MediaImageDetails, List<Message>>?>()
        viewModelScope.launch {
            try {
                val token = LoginSettings.GetUserToken()
                val api = UserSingleton.GetRoomRetroApiInterface()
                val details = api.getMediaDetails(token, messageId).data
                if (details == null) {
                    result.value = null
                    return@launch
                }
                val older = api.getMessagesByTypeV2(token, chatId, messageId, DIRECTION_OLD, PHOTO_TYPE, PHOTO_PAGE_SIZE).data?.messages.orEmpty()
                val newer = api.getMessagesByTypeV2(token, chatId, messageId, DIRECTION_NEW, PHOTO_TYPE, PHOTO_PAGE_SIZE).data?.messages.orEmpty()
                val list = (older + details.message + newer)
                    .distinctBy { it._id }
                    .sortedWith(MessageCreatedComparator())
                // A full page means more may exist. With 20 older and 5 newer photos, only older
                // loading stays on.
                shouldLoadOldPhotos = older.size >= PHOTO_PAGE_SIZE
                shouldLoadNewPhotos = newer.size >= PHOTO_PAGE_SIZE
                imageViewerState.value = ImageViewerState(list)
                result.value = Pair(details, list)
            } catch (e: Exception) {
                LogCS.d(TAG, "getInitialPhotos($messageId). Error: $e")
                result.value = null
            }
        }
        return result
    }

    fun loadPrevPhotos(position: Int, messageId: String) {
        // Loads older photos before messageId.
        loadPhotos(messageId, DIRECTION_OLD)
    }

    fun loadNextPhotos(messageId: String) {
        // Loads newer photos after messageId.
        loadPhotos(messageId, DIRECTION_NEW)
    }

    /**
     * Merges one page into the viewer list, removing duplicates by _id and keeping created order.
     * On error the list, flags and index stay as they were.
     */
    private fun loadPhotos(messageId: String, direction: String) {
        viewModelScope.launch {
            try {
                val page = UserSingleton.GetRoomRetroApiInterface()
                    .getMessagesByTypeV2(LoginSettings.GetUserToken(), chatId, messageId, direction, PHOTO_TYPE, PHOTO_PAGE_SIZE)
                    .data?.messages.orEmpty()
                if (direction == DIRECTION_OLD) {
                    shouldLoadOldPhotos = page.size >= PHOTO_PAGE_SIZE
                    // Older photos land before the current one, so the start index moves by the
                    // page size.
                    startViewerIndex += page.size
                } else {
                    shouldLoadNewPhotos = page.size >= PHOTO_PAGE_SIZE
                }
                val list = (imageViewerState.value?.list.orEmpty() + page)
                    .distinctBy { it._id }
                    .sortedWith(MessageCreatedComparator())
                imageViewerState.value = ImageViewerState(list)
            } catch (e: Exception) {
                LogCS.d(TAG, "loadPhotos($messageId, $direction). Error: $e")
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Stickers

    fun loadStickers() {
        // Missing data publishes an empty list. Errors only log.
        disposables.add(
            UserSingleton.GetOSRetroApiInterface()
                .getStickersAsync(LoginSettings.GetUserToken(), UserSingleton.getUUID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { LogCS.d(TAG, "loadStickers(). Error: $it") },
                    onNext = { stickersLiveData.value = it.data?.stickers ?: emptyList() }
                )
        )
    }

    // ---------------------------------------------------------------------------------------
    // Events of the server

    private fun observeRxBusEvents() {
        // Events are handled on the main thread, so the handlers may set LiveData values directly.
        // Types not listed are ignored.
        disposables.add(
            RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onNext = { event ->
                        when (event) {
                            is MessageRecievedEvent -> onMessageReceived(event.message)
                            is MessagesUpdatedEvent -> onMessagesUpdated(event.messageList)
                            is MessageReadEvent -> if (event.messageRead.roomID == chatId) messageReadLiveData.value = event.messageRead
                            is ReactionsChangedEvent -> onReactionsChanged(event)
                            is UpdateThreadSizeEvent -> onThreadSizeUpdated(event)
                            is HistoryActionEvent -> onHistoryAction(event)
                            is SubscribedToThread -> onSocketEvent(event)
                            is PinnedMessageListChangedEvent -> if (event.chatId == chatId) loadPinnedShortList()
                            is MessageDeletedModel -> if (event.roomID == chatId) {
                                // A deleted first message no longer marks the start of the chat.
                                if (firstMessageId == event.messageID) firstMessageId = null
                            }

                            is RoomUsersChangedEvent -> if (Utils.compareRoomIdWithoutPrefix(event.roomID, chatId)) {
                                // Room ids are compared without their type prefix.
                                roomMembersModel.setRoomUsersChanged(event)
                            }

                            is OnlineStatusChange -> {
                                // Both go to the member model and to the screen without a chat
                                // check.
                                roomMembersModel.onOnlineChanged(event)
                                onlineStatusLiveData.value = event
                            }

                            is UserUpdate -> {
                                roomMembersModel.handleUserUpdate(event)
                                userUpdateLiveData.value = event
                            }
                        }
                    },
                    onError = { LogCS.d(TAG, "observeRxBusEvents(). Error: $it") }
                )
        )
    }

    private fun onMessageReceived(message: Message?) {
        // Nothing is done before init or for other rooms.
        if (message == null || chatId.isEmpty() || message.roomID != chatId) return
        // An echo of this user's own send is merged by the message processor into its local row,
        // whether or not that row is listed yet.
        val ownEcho = message.userID == myId && !message.localID.isNullOrEmpty()
        // An own echo whose local row is already listed needs no save.
        if (ownEcho && messagesLiveData.value?.any { it.localID == message.localID } == true) return
        if (message.seenBy != null && message.seenByCount < message.seenBy.size) {
            message.seenByCount = message.seenBy.size
        }
        // Actions of the sender end with the message.
        if (chatActions.removeAll { it.userId == message.userID }) {
            chatActionsLiveData.value = chatActions.toList()
        }
        Completable.fromAction {
            // An own echo whose local row is only in the table is also left to the processor.
            // Completing here still runs onComplete, which posts no event for own messages.
            if (ownEcho && messageDao.getMessageByLocalID(message.localID).blockingGet() != null) return@fromAction
            saveMessages(listOf(message))
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace() },
                onComplete = { if (message.userID != myId) newMessageEvent.value = message }
            )
    }

    private fun onMessagesUpdated(messages: List<Message>) {
        // Only this chat's messages are written, and each one is announced as edited after the
        // save.
        val ours = messages.filter { it.roomID == chatId }
        if (ours.isEmpty()) return
        Completable.fromAction { saveMessages(ours) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace() },
                onComplete = { ours.forEach { messageEditedEvent.value = it } }
            )
    }

    private fun onReactionsChanged(event: ReactionsChangedEvent) {
        if (event.roomId != chatId) return
        Completable.fromAction {
            // Each changed message's reactions are written to its row on the io thread.
            event.messages.forEach { messageDao.changeMessageReactions(it) }
        }.subscribeOn(Schedulers.io()).subscribeBy(onError = { it.printStackTrace() })
    }

    private fun onThreadSizeUpdated(event: UpdateThreadSizeEvent) {
        if (event.roomID != chatId) return
        Completable.fromAction {
            // Writes the new thread size to the row of the message that starts the thread.
            messageDao.updateThreadSize(event.messageId, event.threadSize)
        }.subscribeOn(Schedulers.io()).subscribeBy(onError = { it.printStackTrace() })
    }

    companion object {
        private const val TAG = "[ChatViewModel]"
        /**
         * Direction values sent to the server for paging messages and photos.
         */
        private const val DIRECTION_OLD = "old"
        private const val DIRECTION_NEW = "new"
        private const val PINNED_SHORT_PAGE_SIZE = 100
        private const val INITIAL_REACTIONS = 6
        /**
         * Message type filter for photos, and the page size whose full length means more may
         * follow.
         */
        private const val PHOTO_TYPE = "1"
        private const val PHOTO_PAGE_SIZE = 20
    }
}
