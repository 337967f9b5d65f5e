/*
 * Backs a chat picker for sharing content. It loads recent chats from the room API page by page
 * and falls back to the local recent table on non-HTTP failures. It also runs paged user and group
 * searches. Every result set goes through generateUserRoomList before it is published on the chat
 * list LiveData. loadingLiveData also acts as a reentrancy guard: each loader returns at once
 * while it is true, and the Rx chains set it on subscribe and clear it when they finish. RxBus
 * presence, user and call events are forwarded to LiveData from construction on.
 */
package com.r7.ucall.ui.share

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.r7.ucall.MainApp
import com.r7.ucall.R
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

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import org.kodein.di.generic.instance

import retrofit2.HttpException

class ShareToViewModel : BaseViewModel<ShareToViewModel>() {

    companion object {
        private const val TAG = "[ShareToViewModel]"
    }

    /**
     * Resolved through the Kodein instance binding and read only by the database fallback.
     */
    private val recentDao: RecentDao by instance()

    /**
     * Kept private so only this class writes to it; the UI observes it read-only through
     * getChatList.
     */
    private val _chatList: MutableLiveData<List<UserRoomModel>> =
        MutableLiveData<List<UserRoomModel>>()

    val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val uploadingPercentLiveData: MutableLiveData<Int> = MutableLiveData()
    val errorMessageLiveData: MutableLiveData<String> = MutableLiveData()
    val errorCodeLiveData: MutableLiveData<Int> = MutableLiveData()
    /**
     * Paging state for recents; it is advanced only when a page comes back with entries.
     */
    var nextPage: Int = 1
    var hasNextPage: Boolean = true
    val onlineStatusLiveData: MutableLiveData<OnlineStatusChange> = MutableLiveData()
    val inCallStatusChanged: MutableLiveData<InCallStatusChange> = MutableLiveData()
    val userUpdated: MutableLiveData<UserUpdate> = MutableLiveData()

    /**
     * These field values are overwritten in init, so search paging effectively starts at page 1
     * with more pages assumed.
     */
    var searchNextPage: Int = 0
    var hasNextSearchPage: Boolean = false

    init {
        observeRxBusEvents()
        searchNextPage = 1
        hasNextSearchPage = true
    }


    fun getChatList(): LiveData<List<UserRoomModel>> {
        return _chatList
    }


