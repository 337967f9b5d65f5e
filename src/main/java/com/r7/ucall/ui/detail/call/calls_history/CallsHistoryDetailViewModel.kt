/*
 * Backs a screen listing the call history of one room. setRoomId stores the room id and emits on a
 * replaying trigger flow; each emission builds a new paged repository, and the resulting paging
 * stream is cached in the view model scope. Around that list it keeps a single- or multi-item
 * selection, which drives server deletion, per-call statistics and the statistics button, and it
 * keeps a room model and a mood state that are updated in place and re-posted to observers. Server
 * errors reach the UI only through an optional callback taking a string resource id, and online
 * status changes come from an RxBus subscription made in init.
 */
package com.r7.ucall.ui.detail.call.calls_history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.models.BaseResponse
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.calls_history_models.call_statistic.ConferenceStatisticModel
import com.r7.ucall.models.conference.ConferenceRateModel
import com.r7.ucall.models.events.OnlineStatusChange
import com.r7.ucall.models.events.RoomUpdatedEvent
import com.r7.ucall.models.events.RoomUsersChangedEvent
import com.r7.ucall.models.room_models.CallsHistoryDetailDataElement
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.models.user_mood_status_models.MoodDto
import com.r7.ucall.models.user_mood_status_models.MoodState
import com.r7.ucall.paging.base.LoadingPaggingSource
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.detail.call.calls_history.adapter.data.CallsHistoryDetailRepository
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.extensions.models.applyUsersChanged
import com.r7.ucall.utils.extensions.models.userStatusInRoom

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

class CallsHistoryDetailViewModel : BaseViewModel<CallsHistoryDetailViewModel>() {
    /**
     * When no listener is set, failures in deletion and statistics calls are only printed as stack
     * traces.
     */
    private var dialogViewException: ((messageId: Int) -> Unit)? = null
    /**
     * Read only when the trigger flow emits, so setRoomId must run before updateListCalls or the
     * lateinit access throws.
     */
    lateinit var mRoomID: String

    val onlineStatusLiveData = MutableLiveData<OnlineStatusChange>()

    /**
     * Starts with a non-null value, so the mood setters below can use !! without a prior load.
     */
    private val mMoodState = MutableLiveData(MoodState(null, null, null, false, null))
    val moodState: LiveData<MoodState> = mMoodState

    private val _recentModelLiveData = MutableLiveData<RecentModel>()
    val recentModelLiveData: LiveData<RecentModel> = _recentModelLiveData

    /**
     * In multi-select mode this is adjusted by one per toggle rather than recomputed from
     * selectedItems.
     */
    val selectedItemsCount = MutableLiveData(0)
    val selectedItems: MutableList<CallsHistoryDetailDataElement> = arrayListOf()
    private var isSelectMode: Boolean = false

    /**
     * Lazy, so the preference is read once per view model instance and later changes to it are not
     * seen.
     */
    private val canGetInfoFromServer by lazy {
        MainApp.enterpriseSharedPreferences.getCustomBoolean(
            "SUPPORT_CALL_STATISTIC"
        )
    }

    private val isSupportNewRoomMembersProcessing by lazy {
        MainApp.enterpriseSharedPreferences.getCustomBoolean(
            "SUPPORT_NEW_ROOM_MEMBERS_PROCESSING"
        )
    }

    fun setDialogExceptionListener(listener: (messageId: Int) -> Unit) {
        dialogViewException = listener
    }

    init {
        observeRxBusEvents()
    }

    val loadingListener =
        MutableLiveData<LoadingPaggingSource.LoadingState>(LoadingPaggingSource.LoadingState.beforeLoad)
    /**
     * Replay of one keeps the latest trigger, so a collector that subscribes after setRoomId still
     * starts a load.
     */
    private val refreshTriggerFlow = MutableSharedFlow<Unit>(1)
    /**
     * flatMapLatest cancels the previous paging stream on each trigger and reads mRoomID at that
     * moment; cachedIn lets the same paged data be shared by later collectors in this scope.
     */
    val callsFlow: Flow<PagingData<CallsHistoryDetailDataElement>> = refreshTriggerFlow
        .flatMapLatest {
            // postValue is used because the loading callback may not be on the main thread.
            CallsHistoryDetailRepository(mRoomID) { loadingState ->
                loadingListener.postValue(loadingState)
            }.getPagedData()
        }
        .cachedIn(viewModelScope)

    fun setRoomId(roomId: String) {
        mRoomID = roomId
        updateListCalls()
    }

    fun updateListCalls() {
        viewModelScope.launch {
            refreshTriggerFlow.emit(Unit)
        }
    }

