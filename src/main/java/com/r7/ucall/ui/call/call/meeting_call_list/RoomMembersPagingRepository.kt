/*
 * Pages a room's member list from the network into a shared local items list, filtered by an
 * optional search query. setQuery restarts paging whenever the normalized query changes. Each
 * fetched page is merged into items by _id, and the signed-in user is added as selected if absent
 * before the list is sorted alphabetically. insert, remove and getUserById work on that same items
 * list, also matching by _id.
 */
package com.r7.ucall.ui.call.call.meeting_call_list

import androidx.paging.PagingData
import com.r7.ucall.models.UserModel
import com.r7.ucall.paging.repository.base.LocalListPagingRepository
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.login.LoginSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

class RoomMembersPagingRepository(
    private val roomId: String
) : LocalListPagingRepository<UserModel>(50, 50) {
    @Volatile
    private var currentQuery: String? = null

    fun getRoomMembersFlow(): Flow<PagingData<UserModel>> = getPager()

    fun setQuery(rawQuery: String) {
        // Blank input becomes null, so "  bob " gives "bob" and "   " clears the filter.
        val q = rawQuery.trim().takeIf { it.isNotEmpty() }
        // The same normalized query as before skips the reset and keeps the pages already loaded.
        if (q == currentQuery) return
        currentQuery = q
        resetPaging()
    }

    override suspend fun requestPageFromNetwork(
        page: Int,
        pageSize: Int,
    ): List<UserModel> =
        withContext(Dispatchers.IO) {
            // blockingGet waits on the IO thread for the response, and a missing data or list
            // yields an empty page.
            val response = UserSingleton.GetRoomRetroApiInterface()
                .getRoomMembers(
                    roomId,
                    page,
                    LoginSettings.GetUserToken(),
                    UserSingleton.getUUID(),
                    pageSize,
                    currentQuery
                )
                .blockingGet()
            response.data?.list.orEmpty()
        }

    override fun mergePage(newItems: List<UserModel>) {
        val user = UserSingleton.getInstance().user
        val selfId = user._id
        // Existing entries with the same _id are replaced in place, and new ones are appended.
        synchronized(items) {
            newItems.forEach { incoming ->
                val idx = items.indexOfFirst { it._id == incoming._id }
                if (idx == -1) items.add(incoming) else items[idx] = incoming
            }
            // The current user is always part of the list and shown as selected
            val meInList = items.any { it._id == selfId }
            if (!meInList) {
                user.isSelected = true
                items.add(user)
            }
            items.sortWith(UserModel.ALPHABETICAL_ORDER)
        }
    }

    fun insert(user: UserModel) {
        insert(user) { it._id == user._id }
    }

    fun remove(userId: String) {
        remove { it._id == userId }
    }

    fun getUserById(id: String): UserModel? = synchronized(items) {
        items.firstOrNull { it._id == id }?.parcelCopy()
    }
}
