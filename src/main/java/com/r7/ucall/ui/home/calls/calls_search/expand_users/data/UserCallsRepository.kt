/*
 * Fetches call-history users for a paged search from a remote search endpoint. getData is the
 * unfiltered case and passes an empty query to getDataByQuery, which runs the request on the IO
 * dispatcher and copies the returned contacts into a mutable list.
 */
package com.r7.ucall.ui.home.calls.calls_search.expand_users.data

import com.r7.ucall.models.room_models.CallsHistoryUserElement
import com.r7.ucall.paging.repository.base.SearchDataRepository
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.login.LoginSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserCallsRepository: SearchDataRepository<CallsHistoryUserElement>() {

    override suspend fun getData(page: Int, pageSize: Int): MutableList<CallsHistoryUserElement> =
        getDataByQuery(page, pageSize, "")

    override suspend fun getDataByQuery(
        page: Int,
        pageSize: Int,
        query: String
    ): MutableList<CallsHistoryUserElement> {
        return withContext(Dispatchers.IO) {
            // The page number is sent as an Int, while the page size is sent as a string after a
            // fixed "1". Request failures are not caught here and reach the caller.
            UserSingleton.GetOSRetroApiInterface().searchCalls2(
                query,
                "1",
                pageSize.toString(),
                page,
                LoginSettings.GetUserToken()
            ).data.contacts.list.toMutableList()
        }
    }



}
