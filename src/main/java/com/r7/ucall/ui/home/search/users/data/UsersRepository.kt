/*
 * Supplies pages of users to search paging; getData delegates to getDataByQuery with an empty
 * query, and that method fetches on the IO dispatcher.
 */
package com.r7.ucall.ui.home.search.users.data

import com.r7.ucall.models.UserModel
import com.r7.ucall.paging.repository.SearchAllDataRepository
import com.r7.ucall.paging.repository.base.SearchDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UsersRepository : SearchDataRepository<UserModel>() {


    override suspend fun getData(page: Int, pageSize: Int): List<UserModel> {
        return getDataByQuery(page, pageSize, "")
    }

    override suspend fun getDataByQuery(page: Int, pageSize: Int, query: String): List<UserModel> {
        return withContext(Dispatchers.IO) {
            // If the search call returns null, the !! throws a NullPointerException to the caller.
            SearchAllDataRepository.getDataByQuery("1", page, pageSize, query)!!.users.list
        }
    }

}
