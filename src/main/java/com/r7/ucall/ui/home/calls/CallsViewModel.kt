/*
 * Backs the calls screen by keeping the call-history list in a local table and exposing it as
 * LiveData. Server pages, deletions and notification changes all write that table, so the list
 * follows from it. Server requests for history, deletion, search and conference rates report
 * results through LiveData fields. RxBus events about online status, call status, user changes and
 * favorites are forwarded into LiveData on the main thread. Requests added to the inherited
 * disposables container share that container with the bus subscription, so a pause cancels them;
 * the busPaused flag lets the next resume subscribe to the bus again.
 */
package com.r7.ucall.ui.home.calls

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.db.CallsHistoryDao
import com.r7.ucall.models.QueryData
import com.r7.ucall.models.calls_history_models.CallsHistory
import com.r7.ucall.models.calls_history_models.CallsHistoryData
import com.r7.ucall.models.conference.ConferenceRateModel
import com.r7.ucall.models.events.AddFavoriteEvent
import com.r7.ucall.models.events.DeleteFavoriteEvent
import com.r7.ucall.models.events.InCallStatusChange
import com.r7.ucall.models.events.OnlineStatusChange
import com.r7.ucall.models.events.UserUpdate
import com.r7.ucall.models.response_models.SearchAllCallsData
import com.r7.ucall.models.room_models.CallsHistoryDataElement
import com.r7.ucall.models.socket_models.HistoryNotificationsModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.MissedCallsUtils
import com.r7.ucall.utils.ProxyRetrofitQueryMap
import com.r7.ucall.utils.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import org.kodein.di.generic.instance

class CallsViewModel : BaseViewModel<CallsViewModel>(), LifecycleObserver {

    private val TAG = "[CallsViewModel]"

    private val context: Context by instance()

