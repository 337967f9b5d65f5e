package com.r7.ucall.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.r7.ucall.paging.base.LoadingPaggingSource

open class BasePagingSource<T : Any>(
    private val loader: suspend (page: Int, limit: Int) -> List<T>,
    private val firstPage: Int = 1,
    private val loadingListener: ((LoadingPaggingSource.LoadingState) -> Unit)? = null,
) : PagingSource<Int, T>(){

    private val pagingState = LoadingPaggingSource<T>(loadingListener)

    private var loadState: LoadingPaggingSource.LoadingState
        get() = pagingState.loadState
        set(value){
            pagingState.loadState = value
        }


    override fun getRefreshKey(state: PagingState<Int, T>): Int? {
        // Try to find the page key of the closest page to anchorPosition, from
        // either the prevKey or the nextKey; you need to handle nullability
        // here.
        //  * prevKey == null -> anchorPage is the first page.
        //  * nextKey == null -> anchorPage is the last page.
        //  * both prevKey and nextKey null -> anchorPage is the initial page, so
        //    just return null.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.let { anchorPage ->
                anchorPage.nextKey?.minus(1) ?: anchorPage.prevKey?.plus(1)
            }
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        // With no key, loading starts at firstPage, 1 by default.
        val page = params.key ?: firstPage
        // Writes go through to pagingState, which reports each state change to loadingListener.
        loadState = LoadingPaggingSource.LoadingState.startLoad
        return try {
            val items = loader(page, params.loadSize)
            loadState = LoadingPaggingSource.LoadingState.completeLoad
            // The first page gets no prevKey. nextKey is set only when a full page came back, so a
            // short page (e.g. 7 items for loadSize 20) stops appending.
            LoadResult.Page(items,if (page == firstPage) null else page - 1, if(items.size == params.loadSize) page + 1 else null)
        }catch (e: Exception){
            loadState = LoadingPaggingSource.LoadingState.errorLoad
            LoadResult.Error(e)
        }
    }


}
