/*
 * Declares item fetches keyed by an id, a page size and an order, either plain or filtered by a
 * query; both may return null.
 */
package com.r7.ucall.paging.repository.base

import com.r7.ucall.paging.BasePaggingSourceByID

interface SearchDataByIdProvider<T : BasePaggingSourceByID.PageLoaderItem> {
	suspend fun getData(
		id: String,
		pageSize: Int,
		order: String,
	): List<T>?
	suspend fun getDataByQuery(
		id: String,
		pageSize: Int,
		order: String,
		query: String,
	): List<T>?
}
