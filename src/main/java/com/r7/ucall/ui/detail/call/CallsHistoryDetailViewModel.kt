/*
 * Backs the call-history detail screen with LiveData that observers read on the main thread.
 * History comes from the local DAO cache or from the calls API, and a successful API page is
 * written into the DAO before it replaces historyLiveData. The rate and chat lookups each return a
 * new LiveData that is filled when their request finishes. An RxBus subscription started at
 * construction forwards online-status events into onlineStatusLiveData.
 */
package com.r7.ucall.ui.detail.call

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.r7.ucall.db.CallsHistoryDetailDao
import com.r7.ucall.models.conference.ConferenceRateModel
import com.r7.ucall.models.events.OnlineStatusChange
import com.r7.ucall.models.room_models.CallsHistoryDetailDataElement
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.kodein.di.generic.instance

class CallsHistoryDetailViewModel : BaseViewModel<CallsHistoryDetailViewModel>() {

    /**
     * Resolved through Kodein's instance() delegate, so the DAO is looked up on first access.
     */
    private val historyDetailDao: CallsHistoryDetailDao by instance()
    var historyLiveData = MutableLiveData<ArrayList<CallsHistoryDetailDataElement>>()
    val onlineStatusLiveData = MutableLiveData<OnlineStatusChange>()

    init {
        // Subscribing here means status changes are caught for the whole life of the view model.
        observeRxBusEvents()
    }

    /**
     * On error historyLiveData keeps its previous value; on success it gets a copy of the cached
     * rows.
     */
    fun updateFromCache() {
        historyDetailDao.all()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                // ignore
            }, onSuccess = {
                historyLiveData.value = ArrayList(it)
            })
    }

    fun getHistoryDetail(page: String, conferenceId: String, order: String) {
        val callsApiInterface = UserSingleton.GetCallsHistoryApiInterface()
        val token = LoginSettings.GetUserToken()

        callsApiInterface.getCallsHistoryDetail(token, conferenceId, page, order)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { Log.d("getDetailError", it.message ?: "callsApiInterface.getCallsHistoryDetail") },
                onNext = {
                    if (it.isSuccessful && it != null) {
                        // Only a successful response with a non-null conference list gets here; a
                        // null body, data or list leaves the cache and LiveData untouched.
                        it.body()?.data?.conferences?.apply {
                            // The page is stored in the cache first, so a later updateFromCache
                            // can return it.
                            historyDetailDao.insertAll(this)
                            historyLiveData.value = this
                        }
                    }
                }
            )
    }

    /**
     * The LiveData is returned at once and set later, or never if the request fails.
     */
    fun getConferenceRateInfo(): MutableLiveData<ConferenceRateModel> {
        val result = MutableLiveData<ConferenceRateModel>()
        UserSingleton.GetOSRetroApiInterface().getConferenceRate(token = LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                it.printStackTrace()
            }, onSuccess = { result_ ->
                if ((result_.code == 1 || result_.code == 200 || result_.code == 4000107 || result_.code == 4000304) && result_.data != null) {
                    // Only the four listed codes with non-null data set a value; any other code
                    // leaves it unset.
                    result.value = result_.data!!
                }
            })
        return result
    }

    fun getChatInfo(chatId: String): MutableLiveData<RecentModel> {
        val result = MutableLiveData<RecentModel>()
        UserSingleton.GetRoomRetroApiInterface()
            .getChatInfo(
                chatId = chatId,
                token = LoginSettings.GetUserToken(),
                uuid = UserSingleton.getUUID()
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                it.printStackTrace()
            }, onSuccess = {
                it.data?.list?.apply {
                    // Only the first entry is used; a null or empty list leaves the result without
                    // a value.
                    if (this.isNotEmpty()) {
                        result.value = this[0]
                    }
                }
            })
        return result
    }

    fun observeRxBusEvents() {
        // Held in disposables from BaseViewModel; events of any other type are ignored.
        disposables.add(
            RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    when (it) {
                        is OnlineStatusChange -> onlineStatusLiveData.value = it
                    }
                })
        )
    }
}
