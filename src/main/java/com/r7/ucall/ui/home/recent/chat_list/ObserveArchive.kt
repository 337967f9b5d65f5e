/*
 * Applies archive updates to the screen. In the archive screen, the activity closes once the
 * archive runs out of chats. In the main list, the archive entry is shown only while it holds
 * chats, and the empty placeholder is toggled.
 */
package com.r7.ucall.ui.home.recent.chat_list

import android.view.View
import kotlinx.coroutines.flow.collectLatest

internal suspend fun ChatListFragment.archiveObserve() {
    chatListViewModel.archiveModel.collectLatest { archive ->
        if (chatListViewModel.isArchive()) {
            // Only a non-null, empty lastChats finishes the activity; a null archive or a null
            // list leaves the screen open.
            if (archive?.lastChats?.isEmpty() == true) {
                requireActivity().finish()
            }
        } else {
            adapter.updateArchive(
                if (!archive?.lastChats.isNullOrEmpty()) {
                    archive
                } else null
            )
            // A null or empty lastChats shows the placeholder when the list is empty.
            binding?.noRecents?.visibility =
                if (adapter.list.isEmpty() && archive?.lastChats.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
    }
}
