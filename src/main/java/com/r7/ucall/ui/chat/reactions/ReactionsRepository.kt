/*
 * Supplies pages of available reactions to the search paging base class. Both loaders fetch a page
 * from the server with the user's token on the IO dispatcher and write it to the Room cache
 * through ReactionDao. On any exception they return the cached page for the same page and size
 * instead.
 */
package com.r7.ucall.ui.chat.reactions

import com.r7.ucall.db.ReactionDao
import com.r7.ucall.models.reactions.ReactionDto
import com.r7.ucall.models.reactions.toReactionDto
import com.r7.ucall.models.reactions.toReactionEntity
import com.r7.ucall.paging.repository.base.SearchDataRepository
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.login.LoginSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReactionsRepository(
  private val reactionDao: ReactionDao
) :
  SearchDataRepository<ReactionDto>(
    20,
    20
  ) {
  override suspend fun getDataByQuery(page: Int, pageSize: Int, query: String): List<ReactionDto> {
    return withContext(Dispatchers.IO) {
      try {
        val reactions = UserSingleton.GetRoomRetroApiInterface().availableReactionsV2(
          page,
          pageSize,
          LoginSettings.GetUserToken()
        ).data.list
        // Caching each successful page here is what gives the fallback below something to return
        // when the request fails.
        reactionDao.insertAll(reactions.map { it.toReactionEntity() })
        reactions
      } catch (e: Exception) {
        // Fall back to the locally cached reactions when the request fails
        reactionDao.getPagedReactions(
          page,
          pageSize,
        ).mapNotNull {
          // mapNotNull drops null rows, so the fallback may return fewer than pageSize items, or
          // an empty list when nothing is cached.
          it?.toReactionDto()
        }
      }
    }
  }

  override suspend fun getData(page: Int, pageSize: Int): List<ReactionDto> {
    return withContext(Dispatchers.IO) {
      try {
        val reactions = UserSingleton.GetRoomRetroApiInterface().availableReactionsV2(
          page,
          pageSize,
          LoginSettings.GetUserToken()
        ).data.list
        reactionDao.insertAll(reactions.map { it.toReactionEntity() })
        reactions
      } catch (e: Exception) {
        // Fall back to the locally cached reactions when the request fails
        reactionDao.getPagedReactions(
          page,
          pageSize,
        ).mapNotNull {
          it?.toReactionDto()
        }
      }
    }
  }
}
