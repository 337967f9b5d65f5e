/*
 * Supplies a paged list of call-history group elements for the current search text, plus
 * conference rate info on request. The query lives in a LiveData, and each new value builds a
 * fresh GroupCallsRepository pager through flatMapLatest. The paged stream is cached in
 * viewModelScope. updateQuery forwards to the base class and then pushes only changed text.
 * getConferenceRateInfo hands back a LiveData at once and fills it later, on the main thread.
 */
package com.r7.ucall.ui.home.calls.calls_search.expand_groups

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.r7.ucall.models.conference.ConferenceRateModel
import com.r7.ucall.models.room_models.CallsHistoryGroupElement
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseSearchViewModel
import com.r7.ucall.ui.home.calls.calls_search.expand_groups.data.GroupCallsRepository
import com.r7.ucall.ui.login.LoginSettings

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest

class CallsSearchGroupsViewModel : BaseSearchViewModel<CallsSearchGroupsViewModel>() {
    /**
     * Starts as an empty string, so collecting groupsFlow pages with an empty query before
     * anything is typed.
     */
    private val searchBy = MutableLiveData("")

    /**
     * flatMapLatest cancels the previous query's pager when new text arrives. cachedIn keeps the
     * latest PagingData in viewModelScope, so a new collector reuses it instead of reloading.
     */
    @ExperimentalCoroutinesApi
    val groupsFlow: Flow<PagingData<CallsHistoryGroupElement>> = searchBy.asFlow().flatMapLatest { query ->
        GroupCallsRepository().getPagedDataByQuery(query)
    }.cachedIn(viewModelScope)

    override fun updateQuery(query: String) {
        super.updateQuery(query)
        // Writing the same text again would re-emit and rebuild the pager from its first page.
        // Because this uses setValue, updateQuery must run on the main thread.
        if (searchBy.value != query) {
            searchBy.value = query
        }
    }

    @SuppressLint("CheckResult")
    fun getConferenceRateInfo(): MutableLiveData<ConferenceRateModel> {
        // Each call makes a new LiveData and a new request.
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
                        // A value is published only when the code is one of the four listed and
                        // data is non-null. On any other code, null data or an error, ret never
                        // gets a value.
                        if (apiResponse.data != null) {
                            ret.value = apiResponse.data!!
                        }
                    }
                }
            )

        // Returned before the request finishes, so observers receive the model asynchronously.
        return ret
    }
}
