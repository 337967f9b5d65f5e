/*
 * Declares page-numbered item fetches, either plain or filtered by a query; both may return null.
 */
package com.r7.ucall.paging.repository.base

interface SearchDataProvider<T> {
    suspend fun getData(
        page: Int,
        pageSize: Int
    ): List<T>?
    suspend fun getDataByQuery(
        page: Int,
        pageSize: Int,
        query: String
    ): List<T>?
}
