/*
 * Turns search text into a paged, cached stream of matching messages. updateQuery stores the text
 * in searchBy, and the flow observes it. transformLatest cancels the paging stream for the
 * previous query and collects a fresh repository stream for the latest one. cachedIn keeps the
 * loaded pages in viewModelScope, so collectors share them instead of reloading.
 */
package com.r7.ucall.ui.home.search.messages

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.r7.ucall.models.room_models.Message
import com.r7.ucall.ui.base.BaseSearchViewModel
import com.r7.ucall.ui.home.search.messages.data.MessagesRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

class SearchMessagesViewModel : BaseSearchViewModel<SearchMessagesViewModel>() {

    private val searchBy = MutableLiveData("")

    val messagesFlow: Flow<PagingData<Message>> = searchBy
        .asFlow()
        .transformLatest { query ->
            emitAll(MessagesRepository().getPagedDataByQuery(query))
        }
        .cachedIn(viewModelScope)

    override fun updateQuery(query: String) {
        super.updateQuery(query)

        // An equal value is skipped because each stored value makes transformLatest restart paging
        // from the first page. searchBy.value is a LiveData setter, so it must run on the main
        // thread.
        if (searchBy.value != query) {
            searchBy.value = query
        }
    }
}
