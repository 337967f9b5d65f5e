/*
 * Loads one page of per-user statistics for a single conference from the calls history API, for
 * use as a SearchDataRepository paging source. The conference id is fixed at construction. Each
 * getData call sends the stored user token, that id, the page size as a string and the page
 * number, then returns the list unwrapped from the response.
 */
package com.r7.ucall.ui.detail.call.call_info.adapter.data

import com.r7.ucall.models.calls_history_models.call_statistic.ConferenceStatisticUser
import com.r7.ucall.models.calls_history_models.call_statistic.ConferenceStatisticUserList
import com.r7.ucall.paging.base.LoadingPaggingSource
import com.r7.ucall.paging.repository.base.SearchDataRepository
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.login.LoginSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CallUsersStatisticRepository(
    private val conferenceId: String,
    loadingListener: ((LoadingPaggingSource.LoadingState) -> Unit)? = null
) : SearchDataRepository<ConferenceStatisticUser>() {

    override val loadingListener = loadingListener

    /**
     * Runs on Dispatchers.IO so the request never blocks the caller's thread. An exception from
     * the API call, or a response whose data is not a ConferenceStatisticUserList, propagates to
     * the caller.
     */
    override suspend fun getData(page: Int, pageSize: Int): ArrayList<ConferenceStatisticUser> {
        return withContext(Dispatchers.IO) {
            val api = UserSingleton.GetCallsHistoryApiInterface()

            val response = api.getConferenceStatisticUsers(
                LoginSettings.GetUserToken(),
                conferenceId,
                pageSize.toString(),
                page
            )
            (response.data as ConferenceStatisticUserList).list
        }
    }

    override suspend fun getDataByQuery(
        page: Int,
        pageSize: Int,
        query: String
    ): ArrayList<ConferenceStatisticUser> {
        return getData(page, pageSize)
    }
}
