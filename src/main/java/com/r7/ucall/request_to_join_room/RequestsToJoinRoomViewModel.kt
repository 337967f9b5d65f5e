/*
 * Backs a screen that lists requests to join a room, with paging, search, selection and accept or
 * reject actions. getRequestsToJoinRoom fills the requestsToJoinRoom LiveData page by page. The
 * selection methods rebuild that list and emit it again. The accept and reject calls only send ids
 * to the server. The list shrinks later, when the matching socket event reaches deleteRequests
 * through the RxBus subscription made in init. Events are matched against the room id given to
 * setRoomId, so that call must come before events can update the list.
 */
package com.r7.ucall.request_to_join_room

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.r7.ucall.models.events.AcceptRejectAllRequestsBody
import com.r7.ucall.models.events.JoinRequestCanceledEvent
import com.r7.ucall.models.events.JoinRequestCreatedEvent
import com.r7.ucall.models.events.JoinRequestsAcceptedEvent
import com.r7.ucall.models.events.JoinRequestsRejectedEvent
import com.r7.ucall.models.events.JoinToRoomAcceptRejectBody
import com.r7.ucall.models.request_to_join_room.RequestToJoinRoom
import com.r7.ucall.models.request_to_join_room.SelectableRequestToJoinRoom
import com.r7.ucall.models.request_to_join_room.SelectableRequestsToJoinRoom
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.updateItemBy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit
import kotlin.math.abs

