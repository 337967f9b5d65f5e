/*
 * Holds state for the screen that hosts join requests and raised hands: host state, search query,
 * room model and two counts, each exposed as read-only LiveData. Room info and counts are fetched
 * from the room API on an IO thread and delivered on the main thread, and the set methods let
 * callers overwrite the counts directly. Room events mutate the cached RecentModel in place and
 * re-post it, so getRecentModel must deliver a model first.
 */
package com.r7.ucall.request_to_join_room

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.r7.ucall.MainApp
import com.r7.ucall.models.QueryData
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.events.RoomUpdatedEvent
import com.r7.ucall.models.events.RoomUsersChangedEvent
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.extensions.models.applyUsersChanged
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class RequestsToJoinRoomHostViewModel : BaseViewModel<RequestsToJoinRoomHostViewModel>() {

    private val _hostState = MutableLiveData<RequestsHostState>()
    private val _recentModelLiveData = MutableLiveData<RecentModel>()

    private val _totalCountToHandRaising = MutableLiveData<Int>()
    private val _totalCountRequestsToJoinRoom = MutableLiveData<Int>()
    private val _query = MutableLiveData<String>()

    val hostState: LiveData<RequestsHostState> get() = _hostState
    val recentModelLiveData: LiveData<RecentModel> get() = _recentModelLiveData
    val totalCountToHandRaising: LiveData<Int> get() = _totalCountToHandRaising
    val totalCountRequestsToJoinRoom: LiveData<Int> get() = _totalCountRequestsToJoinRoom
    val query: LiveData<String> get() = _query

    /**
     * Read once from enterprise preferences on first use; when true, updateRoom leaves the room's
     * user count and user list unchanged.
     */
    private val isSupportNewRoomMembersProcessing: Boolean by lazy {
        MainApp.enterpriseSharedPreferences.getCustomBoolean(
            "SUPPORT_NEW_ROOM_MEMBERS_PROCESSING"
        )
    }

    /**
     * Ignores a state equal to the current one, because assigning a LiveData value notifies
     * observers even when the value is unchanged.
     */
    fun setHostState(state: RequestsHostState) {
        if (_hostState.value != state) {
            _hostState.value = state
        }
    }

    fun setQuery(q: String) {
        // A null query counts as empty, so setting "" before any query does nothing, and a new
        // value is also copied to QueryData.query for code outside this ViewModel.
        if (q != (_query.value ?: "")) {
            _query.value = q
            QueryData.query = q
        }
    }

    fun getRecentModel(roomId: String) {
        UserSingleton.GetRoomRetroApiInterface().getChatInfo(
            roomId,
            LoginSettings.GetUserToken(),
            UserSingleton.getUUID()
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            onError = { error -> error.printStackTrace() },
            onSuccess = {
                if (it.data != null) {
                    // Only the first entry of the returned list is used; null data or an empty
                    // list keeps the previous model, and errors are only printed.
                    if (it.data!!.list != null) {
                        if (it.data!!.list!!.isNotEmpty()) {
                            _recentModelLiveData.value = it.data!!.list!![0]
                        }
                    }
                }
            }
        )
    }

    fun updateRoom(event: RoomUpdatedEvent) {
        // Throws if no model has been loaded yet, so getRecentModel must succeed before room
        // update events arrive.
        val model = _recentModelLiveData.value!!

        event.name?.let {
            model.room.name = it
        }
        if (!isSupportNewRoomMembersProcessing) {
            event.usersCount?.let {
                model.room.usersCount = it
            }
        }
        event.safeChat?.let {
            model.room.safeChat = it
        }
        if (!isSupportNewRoomMembersProcessing) {
            // An event with no users leaves the list as it is; otherwise the whole list is
            // replaced by entries that carry only id and status.
            if (event.users.isNotEmpty()) {
                model.room.users.clear()
                event
                    .users
                    .forEach {
                        model.room.users.add(
                            RoomUserModel(
                                id = it.id,
                                status = it.status
                            )
                        )
                    }
            }
        }
        event.link?.let {
            model.room.link = it
        }
        // Reassigning the same mutated object is what notifies observers of the changes.
        _recentModelLiveData.value = model
    }

    fun setTotalRequestCount(requestsCount: Int) {
        _totalCountRequestsToJoinRoom.value = requestsCount
    }

    fun getRequestsCount(roomId: String) {
        UserSingleton.GetRoomRetroApiInterface().requestCountToJoinRoom(
            roomId,
            LoginSettings.GetUserToken(),
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            onError = { error -> error.printStackTrace() },
            onSuccess = {
                if (it.code == 1) {
                    // Responses whose code is not 1 are ignored, which keeps the last known count.
                    _totalCountRequestsToJoinRoom.value = it.data.count
                }

            }
        )
    }

    fun setTotalCountHandRaising(handRaisingCount: Int) {
        _totalCountToHandRaising.value = handRaisingCount
    }

    fun getHandRaisngCount(confId: String) {
        UserSingleton.GetRoomRetroApiInterface().getHandRaisingCount(
            LoginSettings.GetUserToken(),
            confId
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            onError = { error -> error.printStackTrace() },
            onSuccess = {
                if (it.code == 1) {
                    _totalCountToHandRaising.value = it.data.count
                }
            }
        )
    }

    fun setUserListChanged(event: RoomUsersChangedEvent) {
        // Unlike updateRoom, this drops an event that arrives before the model has loaded.
        val model = _recentModelLiveData.value ?: return

        model.room.applyUsersChanged(event)

        _recentModelLiveData.value = model
    }
}