    fun getRecentsFromApi(page: Int) {
        LogCS.i(TAG, "getRecentsFromApi(). page: $page")

        // A second call while any load is running is dropped, not queued.
        if (loadingLiveData.value == true) return

        disposables.add(
        UserSingleton.GetRoomRetroApiInterface()
            .getUserHistoryAsync(page, 0, LoginSettings.GetUserToken(), UserSingleton.getUUID())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loadingLiveData.value = true }
            .doFinally { loadingLiveData.value = false }
            .subscribeBy(
                onNext = { result ->
                    LogCS.i(TAG, "getRecentsFromApi() size --> ${result.data.list.size}")

                    //filter  waitingForJoinApprove
                    val nonApprovedList = result.data.list.filter { it.waitingForJoinApprove != 1 }
                        .sortedByDescending { it.lastUpdate }.toMutableList()

                    sortRecentsList(nonApprovedList)

                    val recentsList =
                        nonApprovedList.mapNotNull { it.toUserRoomModel() }

                    val chatList: MutableList<UserRoomModel> =
                        if (page == 1) {
                            // Page 1 replaces whatever is shown, and later pages append to the
                            // list already shown.
                            recentsList.toMutableList()
                        } else {
                            (_chatList.value!! + recentsList).toMutableList()
                        }

                    _chatList.value = generateUserRoomList(chatList, withSearch = false)

                    hasNextPage = recentsList.isNotEmpty()
                    nextPage = if (recentsList.isNotEmpty()) page + 1 else page
                },
                onError = { error ->
                    LogCS.e(TAG, "getRecentsFromApi() --> error: $error")
                    if (error !is HttpException) {
                        // doFinally clears the loading flag only after this onError returns, so a
                        // direct call would hit the guard and return; posting defers the database
                        // load until the flag is false.
                        Handler(Looper.getMainLooper()).post { getRecentListFromDb() }
                    }
                    Handler(Looper.getMainLooper()).postDelayed({
                        // Error code 1 is set 2.5 seconds later for every failure, including the
                        // ones that fell back to the database.
                        errorCodeLiveData.value = 1
                    }, 2500)
                }
            )
        )
    }

    private fun getRecentListFromDb() {
        if (loadingLiveData.value == true) return

        disposables.add(
        recentDao.getAll()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loadingLiveData.value = true }
            .doFinally { loadingLiveData.value = false }
            .subscribeBy(
                onSuccess = { recentsListDb ->
                    val dbList = recentsListDb.sortedByDescending { it.lastUpdate }.toMutableList()
                    val savedMessages = dbList.firstOrNull { it.chatType == 4 }

                    LogCS.i("SHARE_TO","db" + savedMessages?._id)


                    val filteredList =
                        dbList.filter { it.waitingForJoinApprove != 1 }.toMutableList()
                            .also { sortRecentsList(it) }
                            .mapNotNull { it.toUserRoomModel() }
                            .filter {
                                // Keeps only entries that resolved to at least one of the three
                                // models.
                                it.userModel != null || it.roomModel != null || it.savedMessagesModel != null
                            }
                            .toMutableList()

                    _chatList.value = generateUserRoomList(filteredList, withSearch = false)
                },
                onError = {
                    errorMessageLiveData.value = MainApp.appContextLocale
                        .getString(R.string.error_has_occurred)
                }
            )
        )
    }

    fun searchChats(query: String, page: Int) {
        LogCS.d(TAG, "searchChats: $query, page=$page")
        // Resetting before the loading guard means a new first-page search reopens paging even
        // when this request itself is dropped.
        if (page == 1) hasNextSearchPage = true

        if (loadingLiveData.value == true) return

        disposables.add(
        UserSingleton.GetOSRetroApiInterface()
            .search(query, "0", "20", page, LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loadingLiveData.value = true }
            .doFinally { loadingLiveData.value = false }
            .subscribeBy(
                onSuccess = { searchResult ->
                    if (searchResult.code == 1) {
                        val data: SearchAllData = searchResult.data
                        val recentsList: List<UserRoomModel> = generateRecentsList(data)

                        LogCS.d(
                                TAG,
                            "Search chats(). query=$query, page=$page --> ${recentsList.size}",
                        )

                        val chatList: List<UserRoomModel> =
                            if (page == 1) {
                                // A first search page starts from an empty list, so search results
                                // replace the recents rather than merging with them.
                                ArrayList()
                            } else {
                                _chatList.value ?: ArrayList()
                            }

                        hasNextSearchPage = recentsList.isNotEmpty()
                        searchNextPage = if (recentsList.isNotEmpty()) page + 1 else page

                        _chatList.value = generateUserRoomList(
                            (chatList + recentsList).toMutableList(),
                            withSearch = true
                        )

                        // doFinally also clears this flag, so this only clears it earlier.
                        loadingLiveData.value = false
                    } else {
                        errorMessageLiveData.value = MainApp.appContextLocale
                            .getString(R.string.error_has_occurred)
                    }
                },
                onError = {
                    errorMessageLiveData.value = MainApp.appContextLocale
                        .getString(R.string.error_has_occurred)
                }
            )
        )
    }

    /**
     * Pins the Saved Messages entry to the front outside search, then drops entries the user
     * should not be able to share into. The list is edited in place and the same list is returned.
     */
    @Suppress("KotlinConstantConditions")
    private fun generateUserRoomList(
        chatList: MutableList<UserRoomModel>,
        withSearch: Boolean
    ): List<UserRoomModel> {
        // check if there is already have saved message chat
        val isSavedMessagesExists = chatList.firstOrNull {
            it.savedMessagesModel != null
        }

        // A fresh placeholder with a newly generated favorites id is built on each call.
        val savedMessagesDummy = UserRoomModel(
            null,
            null,
            SavedMessagesModel("", "", Utils.generateFavoritesId())
        )

        // add Saved Messages chat room to chat list
        if (isSavedMessagesExists == null && !withSearch) {
            // Search results never receive the placeholder, since this branch and the one below
            // both require withSearch to be false.
            chatList.add(0, savedMessagesDummy)
        } else {
            // check if Saved Messages Chat is not first in list
            // if its not first in list, then remove it, and add first
            val index = chatList.indexOf(isSavedMessagesExists)
            // An existing Saved Messages entry at index 0 is left as is; anywhere else it is
            // removed and the placeholder takes the first slot.
            if (index != 0 && !withSearch) {
                chatList.remove(isSavedMessagesExists)
                chatList.add(0, savedMessagesDummy)
            }
        }

        if (UserSingleton.getInstance().isExternalUser()){
            // External users never see the Saved Messages placeholder.
            chatList.remove(savedMessagesDummy)
        }

        // drop the own user, rooms the user can't write to and empty entries
        chatList.removeAll {
            // The predicate returns true for entries to drop.
            when {
                it.userModel != null -> {
                    it.userModel._id == UserSingleton.getInstance().user._id
                }

                it.roomModel != null -> {
                    if (it.roomModel.userStatus >= 0) {
                        // A read-only value of 0 keeps the room, a value of 1 keeps it unless the
                        // user's status is 0, and any other value drops it. For example, readOnly
                        // 1 with userStatus 2 is kept, while readOnly 2 is dropped.
                        it.roomModel.readOnly != 0 && (it.roomModel.readOnly != 1 || it.roomModel.userStatus == 0)
                    } else {
                        val users = it.roomModel.users
                        // With a negative room status, the user's status comes from the member
                        // list instead, so a room without members can't be judged and is dropped.
                        if (users == null || users.isEmpty()) return@removeAll true
                        val userItemStatus =
                            it.roomModel.users?.firstOrNull { it.id == UserSingleton.getInstance().user._id }?.status
                                ?: 0
                        it.roomModel.readOnly != 0 && (it.roomModel.readOnly != 1 || userItemStatus == 0)
                    }
                }

                else -> {
                    // Entries with neither a user nor a room survive only if they carry Saved
                    // Messages.
                    it.savedMessagesModel == null
                }
            }
        }

        // channels are only shown to their admins
        chatList.removeAll {
            // Channels are kept only when the user's status in the room counts as admin.
            it.roomModel != null && it.roomModel.isChannel() && !Const.RoomUserStatus.isAdmin(it.roomModel.userStatusInRoom())
        }

        return chatList
    }

    private fun generateRecentsList(searchData: SearchAllData): List<UserRoomModel> {
        val list = mutableListOf<UserRoomModel>()

        // Users are listed before groups, in the order the search returned them.
        searchData.users.list.forEach { userModel ->
            list.add(UserRoomModel(userModel, null))
        }

        searchData.groups.list.forEach { roomModel ->
            list.add(
                UserRoomModel(
                    null,
                    RoomModelMapper().mapFrom(roomModel)
                )
            )
        }

        return list
    }


    private fun sortRecentsList(recentList: MutableList<RecentModel>) {
        // Pinned entries go before unpinned ones, with the higher pinned value first. For example,
        // pinned values 5, null and 2 end up as 5, 2, null. Kotlin's sortWith is stable, so equal
        // entries keep the lastUpdate-descending order that callers apply first.
        recentList.sortWith { o1, o2 ->
            when {
                o1.pinned == null -> when {
                    o2.pinned == null -> {
                        0
                    }
                    else -> {
                        1
                    }
                }
                o2.pinned == null -> {
                    -1
                }
                else -> {
                    return@sortWith o2.pinned.compareTo(o1.pinned)
                }
            }
        }
    }

    private fun observeRxBusEvents() {
        //bus
        disposables.add(
            RxBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    when (it) {
                        is OnlineStatusChange -> {
                            // Any other event type on the bus is ignored.
                            onlineStatusLiveData.value = it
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

}
