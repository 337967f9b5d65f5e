/*
 * Trimmed search text that is empty or null exits member search; otherwise the next results page
 * is requested.
 */
package com.r7.ucall.ui.chat

internal class SearchTextCollector(private val context: ChatActivity) {

    fun run(sequence: CharSequence?) {
        val string = sequence?.toString()?.trim() ?: ""

        if (string.isEmpty()) {
            context.viewModel.exitMembersSearch()
        }else{
            context.viewModel.nextSearchMembersPage(string)
        }
    }
}
