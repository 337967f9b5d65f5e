/*
 * Drives member search from the search field and waits for 500 ms without edits before acting on
 * the latest text.
 */
package com.r7.ucall.ui.chat

import com.r7.ucall.utils.extensions.textChanges

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce

@OptIn(FlowPreview::class)
internal suspend fun ChatSearchActivity.observeSearchText() {
    binding.etSearchUser
        .textChanges()
        .debounce(500)
        .collectLatest {
            // Null, empty or whitespace-only input leaves the search instead of requesting a page;
            // for example, "  " trims to empty.
            val text = it?.toString()?.trim().orEmpty()
            if (text.isEmpty()) {
                viewModel.exitMembersSearch()
            } else {
                viewModel.nextSearchMembersPage(text)
            }
        }
}
