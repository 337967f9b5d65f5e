/*
 * Serves numbered pages from a repository's in-memory snapshot. Each load may first ask the
 * repository to fetch that page. It then slices the whole snapshot by page number and load size.
 */
package com.r7.ucall.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.r7.ucall.paging.repository.base.LocalListPagingRepository
import kotlin.math.min

class LocalListPagingSource<T : Any>(private val repo: LocalListPagingRepository<T>): PagingSource<Int, T>() {
    override fun getRefreshKey(state: PagingState<Int, T>): Int?  {
        return state.anchorPosition?.let { position->
            state.closestPageToPosition(position)?.let { page->
                page.nextKey?.minus(1) ?: page.prevKey?.plus(1)
            }
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        return try {
            val currentPage = params.key ?: 1
            val loadSize = params.loadSize
            // Page 1 always reloads. Later pages fetch only until the repository reports that
            // everything is loaded.
            if(currentPage == 1 || !repo.isAllLoaded){
                repo.loadPage(currentPage, loadSize)
            }
            val list = repo.getSnapshot()
            // For example, page 3 with loadSize 20 skips 40 items and takes indices 40 to 59, or
            // fewer if the snapshot is shorter.
            val skip = (currentPage - 1)  * loadSize
            if(skip >= list.size) return LoadResult.Page(emptyList(), null, null)
            val to = min(skip + loadSize, list.size)
            val data = list.subList(skip, to)
            // A next key is kept at the snapshot's end while the repository may still hold more
            // items.
            val nextPageKey = if(to >= list.size && repo.isAllLoaded) null else currentPage + 1
            val prevPageKey =  if (currentPage == 1) null else currentPage - 1
            LoadResult.Page(data,prevPageKey,nextPageKey)
        }catch (e: Exception){
            LoadResult.Error(e)
        }
    }
}
