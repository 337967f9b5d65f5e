/*
 * Backs a picker of chats to forward to, loading the user's recent rooms page by page from the
 * room API, or searching users and groups through two parallel coroutine requests. Both paths pass
 * their results through generateUserRoomList, which shapes the saved-messages entry, drops rows
 * the user may not post to, and reapplies selection flags. Selections live in _selectedChats and
 * are mirrored onto copies of _chatList, so observers always get a new list. RxBus events are
 * relayed to LiveData, and online-status changes are also written into the recent DAO.
 */
package com.r7.ucall.ui.chat.forward

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.db.CallsHistoryDao
import com.r7.ucall.db.RecentDao
import com.r7.ucall.models.SavedMessagesModel
import com.r7.ucall.models.UserRoomModel
import com.r7.ucall.models.events.InCallStatusChange
import com.r7.ucall.models.events.OnlineStatusChange
import com.r7.ucall.models.events.UserUpdate
import com.r7.ucall.models.response_models.SearchAllData
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.models.toUserRoomModel
import com.r7.ucall.utils.extensions.models.userStatusInRoom
import com.r7.ucall.utils.mappers.RoomModelMapper

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.kodein.di.generic.instance

class ForwardToViewModel : BaseViewModel<ForwardToViewModel>() {

    companion object {
        const val TAG = "[ForwardToViewModel]"
    }

    private val recentDao: RecentDao by instance()
    private val historyDao: CallsHistoryDao by instance()
    /**
     * Replaced, never mutated in place, so observers fire; it starts as an empty list, which keeps
     * the later non-null assertion on its value valid.
     */
    internal val _chatList = MutableLiveData<List<UserRoomModel>>(listOf())
    val chatList: LiveData<List<UserRoomModel>> get() = _chatList

    /**
     * Kept apart from the chat list so selections survive reloads and searches;
     * generateUserRoomList copies their flags back onto fresh rows.
     */
    private val _selectedChats = MutableLiveData<List<UserRoomModel>>(listOf())
    val selectedChats: LiveData<List<UserRoomModel>> get() = _selectedChats

    val loadingLiveData = MutableLiveData<Boolean>()
    val errorMessageLiveData = MutableLiveData<String>()
    val onlineStatusLiveData = MutableLiveData<OnlineStatusChange>()
    val inCallStatusChanged = MutableLiveData<InCallStatusChange>()
    val userUpdated = MutableLiveData<UserUpdate>()

    /**
     * Recents paging cursor; it advances only after a page that returned items.
     */
    var nextPage = 1
    var hasNextPage = true

    var searchNextPage = 1
    var hasNextSearchPage = true
    /**
     * Holds the running search so that searchCancel, or a newer search, can cancel it.
     */
    private var searchJob: Job? = null

    init {
        observeRxBusEvents()
    }

    fun searchCancel() {
        searchJob?.cancel()
        loadingLiveData.postValue(false)
    }

    /**
     * Fetches one page of non-archived history and drops rooms still waiting for join approval.
     * Page 1 replaces the list, while later pages are appended to copies of the current rows.
     * Errors are only logged. An empty page stops paging: if page 3 returns nothing, hasNextPage
     * becomes false and nextPage stays 3.
     */
    fun getRecentsFromApi(page: Int) {
        LogCS.d(TAG, "getRecentsFromApi(). page: $page")
        // Recents and search share this flag, so a recents request is skipped while either kind of
        // load is running.
        if (loadingLiveData.value == true)
            return

        UserSingleton.GetRoomRetroApiInterface()
            .getUserHistoryAsync(
                page = page,
                isArchive = 0,
                token = LoginSettings.GetUserToken(),
                uuid = UserSingleton.getUUID()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loadingLiveData.value = true }
            .doFinally { loadingLiveData.value = false }
            .subscribeBy(
                onError = { error ->
                    LogCS.d(TAG, "getRecentsFromApi() --> error: $error")
                },
                onNext = { model ->
                    LogCS.d(TAG, "getRecentsFromApi() --> ${model.data.list.size}")
                    val rawList = model.data.list
                        .filter{ it.waitingForJoinApprove != 1 }.toMutableList()

                    if (rawList.size > 1) {
                        // Newest lastUpdate comes first. The stable pinned sort that follows keeps
                        // this order among unpinned and equally pinned rooms.
                        rawList.sortByDescending { it.lastUpdate }
                    }
                    sortRecentsList(rawList)

                    val list = rawList.mapNotNull { it.toUserRoomModel() }

                    _chatList.value = if(page == 1) generateUserRoomList(list.toMutableList(), false)
                                      else generateUserRoomList((_chatList.value!!.map { it.copy() } + list).toMutableList(), false)

                    hasNextPage = (list.isNotEmpty())
                    nextPage = if (hasNextPage) page + 1 else page
                })
    }

