/*
 * Calls loadMoreItems when a linear list nears its end. Scrolling and item removal both run the
 * same check. Subclasses decide through isLoading and hasNextPage whether a load may start.
 */
package com.r7.ucall.paging

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class PagginationScrollListener(
        private val layoutManager: LinearLayoutManager,
        private val recyclerView: RecyclerView): RecyclerView.OnScrollListener() {

    init {
        // A removal can bring the end into view without any scrolling. The observer is registered
        // only if an adapter is already set when the listener is built.
        recyclerView.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                checkShouldLoadMoreItems()
            }
        })
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        checkShouldLoadMoreItems()
    }

    private fun checkShouldLoadMoreItems(){
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

        if(!isLoading() && hasNextPage()){
            // For example, 10 visible items from position 85 out of 100 gives 10 + 85 + 5 = 100,
            // which triggers a load. Position -1 means no item is laid out.
            if(visibleItemCount + firstVisibleItemPosition + 5 >= totalItemCount && firstVisibleItemPosition >= 0){
                loadMoreItems()
            }
        }
    }
    protected abstract fun loadMoreItems()
    abstract fun isLoading(): Boolean
    abstract fun hasNextPage(): Boolean

}
