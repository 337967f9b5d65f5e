/*
 * Forwards each value of the view model's actions flow to adapter.setHistoryAction; collectLatest
 * cancels unfinished handling of an older value when a newer one arrives.
 */
package com.r7.ucall.ui.home.recent.chat_list

import kotlinx.coroutines.flow.collectLatest

internal suspend fun ChatListFragment.observeActionHistory() {
    chatListViewModel.actions.collectLatest {
        adapter.setHistoryAction(it)
    }
}