    /**
     * Only true between ON_PAUSE and the next ON_RESUME. The init block has already subscribed to
     * the bus, so the first resume after construction must not subscribe a second time.
     */
    private var busPaused = false

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun connectListener() {
        // On the first resume the flag is still false, so the subscription from init is kept and
        // not duplicated.
        if (busPaused) {
            busPaused = false
            observeRxBusEvents()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun disconnectListener() {
        // Clearing cancels the bus subscription and pending requests but keeps the container
        // usable; the bus subscription is restored on the next ON_RESUME.
        disposables.clear()
        busPaused = true
    }

    val searchResultsLiveData: MutableLiveData<SearchAllCallsData> = MutableLiveData()

    val errorMessageLiveData: MutableLiveData<String> = MutableLiveData()

    val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()

    private val historyDao: CallsHistoryDao by instance()

    val onlineStatusLiveData: MutableLiveData<OnlineStatusChange> = MutableLiveData()
    val inCallStatusLiveData: MutableLiveData<InCallStatusChange> = MutableLiveData()
    val userUpdateLiveData: MutableLiveData<UserUpdate> = MutableLiveData()
    val userFavoriteAddUpdateLiveData: MutableLiveData<AddFavoriteEvent> = MutableLiveData()
    val userFavoriteDeleteUpdateLiveData: MutableLiveData<DeleteFavoriteEvent> = MutableLiveData()

    /**
     * Kotlin runs initializers in the order they are written. The LiveData fields this
     * subscription writes are declared above this block, so they already exist when it runs.
     */
    init {
        observeRxBusEvents()
    }

    /**
     * With replay = 1, a collector that starts late still receives the last targetId, including
     * null.
     */
    private val _callStateChanged = MutableSharedFlow<String?>(replay = 1)
    val callStateChanged: SharedFlow<String?> = _callStateChanged
    
    fun notifyCallStateChanged(targetId: String?) {
        // tryEmit never suspends and its Boolean result is not checked. With no collectors, the
        // value just replaces the one held for replay.
        _callStateChanged.tryEmit(targetId)
    }

    fun getCallsHistoryList(): LiveData<List<CallsHistoryDataElement>> {
        // Each insert or delete on the history table, from getHistory, the delete methods or
        // changeChatNotifications, pushes a new list to observers of this LiveData.
        return historyDao.callHistoryLiveData() as LiveData<List<CallsHistoryDataElement>>
    }

    /**
     * When local is true, only the missed-call counter and the table are cleared. Otherwise the
     * server is asked first and local data is cleared only when it answers with code 1; errors are
     * only printed.
     */
    fun clearCallsHistoryV2(local: Boolean) {
        if (local) {
            MissedCallsUtils.saveTotalMissedCount(0)
            historyDao.clearCallHistory()
        } else {
            disposables.add(
                    UserSingleton.GetCallsHistoryApiInterface()
                            .deleteAllCallsHistory(
                                    LoginSettings.GetUserToken()
                            )
                            .subscribeOn(Schedulers.io())
                            .observeOn(mainThread())
                            .subscribeBy(
                                    onError = {
                                        it.printStackTrace()
                                    },
                                    onSuccess = {
                                        if (it.code == 1) {
                                            MissedCallsUtils.saveTotalMissedCount(0)
                                            historyDao.clearCallHistory()
                                        }
                                    }
                            )
            )
        }
    }

    /**
     * Each call returns a new LiveData. The request is not added to disposables, so ON_PAUSE does
     * not cancel it.
     */
    fun getConferenceRateInfo(): MutableLiveData<ConferenceRateModel> {
        val liveData = MutableLiveData<ConferenceRateModel>()

        UserSingleton.GetOSRetroApiInterface()
                .getConferenceRate(
                        LoginSettings.GetUserToken()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribeBy(
                        onError = {
                            liveData.value = ConferenceRateModel()

                            it.printStackTrace()
                        },
                        onSuccess = {
                            if (it.code == 1 || it.code == 200
                                    || it.code == 4000107
                                    || it.code == 4000304) {

                                // For one of the four accepted codes with null data, nothing is
                                // posted and observers get no value. For example, code 4000304
                                // with data posts that data, while code 500 posts a default model.
                                it.data?.let { data ->
                                    liveData.value = data
                                }
                            } else {
                                // Both an unaccepted code and a failed request post an empty
                                // ConferenceRateModel, so observers still receive a value.
                                liveData.value = ConferenceRateModel()
                            }
                        }
                )

        return liveData
    }

    fun deleteCallHistory(ids: List<String>, local: Boolean) {
        LogCS.d(TAG, "deleteCallHistory()")

        if (local) {
            // This path makes no network call; each id is removed from the table one by one.
            ids.forEach { id ->
                historyDao.deleteCallHistoryItem(id)
            }
        } else {
            val query = ProxyRetrofitQueryMap()
            // Every id is put under the same key, "id".
            ids.forEach { id ->
                query.put("id", id)
            }

            disposables.add(
                    UserSingleton.GetCallsHistoryApiInterface()
                            .deleteCallHistoryItem(
                                    LoginSettings.GetUserToken(),
                                    query
                            )
                            .subscribeOn(Schedulers.io())
                            .observeOn(mainThread())
                            .subscribe(
                                    { response ->
                                        MissedCallsUtils.saveTotalMissedCount(0)

                                        // Only the ids in the server's reply are removed locally,
                                        // not the ids that were requested. The missed-call counter
                                        // is reset to 0 on any reply that reaches this handler.
                                        response.data?.ids?.forEach { id ->
                                            historyDao.deleteCallHistoryItem(id)
                                        }
                                    },
                                    {
                                        // A failed request leaves both the table and the counter
                                        // unchanged.
                                        it.printStackTrace()
                                    }
                            )
            )
        }
    }

    /**
     * Requests a single page of 20 items. Each page is added to the table instead of replacing it,
     * so the list grows as pages arrive.
     */
    fun getHistory(page: Int) {
        LogCS.d(TAG, "getHistory($page)")

        disposables.add(
                UserSingleton.GetCallsHistoryApiInterface()
                        .getCallsHistory(
                                LoginSettings.GetUserToken(),
                                page,
                                20
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(mainThread())
                        .subscribeBy(
                                onError = {
                                    loadingLiveData.value = false
                                    it.printStackTrace()
                                },
                                onNext = {
                                    if (it.isSuccessful) {
                                        val callsHistoryData: CallsHistory? = it.body()
                                        if (callsHistoryData != null) {
                                            val data: CallsHistoryData? = callsHistoryData.data
                                            if (data != null) {
                                                // Each successful page overwrites the stored missed
                                                // total with the server's current value.
                                                MissedCallsUtils.saveTotalMissedCount(data.totalMissedCount)

                                                // The page only reaches the UI through the table's
                                                // LiveData from getCallsHistoryList.
                                                historyDao.insertAll(data.list.toMutableList())
                                            }
                                        }
                                    }

                                    loadingLiveData.value = it.isSuccessful
                                }
                        )
        )
    }

    /**
     * Loading goes true on subscribe and false once the request ends either way. The request is
     * not added to disposables, so ON_PAUSE does not cancel it.
     */
    fun searchAllCalls(query: String) {
        UserSingleton.GetOSRetroApiInterface()
                .searchAllCalls(
                        query,
                        "4",
                        "0",
                        LoginSettings.GetUserToken()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .doOnSubscribe {
                    loadingLiveData.value = true
                }
                .doAfterTerminate {
                    loadingLiveData.value = false
                }
                .subscribeBy(
                        onError = {
                            errorMessageLiveData.value = MainApp.appContextLocale.getString(R.string.error_has_occurred)
                        },
                        onSuccess = {
                            if (it.code == 1) {
                                // success
                                QueryData.query = query
                                // QueryData.query is set just before results are published, and
                                // only on code 1. A failed search leaves the previous query and
                                // results in place.
                                searchResultsLiveData.value = it.data
                            } else {
                                // error
                                errorMessageLiveData.value = MainApp.appContextLocale.getString(R.string.error_has_occurred)
                            }
                        }
                )
    }

    /**
     * Each of the five event types goes to its own LiveData on the main thread, and any other bus
     * event is ignored. Because the subscription is stored in disposables, ON_PAUSE drops it until
     * connectListener subscribes again.
     */
    private fun observeRxBusEvents() {
        disposables.add(
                RxBus.getInstance().toObservable()
                        .observeOn(mainThread())
                        .subscribeBy(
                                onNext = {
                                    when (it) {
                                        is OnlineStatusChange -> {//change online status on room
                                            onlineStatusLiveData.value = it
                                        }
                                        is InCallStatusChange -> {//change in call status on room
                                            inCallStatusLiveData.value = it
                                        }
                                        is UserUpdate -> {//change user data on chat
                                            userUpdateLiveData.value = it
                                        }
                                        is AddFavoriteEvent -> {
                                            userFavoriteAddUpdateLiveData.value = it
                                        }
                                        is DeleteFavoriteEvent -> {
                                            userFavoriteDeleteUpdateLiveData.value = it
                                        }
                                    }
                                }
                        )
        )
    }

    fun changeChatNotifications(notificationsModel: HistoryNotificationsModel) {
        // The DAO lookup runs on the calling thread. A null roomID skips the lookup and the method
        // does nothing.
        val callsHistoryElement = notificationsModel.roomID?.let { callsHistoryId ->
            historyDao.getByRoomId(
                    callsHistoryId
            )
        }

        if (callsHistoryElement != null) {
            // Only the exact action "mute" stores 1. Any other value, including null, stores 0,
            // which unmutes the row.
            callsHistoryElement.chatIsMuted = if (notificationsModel.action == "mute") 1 else 0
            // The changed row is written back through insert, so the history LiveData sends out
            // the new mute state.
            historyDao.insert(callsHistoryElement)
        }
    }
}
