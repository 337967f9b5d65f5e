/*
 * Passes member-search text to SearchTextCollector once typing pauses for 500 ms. collectLatest
 * drops a running handler when newer text arrives.
 */
package com.r7.ucall.ui.chat

import com.r7.ucall.utils.extensions.textChanges
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce

internal class SearchDebounceJob(private val context: ChatActivity) {

    suspend fun run() {
        context.binding.etSearchUser.textChanges().debounce(500L).collectLatest {
            SearchTextCollector(context).run(it)
        }
    }
}