    /**
     * When fromSearch is false, a saved-messages row is moved to or created at index 0. Rows are
     * then filtered: the current user, read-only rooms where the user's status is 0, and channels
     * the user does not administer are dropped. Selection flags are then restored.
     */
    internal fun generateUserRoomList(listWithoutSavedMessages: MutableList<UserRoomModel>, fromSearch: Boolean): List<UserRoomModel> {
        val savedMessage = listWithoutSavedMessages.firstOrNull { it.savedMessagesModel != null }
        // Built fresh on each call with a generated favorites id; an existing saved-messages row
        // that is not first is removed and replaced by this one, while one already at index 0 is
        // kept as is.
        val localSavedMessageModel = UserRoomModel(null, null, SavedMessagesModel("", "", Utils.generateFavoritesId()))

        // Если избранного нет в списке или оно не первое, ставим его в начало
        if (savedMessage == null && !fromSearch)
            listWithoutSavedMessages.add(0, localSavedMessageModel)
        else if (listWithoutSavedMessages.indexOf(savedMessage) != 0 && !fromSearch) {
            listWithoutSavedMessages.remove(savedMessage)
            listWithoutSavedMessages.add(0, localSavedMessageModel)
        }
        // External users get no locally created saved-messages row.
        if (UserSingleton.getInstance().isExternalUser()) {
            listWithoutSavedMessages.remove(localSavedMessageModel)
        }

        val rawWithIds = listWithoutSavedMessages.toList().filter {
            val user = it.userModel
            val room = it.roomModel
            when {
                user != null -> user._id != UserSingleton.getInstance().getUser()._id
                room != null -> {
                    val readonly = room.readOnly
                    // A non-negative userStatus is used directly; otherwise the status comes from
                    // the member list, and a missing member counts as 0. For example, readOnly 1
                    // with status 0 drops the room, and readOnly 0 keeps it; any other readOnly
                    // value drops it too.
                    if (room.userStatus >= 0) {
                        val status = room.userStatus
                        readonly == 0 || (readonly == 1 && status != 0)
                    } else if (room.users?.isNotEmpty() == true) {
                        val status = room.users!!.firstOrNull { user -> user.id == UserSingleton.getInstance().getUser()._id }?.status ?: 0
                        readonly == 0 || (readonly == 1 && status != 0)
                    } else false
                }
                it.savedMessagesModel != null -> true
                else -> false
            }
        }

        // Matches each selected entry by user id, room id and saved-messages model, and sets the
        // flag on the row object itself.
        _selectedChats.value!!.forEach { selected ->
            val index = rawWithIds.indexOfFirst {
                it.userModel?._id == selected.userModel?._id && it.roomModel?._id == selected.roomModel?._id && it.savedMessagesModel == selected.savedMessagesModel
            }
            if (index != -1) {
                rawWithIds[index].isSelected = selected.isSelected
            }
        }

        // Channels stay only when userStatusInRoom reports an admin; a null status there throws.
        val raw = rawWithIds.filter {
            when {
                it.roomModel?.isChannel() == true -> Const.RoomUserStatus.isAdmin(it.roomModel?.userStatusInRoom()!!)
                else -> true
            }
        }

        return raw
    }

    /**
     * Users are added first, then groups mapped into room models, in server order.
     */
    internal fun generateRecentsList(data: SearchAllData): List<UserRoomModel> {
        val list = mutableListOf<UserRoomModel>()
        data.users.list.forEach { user ->
            list.add(UserRoomModel(userModel = user, roomModel = null))
        }
        data.groups.list.forEach { room ->
            list.add(UserRoomModel(userModel = null, roomModel = RoomModelMapper().mapFrom(room)))
        }
        return list
    }

    /**
     * Pinned rooms come before unpinned ones, with higher pinned values first; pinned 5, null, 2
     * sorts to 5, 2, null. Unpinned rooms compare equal, so they keep their order.
     */
    private fun sortRecentsList(recentList: MutableList<RecentModel>) {
        recentList.sortWith { o1, o2 ->
            when {
                o1.pinned == null -> if (o2.pinned == null) 0 else 1
                o2.pinned == null -> -1
                else -> o2.pinned?.compareTo(o1.pinned!!)!!
            }
        }
    }

    /**
     * Waits for both DAO queries and attaches to each recent the first call-history entry with the
     * same chatId, or null.
     */
    private fun getAllWithCallHistory(): Single<List<RecentModel>> {
        return Single.zip(
            recentDao.getAll(),
            historyDao.all()
        ) { recents, history ->
            recents.forEach { recent ->
                recent.callHistory = history.firstOrNull { it?.chatId == recent.chatId }
            }
            return@zip recents
        }
    }

