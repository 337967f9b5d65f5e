/*
 * Builds paging flows over this class's own provider methods. Each public call wraps one fetch in
 * a Pager, which creates a fresh id-based source on every invalidation with the configured sizes
 * and loading listener.
 */
package com.r7.ucall.paging.repository.base

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.r7.ucall.paging.BasePaggingSourceByID
import com.r7.ucall.paging.base.LoadingPaggingSource
import kotlinx.coroutines.flow.Flow

abstract class SearchDataByIdRepository<T : BasePaggingSourceByID.PageLoaderItem>(
	private val pageSize: Int = 20,
	private val initialLoadSize: Int = 20,
	open val loadingListener: ((LoadingPaggingSource.LoadingState) -> Unit)? = null,
	): SearchDataByIdProvider<T> {


	/**
	 * The query is captured in the lambda, so a different query needs a new call and a new flow.
	 */
	suspend fun getPagedDataByQuery(query: String): Flow<PagingData<T>> {
		return getPager(
			) { id, pageSize, order ->
			getDataByQuery(id, pageSize, order, query)
		}
	}

	suspend fun getPagedData(): Flow<PagingData<T>> {
		return getPager(
			) { id, pageSize, order ->
			getData(id, pageSize, order)
		}
	}
	private fun getPager(function: suspend (String, Int, String) -> List<T>?): Flow<PagingData<T>> {
		return Pager(
			config = PagingConfig(
				pageSize = pageSize, enablePlaceholders = false, initialLoadSize = initialLoadSize
			),
			pagingSourceFactory = { BasePaggingSourceByID({ id, size, order -> function(id, size, order) ?: emptyList() }, loadingListener = loadingListener) }
			).flow
	}


}
