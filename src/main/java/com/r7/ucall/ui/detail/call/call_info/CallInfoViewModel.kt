/*
 * Holds the statistics of one conference for the call info screen. setInfo publishes the start
 * time, duration and user count as LiveData, then fires a refresh trigger. flatMapLatest turns
 * each trigger into a fresh paged query for mConferenceId and forwards its loading states to
 * loadingListener. The resulting paging stream is cached in viewModelScope so that collectors
 * share it.
 */
package com.r7.ucall.ui.detail.call.call_info

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.r7.ucall.models.calls_history_models.call_statistic.ConferenceStatisticModel
import com.r7.ucall.models.calls_history_models.call_statistic.ConferenceStatisticUser
import com.r7.ucall.paging.base.LoadingPaggingSource
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.detail.call.call_info.adapter.data.CallUsersStatisticRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

class CallInfoViewModel : BaseViewModel<CallInfoViewModel>() {

    @Suppress("PropertyName")
    internal lateinit var mConferenceId: String

    fun getStartDateTime(): LiveData<Long?> = mStartDateTime

    fun getDuration(): LiveData<Int?> = mDuration

    fun getUserCount(): LiveData<Int?> = mUserCount

    private val mStartDateTime = MutableLiveData<Long?>(null)
    private val mDuration = MutableLiveData<Int?>(null)
    private val mUserCount = MutableLiveData<Int?>(null)
    val loadingListener = MutableLiveData<LoadingPaggingSource.LoadingState?>(
        LoadingPaggingSource.LoadingState.beforeLoad
    )

    /**
     * A replay of one keeps the last trigger, so a collector that subscribes after setInfo still
     * starts the query.
     */
    private val refreshTriggerFlow: MutableSharedFlow<Unit> = MutableSharedFlow(1)

    // Every refresh trigger starts a new paged query for the current conference
    private val usersFlow = refreshTriggerFlow
        .flatMapLatest {
            CallUsersStatisticRepository(mConferenceId) {
                // postValue may be called from any thread.
                loadingListener.postValue(it)
            }.getPagedData()
        }.cachedIn(viewModelScope)

    suspend fun updateListUsers() {
        refreshTriggerFlow.emit(Unit)
    }


    fun setInfo(data: ConferenceStatisticModel, conferenceId: String) {
        mStartDateTime.postValue(data.created)
        mDuration.postValue(data.duration)
        mUserCount.postValue(data.connectedUsersCount)
        mConferenceId = conferenceId
        viewModelScope.launch {
            updateListUsers()
        }
    }

    fun getUsersFlow(): Flow<PagingData<ConferenceStatisticUser>> = usersFlow
}
