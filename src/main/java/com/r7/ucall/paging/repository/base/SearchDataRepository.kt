/*
 * Turns the getData and getDataByQuery calls into Paging 3 flows. Both public methods wrap their
 * call in an (offset, limit) loader that maps a null result to an empty list, and hand it to
 * getPager. getPager builds a Pager from the constructor's page sizes, and its sources report to
 * loadingListener.
 */
package com.r7.ucall.paging.repository.base

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.r7.ucall.paging.BasePagingSource
import com.r7.ucall.paging.base.LoadingPaggingSource
import kotlinx.coroutines.flow.Flow

abstract class SearchDataRepository<T : Any>(
	private val pageSize: Int = 20,
	private val initialLoadSize : Int = 20,
	private val firstPage : Int = 1,
	open val loadingListener : ((state : LoadingPaggingSource.LoadingState) -> Unit)? =null
) : SearchDataProvider<T> {
	
	suspend fun getPagedDataByQuery(query: String): Flow<PagingData<T>> {
		// The query is captured in the loader, so a new query needs a new call and a new flow.
		return getPager { offset, limit ->
			getDataByQuery(offset,limit,query) ?: emptyList()
		}
	}
	
	suspend fun getPagedData(): Flow<PagingData<T>> {
		return getPager { offset, limit ->
			getData(offset,limit) ?: emptyList()
		}
	}
	
	/**
	 * The factory lambda creates a fresh BasePagingSource each time the pager needs one, because a
	 * PagingSource can't be reused after invalidation. Every source shares this loader, firstPage
	 * and listener.
	 */
	private fun getPager(function: suspend (Int, Int) -> List<T>): Flow<PagingData<T>> {
		return Pager(
			config = PagingConfig(
				pageSize = pageSize,
				enablePlaceholders = false,
				initialLoadSize = initialLoadSize,
			),
			pagingSourceFactory = {
				BasePagingSource(
					loader = function,
					firstPage=firstPage,
					loadingListener=loadingListener
				)
			},
		).flow
	}
	
}
