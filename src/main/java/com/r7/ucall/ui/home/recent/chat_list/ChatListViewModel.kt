package com.r7.ucall.ui.home.recent.chat_list

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.r7.ucall.MainApp
import com.r7.ucall.db.CallsHistoryDao
import com.r7.ucall.db.RecentDao
import com.r7.ucall.models.Muted
import com.r7.ucall.models.archive.ArchiveDto
import com.r7.ucall.models.chat.ChatActionModel
import com.r7.ucall.models.events.AddedArchiveEvent
import com.r7.ucall.models.events.HistoryActionEvent
import com.r7.ucall.models.events.RemovedArchiveEvent
import com.r7.ucall.models.room_models.CallsHistoryDataElement
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.models.room_history_action.events.RoomCreatedEvent
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.kodein.di.generic.instance

/**
 * The data of one chat list: the main list (type 1) or the archive (type 2). The list itself is
 * the local recents table, which this view model fills page by page from the server; the screen
 * observes the table and gets it ordered here (pinned first, then newest). It also keeps what
 * members are doing in each chat right now (typing, recording, uploading) and, for the main list,
 * the summary of the archive shown as its first row.
 */
class ChatListViewModel : BaseViewModel<ChatListViewModel>(), LifecycleObserver {

    companion object {
        private const val TAG = "[ChatListViewModel]"
        private const val ACTION_COMMAND_START = "start"
    }

    /**
     * The ordered rows of the list and the unread count of its chats that are not muted.
     */
    data class ProcessedRecents(
        val list: List<RecentModel>,
        val unreadCount: Int
    )

    private val recentDao: RecentDao by instance()
    private val historyDao: CallsHistoryDao by instance()

    /**
     * 1 is the main list, 2 the archive.
     */
    var type = 1
        private set

    val loadingLiveData = MutableLiveData<Boolean?>()

    /**
     * Id (without the type prefix) of a room just created, which the list should show.
     */
    val scrollToLiveData = MutableLiveData<String>()

    var recentsLiveData: LiveData<List<RecentModel>>? = null
        private set

    /**
     * True once the server has answered that this list has no chats at all.
     */
    var noChats = false
        private set

    /**
     * Id of a recent to bring into view after the next update of the list; cleared by the screen.
     */
    var recentIdToScroll: String? = null

    private val _actions = MutableStateFlow<MutableList<ChatActionModel>>(mutableListOf())
    val actions: StateFlow<MutableList<ChatActionModel>> = _actions

    private val _archiveModel = MutableStateFlow<ArchiveDto?>(null)
    val archiveModel: StateFlow<ArchiveDto?> = _archiveModel

    private var page = 0
    private var hasNextPage = true
    private var isFirstRunDone = false

    private val isSupportArchiveChats: Boolean by lazy {
        MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_ARCHIVE_CHATS")
    }

    fun initType(type: Int) {
        this.type = type
        // The fragment may be made again for the same view model; the sources are set up once.
        if (recentsLiveData == null) {
            recentsLiveData = recentDao.getRecentsLiveData()
            observeEvents()
        }
    }

    fun isArchive() = type == 2

    /**
     * Loads the first page and the archive summary once per view model; later resumes keep what
     * is there.
     */
    fun loadDataOnFirstRun() {
        if (isFirstRunDone) return
        isFirstRunDone = true
        loadPage(1)
        loadArchive()
    }

    fun onBottomReached() {
        if (!hasNextPage || loadingLiveData.value == true) {
            if (!hasNextPage) loadingLiveData.value = false
            return
        }
        loadPage(page + 1)
    }

    private fun loadPage(pageToLoad: Int) {
        LogCS.d(TAG, "loadPage($pageToLoad). type = $type")
        UserSingleton.GetRoomRetroApiInterface()
            .getUserHistoryAsync(
                pageToLoad,
                if (isArchive()) 1 else 0,
                LoginSettings.GetUserToken(),
                UserSingleton.getUUID()
            )
            .subscribeOn(Schedulers.io())
            // Stored before the screen hears of it, so the table already holds the page.
            .doOnNext { result ->
                val list = result.data?.list ?: emptyList()
                if (list.isNotEmpty()) recentDao.insertAll(list)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loadingLiveData.postValue(true) }
            .subscribeBy(
                onNext = { result ->
                    val list = result.data?.list ?: emptyList()
                    page = pageToLoad
                    hasNextPage = list.isNotEmpty()
                    if (pageToLoad == 1) noChats = list.isEmpty()
                    loadingLiveData.value = false
                },
                onError = { error ->
                    LogCS.e(TAG, "loadPage($pageToLoad) --> $error")
                    // The stored list stays on screen.
                    loadingLiveData.value = false
                }
            )
            .also { disposables.add(it) }
    }

    private fun loadArchive() {
        if (!isSupportArchiveChats) return
        UserSingleton.GetRoomRetroApiInterface()
            .getArchive(LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { response -> _archiveModel.value = response.data },
                onError = { error -> LogCS.e(TAG, "loadArchive() --> $error") }
            )
            .also { disposables.add(it) }
    }

