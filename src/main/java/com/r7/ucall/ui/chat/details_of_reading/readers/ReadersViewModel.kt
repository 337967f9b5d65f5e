/*
 * Builds the paged stream of a message's readers and exposes the total reader count. getReaders
 * replaces readers with a new flow, and that flow creates a ReadersRepository whose callback
 * writes the total into _totalCount. Because the flow is replaced, readers must be read again
 * after each getReaders call.
 */
package com.r7.ucall.ui.chat.details_of_reading.readers

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.r7.ucall.models.SeenByMessageEntry
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.utils.LogCS
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow

class ReadersViewModel : BaseViewModel<ReadersViewModel>() {
    /**
     * Until getReaders runs, collectors receive an empty flow with no pages.
     */
    private var _readers: Flow<PagingData<SeenByMessageEntry>> = emptyFlow<PagingData<SeenByMessageEntry>>().cachedIn(viewModelScope)
    val readers: Flow<PagingData<SeenByMessageEntry>>
        get() = _readers

    internal val _totalCount = MutableStateFlow(0)
    private val totalCount: StateFlow<Int> = _totalCount.asStateFlow()

    fun getTotalCount(): StateFlow<Int> = totalCount

    fun getReaders(messageId: String) {
        LogCS.d(TAG, "getReaders messageId=${messageId}")
        // cachedIn keeps loaded pages in viewModelScope, so collectors that return after a
        // configuration change share those pages instead of fetching them again.
        _readers = flow {
            val repository = ReadersRepository(messageId) { totalCount ->
                _totalCount.value = totalCount
            }
            val data = repository.getPagedDataByQuery("")
            emitAll(data)
        }.cachedIn(viewModelScope)
    }

    companion object {
        const val TAG = "[ReadersViewModel]"
    }
}
