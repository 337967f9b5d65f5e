/*
 * Fetches one page of group call search results from the server on the IO dispatcher. The base
 * class drives paging through these overrides, and the unfiltered load is the same search with an
 * empty query.
 */
package com.r7.ucall.ui.home.calls.calls_search.expand_groups.data

import com.r7.ucall.models.room_models.CallsHistoryGroupElement
import com.r7.ucall.paging.repository.base.SearchDataRepository
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.login.LoginSettings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GroupCallsRepository : SearchDataRepository<CallsHistoryGroupElement>() {
    override suspend fun getDataByQuery(
        page: Int,
        pageSize: Int,
        query: String
    ): List<CallsHistoryGroupElement> = withContext(Dispatchers.IO) {
        val osApi = UserSingleton.GetOSRetroApiInterface()
        // pageSize is sent as a string while page goes as an Int, and type is fixed to "2" for
        // every request.
        val ret = osApi.searchCalls2(
            query = query,
            type = "2",
            size = pageSize.toString(),
            page = page,
            myToken = LoginSettings.GetUserToken()
        )
        // Only the groups list is taken from the response, and the rest is ignored.
        return@withContext ret.data.groups.list
    }

    /**
     * Delegates with "", so a plain load and an empty search hit the same request.
     */
    override suspend fun getData(page: Int, pageSize: Int) = getDataByQuery(page, pageSize, "")
}
