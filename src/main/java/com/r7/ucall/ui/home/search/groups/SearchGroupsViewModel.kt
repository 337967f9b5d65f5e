/*
 * Turns search queries into a paged flow of group rooms. Each query change swaps in a new
 * GroupsRepository paging flow, and cachedIn shares the loaded pages within viewModelScope.
 */
package com.r7.ucall.ui.home.search.groups

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.r7.ucall.models.RoomModel
import com.r7.ucall.ui.base.BaseSearchViewModel
import com.r7.ucall.ui.home.search.groups.data.GroupsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest

class SearchGroupsViewModel(
) : BaseSearchViewModel<SearchGroupsViewModel>() {

    /**
     * Starts empty, so the first collection loads results for an empty query.
     */
    private val searchBy = MutableLiveData("")

    val groupsFlow: Flow<PagingData<RoomModel>> = searchBy.asFlow()
        .flatMapLatest { s ->
            GroupsRepository().getPagedDataByQuery(s)
        }
        .cachedIn(viewModelScope)

    override fun updateQuery(query: String) {
        super.updateQuery(query)
        // Setting the same query again would re-emit it and restart paging, so only changed
        // queries are stored.
        if (searchBy.value != query)
            searchBy.value = query
    }
}
