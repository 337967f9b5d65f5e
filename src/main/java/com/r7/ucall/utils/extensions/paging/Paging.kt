/*
 * Reports paging state to the UI: loading while refresh is in progress, and an empty list only
 * when the source's append has reached the end and the adapter has no items.
 */
package com.r7.ucall.utils.extensions.paging

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView

fun <T : Any, VH : RecyclerView.ViewHolder> CombinedLoadStates.checkStates(
    adapter: PagingDataAdapter<T, VH>,
    showLoading: (loading: Boolean) -> Unit,
    showEmptyList: (show: Boolean) -> Unit
) {
    showLoading(refresh is LoadState.Loading)
    showEmptyList(source.append.let {
        it is LoadState.NotLoading && it.endOfPaginationReached && adapter.itemCount < 1
    })
}
