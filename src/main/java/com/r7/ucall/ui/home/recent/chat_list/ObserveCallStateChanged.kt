/*
 * Refreshes rows when a call state changes: a target id redraws only the matching chat, while null
 * refreshes all UI data.
 */
package com.r7.ucall.ui.home.recent.chat_list

import com.r7.ucall.utils.LogCS

internal suspend fun ChatListFragment.observeCallStateChanged() {
    recentViewModel.callStateChanged.collect { targetId ->
        LogCS.d("[ChatListFragment]", "callStateChanged targetId = $targetId")
        if (targetId != null) {
            // An id that matches no listed chat changes nothing.
            adapter.list.firstOrNull { it.chatId == targetId }?.let {
                adapter.updateItem(it)
            }
        } else {
            adapter.updateUIData()
        }
    }
}