class RequestsToJoinRoomViewModel() :
    BaseViewModel<RequestsToJoinRoomViewModel>() {
    companion object {
        private const val TAG = "[RequestsToJoinRoomViewModel]"
    }

    /**
     * Holds only the RxBus subscription from init. The network calls in this class are not added
     * to it, so onCleared stops only the event stream.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Compared, after Utils.generateRoomIdWithRoomId, with each event's roomID. It is set only by
     * setRoomId and is separate from the roomId argument of getRequestsToJoinRoom.
     */
    private var roomId = ""
    private val _requestsToJoinRoom = MutableLiveData<SelectableRequestsToJoinRoom>()
    val requestsToJoinRoom: LiveData<SelectableRequestsToJoinRoom> = _requestsToJoinRoom
    val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * The page to ask for next. It stays on the last loaded page once hasNextPage turns false.
     */
    var nextPage = 1
    var hasNextPage = true
    /**
     * Requests loaded later from further pages, or pushed by socket events, start with this
     * selection state, so "select all" also covers items that arrive afterwards.
     */
    var allRequestsSelected = false
    val pageSize = 20
    /**
     * The query of the last load. addRequest uses it to filter pushed requests.
     */
    var query = ""

    init {
        observeSocketEvents()
    }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    fun getRequestsToJoinRoom(roomId: String, query: String, page: Int) {
        LogCS.d(TAG, "GetRequestsToJoinRoom query=$query, page=$page")
        // Drops the call while another load is running. doOnSubscribe sets the flag to true and
        // doFinally sets it back to false, so the flag is cleared on success, error and timeout
        // alike.
        if (loadingLiveData.value == true) {
            return
        }
        this.query = query
        // The call times out after 30 seconds. Errors are only printed. A response whose code is
        // not 1 leaves the list and the paging state unchanged.
        UserSingleton.GetRoomRetroApiInterface()
            .requestsToJoinRoom(roomId, query, page, pageSize, LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loadingLiveData.value = true }
            .doFinally { loadingLiveData.value = false }
            .timeout(30L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace() },
                onSuccess = {
                    if (it.code == 1) {
                        // transform response model into domain model
                        val requests =
                            it.data.list.map { SelectableRequestToJoinRoom(it, allRequestsSelected) }
                        // Page 1 replaces the list and any other page appends to it. For example,
                        // 20 items already shown plus a page of 5 gives 25.
                        val newUIModel = if (page == 1) {
                            requests
                        } else {
                            _requestsToJoinRoom.value?.requests.orEmpty() + requests
                        }
                        // while searching, keep the overall total and report the hits as searchCount
                        _requestsToJoinRoom.value =
                            SelectableRequestsToJoinRoom(
                                requests = newUIModel,
                                totalCount = if (query.isNotEmpty() && _requestsToJoinRoom.value != null)
                                    _requestsToJoinRoom.value!!.totalCount
                                else it.data.totalCount,
                                searchCount = if (query.isNotEmpty()) it.data.totalCount
                                else 0
                            )
                        // A full page of 20 keeps paging on and sets nextPage to page + 1. A page
                        // of 7 or 0 items turns paging off and leaves nextPage at the current
                        // page.
                        hasNextPage = !(requests.isEmpty() || requests.size < pageSize)
                        nextPage = if (hasNextPage) page + 1 else page
                    }
                }
            )
    }

    fun onCheckedChange(item: SelectableRequestToJoinRoom, isSelected: Boolean) {
        // Builds a new list so LiveData receives a new value. The passed item itself gets the new
        // flag and is put in place of the entry with the same request id.
        val requests = _requestsToJoinRoom.value?.requests.orEmpty().map { it.copy() }.toMutableList()
        item.isSelected = isSelected
        requests.updateItemBy({ it.request.id == item.request.id }, item)
        // If nothing has been loaded yet the value is null, so nothing is emitted.
        _requestsToJoinRoom.value = _requestsToJoinRoom.value?.copy(
            requests = requests)
    }

    /**
     * Also records the flag, so items that arrive later start in the same state.
     */
    fun selectAllRequests(selected: Boolean) {
        allRequestsSelected = selected
        val requests = _requestsToJoinRoom.value?.requests.orEmpty().map {
            it.copy(isSelected = selected)
        }
        _requestsToJoinRoom.value = _requestsToJoinRoom.value?.copy(
            requests = requests)
    }

    /**
     * Sends the ids of the selected items only. The local list is not changed here; entries go
     * away when the accepted event for this room arrives.
     */
    fun acceptSelected() {
        val selected =
            _requestsToJoinRoom.value?.requests.orEmpty().filter { it.isSelected }
        val selectedIds = selected.map { it.request.id }
        LogCS.d(TAG, "acceptSelected(): SelectedIds $selectedIds")

        UserSingleton.GetRoomRetroApiInterface()
            .acceptRequests(JoinToRoomAcceptRejectBody(ids = selected.map { it.request.id }),
                LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace() },
                onSuccess = {
                    LogCS.d(TAG, "acceptSelected(): Successfully accepted! ${it.code()}")
                }
            )
    }

    /**
     * Works like acceptSelected. Removal from the list also waits for the rejected event.
     */
    fun rejectSelected() {
        val selected =
            _requestsToJoinRoom.value?.requests.orEmpty().filter { it.isSelected }
        val selectedIds = selected.map { it.request.id }
        LogCS.d(TAG, "rejectSelected(): SelectedIds $selectedIds")

        UserSingleton.GetRoomRetroApiInterface()
            .rejectRequests(JoinToRoomAcceptRejectBody(ids = selected.map { it.request.id }),
                LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace() },
                onSuccess = {
                    LogCS.d(TAG, "Successfully rejected! ${it.code()}")
                }
            )
    }

    /**
     * Removes the listed ids and lowers searchCount by the number actually removed. totalCount
     * comes from the event. For example, with 10 items and 3 matching ids, 7 remain and
     * searchCount drops by 3. Ids that are not in the list change nothing.
     */
    fun deleteRequests(requestsToDelete: List<String>, newCount: Int) {
        LogCS.d(TAG, "deleteRequests(): Ids $requestsToDelete")
        val requests = _requestsToJoinRoom.value?.requests.orEmpty().map { it.copy() }.toMutableList()
        val newRequests = requests.filter { !requestsToDelete.contains(it.request.id) }
        _requestsToJoinRoom.value = _requestsToJoinRoom.value?.copy(
            requests = newRequests,
            totalCount = newCount,
            searchCount = _requestsToJoinRoom.value!!.searchCount.minus(
                abs(requests.size - newRequests.size))
        )
    }

    /**
     * Sends a single id. As with the bulk version, the list changes only when the event arrives.
     */
    fun acceptRequest(request: SelectableRequestToJoinRoom) {
        LogCS.d(TAG, "acceptRequest(): Ids ${listOf(request.request.id)}")

        UserSingleton.GetRoomRetroApiInterface()
            .acceptRequests(JoinToRoomAcceptRejectBody(listOf(request.request.id)),
                LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace() },
                onSuccess = {
                    LogCS.d(TAG, "acceptRequest(): Successfully accepted! ${it.code()}")
                }
            )
    }

    /**
     * Sends a single id. The list is updated later by the rejected event.
     */
    fun rejectRequest(request: SelectableRequestToJoinRoom) {
        LogCS.d(TAG, "rejectRequest(): Ids ${listOf(request.request.id)}")

        UserSingleton.GetRoomRetroApiInterface()
            .rejectRequests(JoinToRoomAcceptRejectBody(listOf(request.request.id)),
                LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace() },
                onSuccess = {
                    LogCS.d(TAG, "rejectRequest(): Successfully rejected! ${it.code()}")
                }
            )
    }

    /**
     * Asks the server to accept every request in the given room except excludeIds. This room id is
     * passed in and is not the stored roomId.
     */
    fun acceptAll(roomId: String, excludeIds: List<String>) {
        LogCS.d(TAG, "acceptAll(), excludeIds: $excludeIds")
        UserSingleton.GetRoomRetroApiInterface()
            .acceptAllRequests(roomId,
                AcceptRejectAllRequestsBody(excludeIds),
                LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace() },
                onSuccess = {
                    LogCS.d(TAG, "Successfully accepted all!")
                }
            )
    }

    /**
     * Works like acceptAll, but rejects. Removal again comes through the rejected event.
     */
    fun rejectAll(roomId: String, excludeIds: List<String>) {
        LogCS.d(TAG, "rejectAll(), excludeIds: $excludeIds")
        UserSingleton.GetRoomRetroApiInterface()
            .rejectAllRequests(roomId,
                AcceptRejectAllRequestsBody(excludeIds),
                LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace() },
                onSuccess = {
                    LogCS.d(TAG, "Successfully rejected all!")
                }
            )
    }

    /**
     * Adds a request pushed by a socket event. It is skipped unless the user's name or login
     * contains the current query, compared case-sensitively.
     */
    fun addRequest(it: JoinRequestCreatedEvent) {
        val requests = _requestsToJoinRoom.value?.requests.orEmpty().map { it.copy() }.toMutableList()
        if (!it.user.name.contains(query) && !it.user.login.contains(query)) {
            return
        }
        // The new request goes to the top of the list. It has an empty second field and starts
        // with the current allRequestsSelected state.
        requests.add(
            0, SelectableRequestToJoinRoom(
                RequestToJoinRoom(
                    it.joinRequestId,
                    "",
                    it.userId, it.roomID,
                    it.user, it.room
                ), allRequestsSelected
            )
        )
        // totalCount takes the room count carried by the event, and searchCount grows by one.
        _requestsToJoinRoom.value = _requestsToJoinRoom.value?.copy(
            requests = requests,
            totalCount = it.countInRoom,
            searchCount = _requestsToJoinRoom.value!!.searchCount.plus(1)
        )
    }

    fun setRoomId(roomId: String) {
        this.roomId = roomId
    }

    /**
     * Listens on the app-wide RxBus on the main thread. Accepted and rejected events remove their
     * ids, created events add an item, and canceled events remove one id. Any other event type is
     * ignored.
     */
    private fun observeSocketEvents() {
        compositeDisposable.add(
            RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { it.printStackTrace() },
                    onNext = {
                        when (it) {
                            is JoinRequestsAcceptedEvent -> {
                                // Every branch first checks that the event belongs to the room set
                                // by setRoomId.
                                if (Utils.generateRoomIdWithRoomId(roomId) == it.roomID) {
                                    deleteRequests(it.joinRequestIds, it.countInRoom)
                                }
                            }
                            is JoinRequestsRejectedEvent -> {
                                if (Utils.generateRoomIdWithRoomId(roomId) == it.roomID) {
                                    deleteRequests(it.joinRequestIds, it.countInRoom)
                                }
                            }
                            is JoinRequestCreatedEvent -> {
                                if (Utils.generateRoomIdWithRoomId(roomId) == it.roomID) {
                                    addRequest(it)
                                }
                            }
                            is JoinRequestCanceledEvent -> {
                                if (Utils.generateRoomIdWithRoomId(roomId) == it.roomID)
                                    deleteRequests(listOf(it.joinRequestId), it.countInRoom)

                            }
                        }
                    }
                )
        )
    }
}
