/*
 * Runs the search screen's network queries and exposes their results, errors and loading state as
 * LiveData for the UI to observe. searchAll fires three requests for currentQuery and keeps a
 * shared counter, so loading stays on until the last request ends. It publishes a response only if
 * the query has not changed in the meantime. Events from the app-wide RxBus are subscribed once at
 * construction and relayed to their own LiveData fields.
 */
package com.r7.ucall.ui.home.search

import androidx.lifecycle.MutableLiveData
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.models.QueryData
import com.r7.ucall.models.conference.ConferenceRateModel
import com.r7.ucall.models.events.AddFavoriteEvent
import com.r7.ucall.models.events.DeleteFavoriteEvent
import com.r7.ucall.models.events.OnlineStatusChange
import com.r7.ucall.models.response_models.SearchAllData
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class SearchViewModel : BaseViewModel<SearchViewModel>() {

    val searchResultsLiveData = MutableLiveData<SearchAllData>()

    val errorMessageLiveData = MutableLiveData<String>()

    val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * Count of searchAll requests still running, shared by every request of every call.
     */
    private var pendingSearches = 0

    val onlineStatusLiveData = MutableLiveData<OnlineStatusChange>()
    val deleteFavoriteEvent = MutableLiveData<DeleteFavoriteEvent>()
    val addFavoriteEvent = MutableLiveData<AddFavoriteEvent>()

    /**
     * Set by the caller before searchAll. Also the reference used to discard responses for an
     * older query.
     */
    var currentQuery = ""

    init {
        observeRxBusEvents()
    }

    fun getConferenceRateInfo(): MutableLiveData<ConferenceRateModel>{
        val liveData = MutableLiveData<ConferenceRateModel>()
        // The response is used only when its code is one of the four accepted values and data is
        // present. Otherwise, or on error, the returned LiveData never receives a value.
        UserSingleton.GetOSRetroApiInterface().getConferenceRate(LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                },
                onSuccess = {
                    if ((it.code == 1 || it.code == 200 ||
                                it.code == 4000107 ||
                                it.code == 4000304) && it.data != null){
                        liveData.value = it.data
                    }
                }
            )
        // Returned before the request completes, so observers get the value later on the main
        // thread.
        return liveData
    }

    fun searchAll(){
        // Captured so each response can be compared with currentQuery when it arrives.
        val query = currentQuery
        // Three requests that differ only in the third argument (i = 1, 2, 3). They complete
        // independently and in any order.
        for (i in 1..3){
            // Loading turns on at the first subscribe and off only when the counter returns to
            // zero. For example, with three started, two finished leaves 1 and loading stays true;
            // the third brings it to 0 and loading becomes false.
            disposables.add(UserSingleton.GetOSRetroApiInterface().searchAll(query, "5", i.toString(), LoginSettings.GetUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { pendingSearches++; loadingLiveData.value = true }
                .doFinally { pendingSearches--; if (pendingSearches == 0) loadingLiveData.value = false }
                .subscribeBy(
                    onError = {
                        errorMessageLiveData.value = MainApp.appContextLocale.getString(R.string.error_has_occurred)
                    },
                    onSuccess = {
                        if (it.code == 1){
                            // Drops results of an outdated query, for example when currentQuery
                            // changed from "ab" to "abc" while the requests were running.
                            if (query == currentQuery){
                                // Stored globally so ChannelHolder can filter and mark member
                                // names with it.
                                QueryData.query = currentQuery
                                it.data.favorites?.list?.forEach {
                                    it.chatType = 4
                                }
                                // Each accepted response replaces the previous value, so observers
                                // may see up to three updates per search.
                                searchResultsLiveData.value = it.data
                            }
                        }else{
                            errorMessageLiveData.value = MainApp.appContextLocale.getString(R.string.error_has_occurred)
                        }
                    }
                ))
        }
    }

    /**
     * Relays only the three event types below; anything else on the bus is ignored. Called from
     * init, so a second call would deliver each event twice.
     */
    fun observeRxBusEvents() {
        disposables.add(
            RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onNext = {
                        if (it is OnlineStatusChange){
                            onlineStatusLiveData.value = it
                        }else if (it is AddFavoriteEvent){
                            addFavoriteEvent.value = it
                        }else if (it is DeleteFavoriteEvent){
                            deleteFavoriteEvent.value = it
                        }
                    }
                )
        )
    }
}