    /**
     * Only sends the request; the selection is left as it is until deleteLocal is called with the
     * removed ids.
     */
    fun deleteSelected() {
        deleteHistoryDetailItem(selectedItems.map {
            it._id
        }.toMutableList())
    }

    /**
     * The count is recomputed from the list: with a, b, c selected and ids [a, c], the count
     * becomes 1. Select mode is not reset here even if the list ends up empty.
     */
    fun deleteLocal(ids: List<String>) {
        selectedItems.removeAll { ids.contains(it._id) }

        selectedItemsCount.postValue(selectedItems.size)
    }

    /**
     * Ids go to the server as one comma-separated string, for example "a,b,c". On an error the
     * user is told; the local selection is only trimmed through deleteLocal.
     */
    private fun deleteHistoryDetailItem(ids: List<String>) {
        UserSingleton.GetCallsHistoryApiInterface().deleteCallsHistoryDetail(
            LoginSettings.GetUserToken(),
            ids.joinToString(",")
        ).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribeBy(onError = { throwable ->
            throwable.printStackTrace()
            dialogViewException?.invoke(R.string.error_server_connecting)
        }, onSuccess = { })
    }

    /**
     * Returns null when the room restricts statistics to admins and the user is not one (the error
     * callback is then shown), or when the selection is not exactly one item with a non-empty id.
     * Otherwise it returns a LiveData filled on success. If the room model is not loaded yet, the
     * admin check is skipped.
     */
    fun getConferenceStatistic(): MutableLiveData<BaseResponse<ConferenceStatisticModel>?>? {
        // статистику могут смотреть только админы, если так настроена комната
        recentModelLiveData.value?.room?.let { room ->
            if (
                room.showCallStatisticsAdminsOnly == 1
                && Const.RoomUserStatus.isAdmin(room.userStatusInRoom())
                    .not()
            ) {
                dialogViewException?.invoke(R.string.error_call_statistic)
                return null
            }
        }

        // Two selected items, or one with an empty id, fall through to the null result without an
        // error message.
        if ((selectedItems.size == 1) && selectedItems[0]._id.isNotEmpty()) {
            val data =
                MutableLiveData<BaseResponse<ConferenceStatisticModel>?>()
            UserSingleton.GetCallsHistoryApiInterface().getConferenceStatistic(
                LoginSettings.GetUserToken(),
                selectedItems[0]._id
            ).subscribeOn(Schedulers.io())
                .observeOn(
                    AndroidSchedulers.mainThread()
                ).subscribeBy(
                    onError = { throwable ->
                        throwable.printStackTrace()
                        dialogViewException?.invoke(R.string.error_call_statistic)
                    },
                    onSuccess = { response -> data.postValue(response) }
                )
            return data
        } else {
            return null
        }
    }

    /**
     * Each outcome sets a value: any of the four listed codes delivers response.data, and other
     * codes or a failed request deliver a default ConferenceRateModel.
     */
    fun getConferenceRateInfo(): MutableLiveData<ConferenceRateModel> {
        val mConferenceRateInfoModel = MutableLiveData<ConferenceRateModel>()
        UserSingleton.GetOSRetroApiInterface()
            .getConferenceRate(LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { throwable ->
                    mConferenceRateInfoModel.value = ConferenceRateModel()
                    throwable.printStackTrace()
                },
                onSuccess = { response ->
                    when (response.code) {
                        4000107,
                        4000304,
                        200,
                        1 -> mConferenceRateInfoModel.value = response.data
                        else -> mConferenceRateInfoModel.value = ConferenceRateModel()
                    }
                })
        return mConferenceRateInfoModel
    }

    /**
     * The first element of the returned list becomes the room model, and an empty list or a failed
     * request gives a default RecentModel. A response with null data or a null list leaves the
     * current value unchanged.
     */
    fun getRecentModel(chatId: String) {
        UserSingleton.GetRoomRetroApiInterface()
            .getChatInfo(
                chatId,
                LoginSettings.GetUserToken(),
                UserSingleton.getUUID()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { throwable ->
                    _recentModelLiveData.value = RecentModel()
                    throwable.printStackTrace()
                },
                onSuccess = { response ->
                    response.data?.list?.let {
                        if (it.isNotEmpty()) {
                            _recentModelLiveData.value = it[0]
                        } else {
                            _recentModelLiveData.value = RecentModel()
                        }
                    }
                }
            )
    }

