/*
 * Fetches paged group search results from the shared search repository on the IO dispatcher and
 * maps its groups list into RoomModel objects.
 */
package com.r7.ucall.ui.home.search.groups.data

import com.r7.ucall.models.RoomModel
import com.r7.ucall.paging.repository.SearchAllDataRepository
import com.r7.ucall.paging.repository.base.SearchDataRepository
import com.r7.ucall.utils.mappers.RoomModelMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GroupsRepository : SearchDataRepository<RoomModel>() {

    override suspend fun getDataByQuery(page: Int, pageSize: Int, query: String): List<RoomModel> {
        return withContext(Dispatchers.IO) {
            // The !! makes a null search result throw NullPointerException rather than yield an
            // empty list.
            RoomModelMapper().mapFrom(SearchAllDataRepository.getDataByQuery("2", page, pageSize, query)!!.groups.list)
        }
    }

    override suspend fun getData(page: Int, pageSize: Int): List<RoomModel> {
        // Reuses the query path, so both calls share its IO dispatch and mapping.
        return getDataByQuery(page, pageSize, "")
    }
}
