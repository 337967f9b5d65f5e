/*
 * Pages items by string id. Each load asks the loader for up to loadSize items after a starting
 * id, in a direction string chosen by the load type. Start, completion and error states go to an
 * optional listener through the shared LoadingPaggingSource. The page keys are the first and last
 * item ids, so the next prepend or append starts from a boundary item.
 */
package com.r7.ucall.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.r7.ucall.paging.base.LoadingPaggingSource

open class BasePaggingSourceByID<T: BasePaggingSourceByID.PageLoaderItem>(
    private val loader: suspend (firstId: String, limit: Int, order: String) -> List<T>,
    private val firstItem: String = "0",
    private val upOrder: String = "new",
    private val downOrder: String = "old",
    private val loadingListener: ((LoadingPaggingSource.LoadingState) -> Unit)? = null) : PagingSource<String, T>() {

    private val pagingState = LoadingPaggingSource<T>(loadingListener)

    private var loadState: LoadingPaggingSource.LoadingState
        get() = pagingState.loadState
        set(value){
            pagingState.loadState = value
        }


    override fun getRefreshKey(state: PagingState<String, T>): String? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestItemToPosition(anchorPosition)?.id
        }
    }

    override suspend fun load(params: LoadParams<String>): LoadResult<String, T> {
        val firstId = params.key ?: firstItem
        loadState = LoadingPaggingSource.LoadingState.startLoad
        return try {
            // Refresh uses downOrder, the same as append.
            val order = when(params){
                is LoadParams.Append -> downOrder
                is LoadParams.Prepend -> upOrder
                else -> downOrder
            }
            val listItems = loader(firstId, params.loadSize, order)
            // Items fetched with upOrder are reversed, so [c, b, a] becomes [a, b, c] before the
            // boundary ids are taken.
            val items = if(order == upOrder) listItems.reversed() else listItems
            loadState = LoadingPaggingSource.LoadingState.completeLoad
            // An empty result gives null keys in both directions, which ends paging.
            val fItem = items.firstOrNull()?.id
            val lItem = items.lastOrNull()?.id
            LoadResult.Page(items,fItem, lItem)
        } catch (e: Exception){
            loadState = LoadingPaggingSource.LoadingState.errorLoad
            LoadResult.Error(e)
        }
    }

    interface PageLoaderItem{
        val id: String
    }

}
