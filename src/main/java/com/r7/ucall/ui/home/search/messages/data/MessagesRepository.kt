/*
 * Supplies pages of messages for search by requesting the matching page from
 * SearchAllDataRepository on the IO dispatcher. getData is that same request with an empty query.
 */
package com.r7.ucall.ui.home.search.messages.data

import com.r7.ucall.models.room_models.Message
import com.r7.ucall.paging.repository.SearchAllDataRepository
import com.r7.ucall.paging.repository.base.SearchDataRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MessagesRepository : SearchDataRepository<Message>() {

    override suspend fun getData(page: Int, pageSize: Int): List<Message> {
        return getDataByQuery(page, pageSize, "")
    }

    override suspend fun getDataByQuery(page: Int, pageSize: Int, query: String): List<Message> = withContext(Dispatchers.IO) {
        SearchAllDataRepository.getDataByQuery("3", page, pageSize, query)!!.messages.list
    }
}
