/*
 * Fetches one page of a message's read-by list from the message API on the IO dispatcher. On every
 * fetch it passes the server's total reader count to a callback. Both fetch methods send the same
 * request, so a search query has no effect on the results.
 */
package com.r7.ucall.ui.chat.details_of_reading.readers

import com.r7.ucall.models.SeenByMessageEntry
import com.r7.ucall.paging.repository.base.SearchDataRepository
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.login.LoginSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Pages hold 20 entries, and the first load also asks for 20.
 */
class ReadersRepository(private val messageId: String, val onTotalCountUpdate: (len: Int) -> Unit) : SearchDataRepository<SeenByMessageEntry>(pageSize = 20, initialLoadSize = 20) {

    override suspend fun getDataByQuery(page: Int, pageSize: Int, query: String): List<SeenByMessageEntry> {
        return withContext(Dispatchers.IO) {
            val response = UserSingleton.GetMessageRetroApiInterface().seenByV2(messageId, LoginSettings.GetUserToken(), UserSingleton.getUUID(), page, pageSize)
            val data = response.data
            // Runs for each page, so the count follows the latest response. A missing data body
            // reports 0 and yields an empty page.
            onTotalCountUpdate(data?.totalCount ?: 0)
            data?.list ?: emptyList()
        }
    }

    override suspend fun getData(page: Int, pageSize: Int): List<SeenByMessageEntry> {
        return withContext(Dispatchers.IO) {
            val response = UserSingleton.GetMessageRetroApiInterface().seenByV2(messageId, LoginSettings.GetUserToken(), UserSingleton.getUUID(), page, pageSize)
            val data = response.data
            onTotalCountUpdate(data?.totalCount ?: 0)
            data?.list ?: emptyList()
        }
    }
}
