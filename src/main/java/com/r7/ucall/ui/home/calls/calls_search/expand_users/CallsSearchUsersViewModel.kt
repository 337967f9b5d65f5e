/*
 * Supplies a paged list of call-history user elements for the current search text, plus conference
 * rate info on request. The query lives in a LiveData, and every new value starts a fresh
 * UserCallsRepository pager through flatMapLatest. The result is cached in viewModelScope.
 * updateQuery passes through to the base class, then forwards only changed text.
 * getConferenceRateInfo returns an empty LiveData filled later on the main thread.
 */
package com.r7.ucall.ui.home.calls.calls_search.expand_users

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.r7.ucall.models.conference.ConferenceRateModel
import com.r7.ucall.models.room_models.CallsHistoryUserElement
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseSearchViewModel
import com.r7.ucall.ui.home.calls.calls_search.expand_users.data.UserCallsRepository
import com.r7.ucall.ui.login.LoginSettings

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest

class CallsSearchUsersViewModel : BaseSearchViewModel<CallsSearchUsersViewModel>() {
    /**
     * Initial empty string means usersFlow pages with an empty query as soon as it is collected.
     */
    private val searchBy = MutableLiveData("")

    /**
     * The old pager is cancelled on each new query. cachedIn shares the latest PagingData across
     * collectors for the ViewModel's lifetime.
     */
    @ExperimentalCoroutinesApi
    val usersFlow: Flow<PagingData<CallsHistoryUserElement>> = searchBy.asFlow().flatMapLatest { query ->
        UserCallsRepository().getPagedDataByQuery(query)
    }.cachedIn(viewModelScope)

    override fun updateQuery(query: String) {
        super.updateQuery(query)
        // Skipping identical text avoids rebuilding the pager and reloading from page one.
        // setValue requires the main thread.
        if (searchBy.value != query) {
            searchBy.value = query
        }
    }

    @SuppressLint("CheckResult")
    fun getConferenceRateInfo(): MutableLiveData<ConferenceRateModel> {
        // A fresh LiveData and request are created per call.
        val ret = MutableLiveData<ConferenceRateModel>()

        UserSingleton.GetOSRetroApiInterface()
            .getConferenceRate(LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                },
                onSuccess = { apiResponse ->
                    if(apiResponse.code == 1 || apiResponse.code == 200
                        || apiResponse.code == 4000107
                        || apiResponse.code == 4000304
                    ) {
                        // Published only for the four accepted codes with non-null data.
                        // Otherwise, including on error, which is only printed, the LiveData stays
                        // empty.
                        if (apiResponse.data != null) {
                            ret.value = apiResponse.data!!
                        }
                    }
                }
            )

        // Handed back immediately, and the value arrives after the request completes.
        return ret
    }
}
