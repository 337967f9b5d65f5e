package com.r7.ucall.ui.detail.room

import android.widget.TextView
import com.r7.ucall.utils.extensions.textChanges
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce

/**
 * Member search of the room details screen: waits 500 ms without a text change, then pages the
 * trimmed query's results; an empty query leaves search mode. A newer query cancels a search
 * still in progress.
 */
internal suspend fun TextView.collectTextChanges(context: DetailRoomActivity) {
    textChanges()
        .debounce(500)
        .collectLatest {
            val searchText = it?.toString()?.trim() ?: ""
            if (searchText.isEmpty()) context.viewModel.exitMembersSearch()
            else context.viewModel.nextSearchMembersPage(searchText)
        }
}