    /**
     * A chat moved into or out of the archive changes the summary; a new room is brought into
     * view once its row is there.
     */
    private fun observeEvents() {
        disposables.add(
            RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onNext = { event ->
                        when (event) {
                            is AddedArchiveEvent, is RemovedArchiveEvent -> loadArchive()
                            is RoomCreatedEvent -> onRoomCreated(event.roomID)
                        }
                    },
                    onError = { LogCS.e(TAG, "observeEvents() --> $it") }
                )
        )
    }

    private fun onRoomCreated(roomId: String) {
        scrollToLiveData.value = Utils.removeRoomTypePrefix(roomId)
        viewModelScope.launch(Dispatchers.IO) {
            recentDao.getRecentModelByRoomId(roomId)?.let { recentIdToScroll = it._id }
        }
    }

    fun updateRecent(recentModel: RecentModel) {
        viewModelScope.launch(Dispatchers.IO) {
            recentDao.insert(recentModel)
        }
    }

    fun makeRecentSeen(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            recentDao.makeRecentModelSeenWithId(id)
        }
    }

    /**
     * Follows what members do in the chats while the caller's scope runs, and keeps it both in
     * actions and in the chats' rows, so the list shows it. Returns only when cancelled.
     */
    suspend fun actionHistory() {
        suspendCancellableCoroutine<Unit> { continuation ->
            val subscription = RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onNext = { event -> if (event is HistoryActionEvent) onHistoryAction(event) },
                    onError = { LogCS.e(TAG, "actionHistory() --> $it") }
                )
            continuation.invokeOnCancellation { subscription.dispose() }
        }
    }

    private fun onHistoryAction(event: HistoryActionEvent) {
        // One entry per member and kind of action in a room; a new start replaces the old one.
        val others = _actions.value.filterNot {
            it.roomId == event.roomID && it.userId == event.userId && it.action == event.action
        }
        val updated = if (event.command == ACTION_COMMAND_START) {
            others + ChatActionModel(
                roomId = event.roomID,
                userId = event.userId,
                userName = event.userName,
                action = event.action,
                created = System.currentTimeMillis()
            )
        } else {
            others
        }
        _actions.value = updated.toMutableList()

        val forRoom = ArrayList(updated.filter { it.roomId == event.roomID })
        viewModelScope.launch(Dispatchers.IO) {
            recentDao.getRecentModelByRoomId(event.roomID)?.let { recent ->
                if (recent.chatActionModel != forRoom) {
                    recent.chatActionModel = forRoom
                    recentDao.insert(recent)
                }
            }
        }
    }

    /**
     * Attaches to each recent its entry of the calls history, matched by chat id.
     */
    fun fillRecentCalls(recents: List<RecentModel>): Single<List<RecentModel>> {
        val history: Single<List<CallsHistoryDataElement?>?> =
            historyDao.all() ?: Single.just<List<CallsHistoryDataElement?>?>(emptyList())
        return history
            .subscribeOn(Schedulers.io())
            .map { calls ->
                val callMap = (calls ?: emptyList()).filterNotNull().associateBy { it.chatId }
                recents.forEach { recent -> recent.callHistory = callMap[recent.chatId] }
                recents
            }
            .onErrorReturnItem(recents)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Keeps the chats of this list (archived ones for the archive, the others for the main list),
     * pinned chats first in the order they were pinned, then the rest newest first.
     */
    fun processRecents(data: List<RecentModel>): ProcessedRecents {
        val ofThisList = data.filter { recent ->
            val archived = recent.isArchive == 1
            if (isArchive()) archived else !archived
        }
        val pinned = ofThisList.filter { (it.pinned ?: 0L) > 0L }.sortedBy { it.pinned }
        val others = ofThisList.filter { (it.pinned ?: 0L) <= 0L }.sortedByDescending { it.lastUpdate }
        // Chats closed to guests count for nothing when the user is a guest.
        val isExternalUser = UserSingleton.getInstance().isExternalUser() == true
        val unreadCount = ofThisList
            .filter { it.isMuted != 1 && !(isExternalUser && it.room?.guestMessageAccessForbidden == 1) }
            .sumOf { it.unreadCount }
        return ProcessedRecents(pinned + others, unreadCount)
    }

    /**
     * The muted chats in the form kept in the preferences: the chat type and the id of the user,
     * group or room.
     */
    fun buildMutedListForPrefs(list: List<RecentModel>): List<Muted> {
        return list.filter { it.isMuted == 1 }.mapNotNull { recent ->
            val id = when (recent.chatType) {
                1 -> recent.user?._id
                2 -> recent.group?._id
                else -> recent.room?._id ?: Utils.removeRoomTypePrefix(recent.roomId ?: return@mapNotNull null)
            }
            id?.let { Muted(recent.chatType.toString(), it) }
        }
    }
}
