/*
 * Holds the paged list of users who reacted to a message. getUserReactions swaps in a new flow
 * that builds a repository for that message and reaction and emits its paged data, cached in
 * viewModelScope so collectors share one load.
 */
package com.r7.ucall.ui.chat.details_of_reading.user_reactions

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.r7.ucall.models.reactions.UserReactionDto
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.utils.LogCS

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow

class UserReactionsViewModel : BaseViewModel<UserReactionsViewModel>() {
    companion object {
        const val TAG = "[UserReactionsViewModel]"
    }

    /**
     * Starts empty, and a flow read from userReactions before getUserReactions runs stays empty.
     */
    private var _userReactions: Flow<PagingData<UserReactionDto>> = emptyFlow()
    val userReactions: Flow<PagingData<UserReactionDto>>
        get() = this._userReactions

    fun getUserReactions(messageId: String, reactionId: String?) {
        LogCS.d(TAG, "getUserReactions messageId=$messageId, reactionId=$reactionId")
        this._userReactions = flow {
            val repository = UserReactionsRepository(
                messageId = messageId,
                reactionId = reactionId,
            )
            emitAll(repository.getPagedDataByQuery(""))
        }.cachedIn(
            scope = viewModelScope,
        )
    }
}