    /**
     * Requires getRecentModel to have produced a value first; the !! throws otherwise. The model
     * is changed in place and then set again so observers are notified.
     */
    fun updateChat(event: RoomUpdatedEvent) {
        val model = _recentModelLiveData.value!!
        model.updateByEvent(event)

        // With the new member processing off, a non-empty user list in the event replaces the room
        // users entirely. With an empty list, the current users are kept.
        if (!isSupportNewRoomMembersProcessing && event.users.isNotEmpty()) {
            // без новой обработки участников список пользователей
            // заменяется целиком из события
            model
                .room.users.apply {
                    this.clear()
                    event.users.forEach {
                        add(RoomUserModel(it.id, it.status))
                    }
                }
        }
        
        _recentModelLiveData.value = model
    }

    fun setUserListChanged(event: RoomUsersChangedEvent) {
        // Unlike updateChat, an event arriving before the room model is loaded is dropped without
        // error.
        val recentModel = _recentModelLiveData.value ?: return
        recentModel.room.applyUsersChanged(event)
        _recentModelLiveData.value = recentModel
    }

    /**
     * Only OnlineStatusChange events are forwarded, and all other bus events are ignored. Each
     * call adds another subscription to the inherited disposables.
     */
    fun observeRxBusEvents() {
        disposables.add(
            RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = { event ->
                    when (event) {
                        is OnlineStatusChange -> {
                            onlineStatusLiveData.value = event
                        }
                    }
                })
        )
    }

    /**
     * Like the four setters after it, this changes the shared MoodState object and sets it again
     * so that observers fire for the same instance.
     */
    fun setDoNotDisturb(doNotDisturbValue: Boolean) {
        val moodState = mMoodState.value!!
        moodState.doNotDisturb = doNotDisturbValue
        mMoodState.value = moodState
    }

    fun setShowCallStatus(showCallStatusValue: Boolean) {
        val moodState = mMoodState.value!!
        moodState.showCallStatus = showCallStatusValue
        mMoodState.value = moodState
    }

    fun setInCallStatus(inCallStatusValue: Int) {
        val moodState = mMoodState.value!!
        moodState.inCallStatus = inCallStatusValue
        mMoodState.value = moodState
    }

    fun setMood(moodValue: MoodDto) {
        val moodState = mMoodState.value!!
        moodState.mood = moodValue
        mMoodState.value = moodState
    }

    fun setOnlineStatus(onlineStatusValue: Int) {
        val moodState = mMoodState.value!!
        moodState.onlineStatus = onlineStatusValue
        mMoodState.value = moodState
    }

    /**
     * @return true, если режим множественного выбора не активен
     */
    fun setSelect(item: CallsHistoryDetailDataElement, isLongTap: Boolean): Boolean {
        // A long tap turns on multi-select before the toggle, so the first long-tapped item starts
        // a multi-selection.
        if (isLongTap)
            isSelectMode = true

        // In single mode the list is cleared first, so it holds at most the toggled item. Tapping
        // an unselected A gives [A] with a count of 1.
        if (!isSelectMode) {
            selectedItems.clear()
            item.isSelected = !item.isSelected

            if (item.isSelected) selectedItems.add(item)

            selectedItemsCount.postValue(selectedItems.size)

            return true
        } else {
            // Example: a long tap on A selects it and returns false with a count of 1, and tapping
            // A again deselects it, sets the count to 0 and leaves select mode.
            item.isSelected = !item.isSelected
            if (item.isSelected) {
                selectedItems.add(item)
                // The null-safe plus leaves the count null if it were ever null, but it starts at
                // 0.
                selectedItemsCount.value = selectedItemsCount.value?.plus(1)
            } else {
                selectedItems.remove(item)
                selectedItemsCount.value = selectedItemsCount.value?.minus(1)
            }

            // выйти из режима выделения, если не осталось выделенного
            if (selectedItems.isEmpty()) {
                isSelectMode = false
            }

            return false
        }
    }

    /**
     * True only for a non-null room, exactly one selected item whose ended field is set, and the
     * statistics preference flag.
     */
    fun canGetInfo(roomModel: RoomModel?): Boolean {
        if (roomModel == null) return false

        return if (selectedItems.size > 1 || selectedItems.isEmpty()) {
            false
        } else if (selectedItems[0].ended == null) {
            false
        } else {
            // показывать ли кнопку статистики
            canGetInfoFromServer
        }
    }

    /**
     * Clears the list, count and mode together. The isSelected flags on the items themselves are
     * not touched here.
     */
    fun unSelectAll() {
        selectedItems.clear()
        selectedItemsCount.postValue(0)
        isSelectMode = false
    }

}