    /**
     * Rewrites the stored user of every recent whose user id matches; lastSeen falls back to the
     * current time when the event has none.
     */
    private fun onOnlineStatusChanged(onlineStatusChange: OnlineStatusChange) {
        getAllWithCallHistory().subscribeBy(
            onError = { it.printStackTrace() },
            onSuccess = { list ->
                list.forEach {
                    it.user?.let { user ->
                        if (onlineStatusChange.userId == user._id) {
                            user.lastSeen = onlineStatusChange.lastSeen ?: Date().time
                            user.onlineStatus = onlineStatusChange.status
                            recentDao.updateUser(it._id, user)
                        }
                    }
                }
            }
        )
    }

    /**
     * The subscription joins disposables. Only three event types are handled, and any other event
     * is ignored.
     */
    private fun observeRxBusEvents() {
        disposables.add(RxBus.getInstance().toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                when (it) {
                    is OnlineStatusChange -> {
                        onlineStatusLiveData.value = it
                        onOnlineStatusChanged(it)
                    }

                    is UserUpdate -> {
                        userUpdated.value = it
                    }

                    is InCallStatusChange -> {
                        inCallStatusChanged.value = it
                    }
                }
            })
        )
    }

    /**
     * Mutates the passed row, then rebuilds the selected list from copies. Deselecting removes the
     * first entry matching the ids and saved-messages model, and selecting appends the row itself.
     * The equal row in a copied chat list then gets the same flag.
     */
    fun changeUserRoomModelSelection(userRoomModel: UserRoomModel, isSelected: Boolean) {
        userRoomModel.isSelected = isSelected

        val newSelectedList: MutableList<UserRoomModel> = _selectedChats.value?.map{ it.copy() }?.toMutableList() ?: mutableListOf()

        if(!isSelected){
            val indx = newSelectedList.firstOrNull {
                it.userModel?._id == userRoomModel.userModel?._id
                    && it.roomModel?._id == userRoomModel.roomModel?._id
                    && it.savedMessagesModel == userRoomModel.savedMessagesModel
            }

            // When no entry matches, the selected list is left unpublished.
            indx?.let {
                newSelectedList.removeAt(newSelectedList.indexOf(it))
                _selectedChats.value = newSelectedList
            }
        } else _selectedChats.value = newSelectedList + userRoomModel

        val newList: List<UserRoomModel> = _chatList.value?.map { it.copy() } ?: listOf()

        newList.firstOrNull { it == userRoomModel }?.let {
            it.isSelected = isSelected
            _chatList.value = newList
        }
    }

    /**
     * Empties the selection and publishes copies of every row with the flag reset.
     */
    fun clearSelectedList() {
        _selectedChats.value = listOf()
        _chatList.value = _chatList.value?.map { it.copy(isSelected = false) } ?: listOf()
    }

    /**
     * Cancels any earlier search, then fetches types "1" and "2" concurrently on IO, 20 results
     * each per page. Results are merged on the main thread, deduplicated by stableId, and passed
     * through generateUserRoomList in search mode.
     */
    fun searchChats(query: String, page: Int) {
        searchCancel()
        if (page == 1) hasNextSearchPage = true
        val types = listOf("1", "2")
        val api = UserSingleton.GetOSRetroApiInterface()
        val token = LoginSettings.GetUserToken()
        // These are read and changed only inside the Main-dispatcher block, so the two requests
        // update them one at a time.
        var completed = 0
        var hasUpdated = false
        val combined = _chatList.value?.toMutableList() ?: mutableListOf()
        // Page 1 starts from nothing, while later pages add to the rows already shown.
        if (page == 1) combined.clear()

        searchJob  = viewModelScope.launch {
            loadingLiveData.postValue(true)
            types.forEach { type ->
                launch(Dispatchers.IO) {
                    val res = runCatching {
                        api.search2(query = query, type = type, size = "20", page = page, myToken = token!!)
                    }.getOrElse {
                        LogCS.d(TAG, "searchChats --> error: $it")
                        // A cancelled search is not reported to the user as an error.
                        if (it !is CancellationException)
                            errorMessageLiveData.postValue(MainApp.appContextLocale.getString(R.string.error_has_occurred))
                        null
                    }
                    val list = res?.let {
                        // A response code other than 1 counts as no results.
                        if (it.code == 1) generateRecentsList(it.data)
                        else null
                    } ?: emptyList()

                    withContext(Dispatchers.Main) {
                        // Stops here when this search was cancelled by a newer one.
                        if (!isActive) return@withContext
                        if (list.isNotEmpty()) {
                            combined.addAll(list)
                            _chatList.value = generateUserRoomList(combined.distinctBy { it.stableId }.toMutableList(), true)
                            hasUpdated = true
                        }
                        completed++
                        if (completed == types.size) {
                            if (!hasUpdated && page == 1) _chatList.value = arrayListOf()
                            hasNextSearchPage = hasUpdated
                            if (hasUpdated) searchNextPage = page + 1
                            loadingLiveData.postValue(false)
                        }
                    }
                }
            }
        }
    }
}
