/*
 * Loads, page by page, the users who reacted to one message, for the paging base class it extends.
 * Both loaders send the same room API request on the IO dispatcher with the current user token and
 * return the list inside the response's data.
 */
package com.r7.ucall.ui.chat.details_of_reading.user_reactions

import com.r7.ucall.api.retrofit.RoomRetroApiInterface
import com.r7.ucall.models.PagedResponse
import com.r7.ucall.models.reactions.UserReactionDto
import com.r7.ucall.paging.repository.base.SearchDataRepository
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.login.LoginSettings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A null reactionId is passed to the request unchanged, and pages hold twenty items for both the
 * first load and later loads.
 */
class UserReactionsRepository(
    private val messageId: String,
    private val reactionId: String?,
) : SearchDataRepository<UserReactionDto>(pageSize = 20, initialLoadSize = 20) {
    override suspend fun getDataByQuery(page: Int, pageSize: Int, query: String): List<UserReactionDto> {
        return withContext(Dispatchers.IO) {
            // The token is read on every call, so a page loaded after the token changes uses the
            // new one.
            UserSingleton.GetRoomRetroApiInterface().getUsersByReactionId(
                messageId = messageId,
                reactionId = reactionId,
                page = page,
                pageSize = 20,
                accessToken = LoginSettings.GetUserToken(),
            ).data.list
        }
    }

    override suspend fun getData(page: Int, pageSize: Int): List<UserReactionDto> {
        return withContext(Dispatchers.IO) {
            UserSingleton.GetRoomRetroApiInterface().getUsersByReactionId(
                messageId = messageId,
                reactionId = reactionId,
                page = page,
                pageSize = 20,
                accessToken = LoginSettings.GetUserToken(),
            ).data.list
        }
    }
}
