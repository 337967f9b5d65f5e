/*
 * Loads a room's member list and its search results page by page into the shared RoomMembersModel,
 * running each repository call in the given coroutine scope. Both paging methods check the
 * repository's isLoading flag and the model's hasMore flags, raise the page counter before
 * loading, and lower it again when a page comes back empty. Membership changes return LiveData
 * that gets the repository's result when its launch finishes. The read-only helpers filter and
 * sort the model's user LiveData.
 */
package com.r7.ucall.ui.chat.chat_managers

import androidx.lifecycle.MutableLiveData
import com.r7.ucall.MainApp
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.members.RoomMembersRepository
import com.r7.ucall.utils.LogCS
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MembersManager(
    val repository: RoomMembersRepository,
    private val model: RoomMembersModel,
    private val scope: CoroutineScope,
) {
    /**
     * Read once, on first use, from enterprise preferences, so the setting stays fixed for this
     * manager's lifetime.
     */
    private val supportNewRoomMembersProcessing by lazy {
        MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_NEW_ROOM_MEMBERS_PROCESSING")
    }

    fun isSupportNewRoomMembersProcessing() = supportNewRoomMembersProcessing

    fun nextPage(pageSize: Int = 20) {
        LogCS.i(TAG, "nextPage()")
        // While a search is active, plain paging is refused, so the member list only grows once
        // the search is cleared.
        if (repository.isLoading || !model.hasMore || model.isSearchActive()) return
        // The page is raised before the launch, so the request and addMe see the new number; addMe
        // treats page 1 as the first page.
        model.page++
        scope.launch {
            val list = repository.getRoomMembers(page = model.page, query = null, pageSize = pageSize)
            if (list.isEmpty()) {
                // Undo the increment so the same page is asked for next time, never going below 0.
                model.page--
                if (model.page < 0) model.page = 0
            } else {
                // A page shorter than 20 ends paging: for example, 12 items sets hasMore to false.
                if (list.size < 20) model.hasMore = false
                model.items += if (supportNewRoomMembersProcessing)
                    addMe(list)
                else list
            }
            // A search typed while this page was loading was refused by the isLoading guard: load it now.
            if (model.isSearchActive() && model.searchPage == 0) nextSearchPage(getSearchQuery())
        }
    }

    fun nextSearchPage(query: String) {
        LogCS.i(TAG, "nextSearchPage($query)")
        // The query is stored before the guard, so a refused search is still recorded and can be
        // loaded by nextPage when its page finishes.
        model.updateSearch(query)
        if (repository.isLoading || !model.searchHasMore) return
        model.searchPage++
        scope.launch {
            val list = repository.getRoomMembers(query = query, page = model.searchPage)
            if (query != getSearchQuery()) {
                // The search text changed while this page was loading: drop it and load the new query.
                if (model.isSearchActive()) nextSearchPage(getSearchQuery())
                return@launch
            }
            if (list.isEmpty()) {
                model.searchPage--
                if (model.searchPage < 0) model.searchPage = 0
            } else {
                // The same 20-item rule as nextPage, applied to the search flags.
                if (list.size < 20) model.searchHasMore = false
                model.searchItems += list
            }
        }
    }

    fun addMembersByIds(ids: List<String>){
        LogCS.i(TAG, "getUsersByIds($ids)")
        scope.launch {
            // The fetched users are appended to the end of items, whatever page has been loaded.
            model.items += repository.getUsersByIds(ids)
        }
    }

    /**
     * The LiveData is returned empty and set when the call ends; setting value requires the main
     * thread, so scope must run there.
     */
    fun updateRoomUserRights(userId: String, status: Int): MutableLiveData<Boolean> {
        val resultLiveData = MutableLiveData<Boolean>()
        scope.launch {
            val success = repository.updateRoomUserRights(listOf(RoomUserModel(userId, status)))
            resultLiveData.value = success
        }
        return resultLiveData
    }

    fun removeUserFromRoom(ids: List<String>): MutableLiveData<Boolean> {
        val resultLiveData = MutableLiveData<Boolean>()

        scope.launch {
            val success = repository.removeUserFromRoom(ids)
            resultLiveData.value = success
        }
        return resultLiveData
    }

    fun addParticipantsToRoom(list: ArrayList<UserModel>): MutableLiveData<Int> {
        val resultLiveData = MutableLiveData<Int>()

        scope.launch {
            val total = repository.addParticipantsToRoom(list)
            resultLiveData.value = total
        }
        return resultLiveData
    }

    var mentionUsersIds: List<MentionData> = ArrayList()


    data class MentionData(val userId: String?, val chatId: String?, val displayText: String)

    fun getSearchQuery(): String = model.query.orEmpty()

    /**
     * Users of type 3 or 0 are left out, and the rest are sorted alphabetically; an unset LiveData
     * gives an empty list.
     */
    fun getUsersWithoutPhones(query: String): List<UserModel> {
        return model.userModelLiveData.value
            ?.filter { it.type != 3 && it.type != 0 }
            ?.sortedWith(UserModel.ALPHABETICAL_ORDER) ?: emptyList()
    }

    companion object {
        private const val TAG = "[MembersManager]"
    }

    /**
     * Only type 3 is left out here.
     */
    fun getUsersForMention(): List<UserModel> {
        return model.userModelLiveData.value
            ?.filter { it.type != 3 }
            ?.sortedWith(UserModel.ALPHABETICAL_ORDER)
            ?.toMutableList() ?: mutableListOf<UserModel>()
    }

    fun getUsers(): List<UserModel> {
        return model.userModelLiveData.value
            ?.sortedWith(UserModel.ALPHABETICAL_ORDER)
            ?.toMutableList() ?: mutableListOf<UserModel>()
    }

    // Keeps the current user only at the top of the first page, with the role from the room info
    private suspend fun addMe(list: List<UserModel>): List<UserModel> {
        val id = UserSingleton.getInstance().user._id
        val newList = list
            .filter {
                // The current user is dropped from every page except page 1, so they appear once.
                if (it._id == id && model.page != 1) return@filter false
                else return@filter true
            }
            .toMutableList()
        if (model.page != 1) return newList
        // If page 1 already holds the current user, their place in the list is kept.
        val exists = list.any { it._id == id }
        if (exists) return newList

        var roomUser = UserSingleton.getInstance().user
        roomUser.onlineStatus = 1

        // The role comes from the room info; if that is null, the user's own status stays as it
        // is.
        val status = repository.getRoomUserInfo(id!!)?.role
        if (status != null) {
            roomUser = roomUser.copy {
                it.status = status
            } ?: roomUser
        }
        // The current user is placed at index 0, at the top of the first page.
        newList.add(0, roomUser)
        return newList
    }

}
