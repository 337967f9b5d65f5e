/*
 * Holds a room's member list and a separate search result list, each with its own paging counters,
 * and publishes the active one through userModelLiveData. Search is active while query is
 * non-blank. Both list setters publish, so every assignment reaches observers. The event handlers
 * patch matching members in both lists, so the results stay consistent whether or not search is
 * showing.
 */
package com.r7.ucall.ui.chat.chat_managers

import androidx.lifecycle.MutableLiveData
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.events.OnlineStatusChange
import com.r7.ucall.models.events.RoomUsersChangedEvent
import com.r7.ucall.models.events.UserUpdate

class RoomMembersModel {

    val userModelLiveData = MutableLiveData<List<UserModel>>()

    /**
     * Publishes the search list instead when search is active, so assigning items during a search
     * keeps observers on the search results.
     */
    var items: List<UserModel> = emptyList()
        set(value) {
            field = value
            userModelLiveData.value = if(isSearchActive()) searchItems else items
        }

    var query: String? = null
    var page = 0

    var hasMore = true

    var searchItems: List<UserModel> = emptyList()
        set(value) {
            field = value
            userModelLiveData.value = if(isSearchActive()) searchItems else items
        }

    var searchPage = 0
    var searchHasMore = true

    fun isSearchActive(): Boolean = !query.isNullOrBlank()

    /**
     * For example, 45 members give page (45 + 19) / 20 = 3. Note that items is published before
     * page is updated.
     */
    fun submitItems(items: List<UserModel>) {
        this.items = items
        // Number of loaded pages of 20 members, rounded up
        this.page =(items.size + 19) / 20

    }

    fun exitSearch() {
        // query is cleared first so that the searchItems setter below already sees search as
        // inactive and publishes items.
        query = null
        searchItems = emptyList()
        searchPage = 0
        searchHasMore = true
        userModelLiveData.value = (if (isSearchActive()) searchItems else items).toList()
    }

    fun updateSearch(query: String) {
        // A repeated query leaves the results and paging untouched. A new query resets paging and
        // publishes an empty result list.
        if (this.query == query) return // Dont start a new search with same query
        this.query = query
        searchItems = emptyList()
        searchPage = 0
        searchHasMore = true
    }


    fun setRoomUsersChanged(event: RoomUsersChangedEvent) {

        // Each deleted id filters both lists, and each assignment publishes, so observers may get
        // several updates from one event.
        val deletedUsers = event.deletedUserIds ?: emptyList<String>()

        deletedUsers.forEach { userId ->
            items =
                items
                    .filter {
                        it._id != userId

                    }

            searchItems= searchItems
                .filter {
                    it._id != userId
                }


        }

        // If an id appears in both changedUsers and newUsers, associate keeps the later entry,
        // which is the newUsers status. Only members already listed get the new status; new users
        // are not added here.
        val statusById: Map<String, Int> =
            (event.changedUsers.orEmpty() + event.newUsers.orEmpty())
                .associate { it.id to it.status }

        if (statusById.isNotEmpty()) {

            items =
                items.map {
                    statusById[it._id]?.let { s -> it.copy { c -> c.status = s } } ?: it
                }.toMutableList()


            searchItems =
                searchItems.map {
                    statusById[it._id]?.let { s -> it.copy { c -> c.status = s } } ?: it
                }.toMutableList()
        }
        userModelLiveData.value = (if (isSearchActive()) searchItems else items).toList()
    }

    fun onOnlineChanged(event: OnlineStatusChange) {
        items = items.map { u ->
            if (u._id != event.userId) u
            else u.copy { c -> c.run {
                onlineStatus = event.status
                // lastSeen keeps its old value when the event carries none.
                event.lastSeen?.let { lastSeen = it.toLong() }
            } }
        }.toMutableList()
        searchItems = searchItems.map { u ->
            if (u._id != event.userId) u
            else u.copy { c -> c.run {
                onlineStatus = event.status
                event.lastSeen?.let { lastSeen = it.toLong() }
            } }
        }.toMutableList()
        userModelLiveData.value = (if (isSearchActive()) searchItems else items).toList()
    }

    /**
     * Only the non-null fields of event.user are applied; all other fields keep their current
     * values.
     */
    fun handleUserUpdate(event: UserUpdate) {
        items = items.map { u ->
            if (u._id != event._id) u
            else u.copy { c -> c.run {
                event.user.doNotDisturb?.let { dnd -> doNotDisturb = dnd }
                event.user.avatar?.let { a -> avatar = a }
                event.user.mood?.let { m -> mood = m }
                event.user.showCallStatus?.let { s -> showCallStatus = s.toInt() }
            } }
        }.toMutableList()
        searchItems = searchItems.map { u ->
            if (u._id != event._id) u
            else u.copy { c -> c.run {
                event.user.doNotDisturb?.let { dnd -> doNotDisturb = dnd }
                event.user.avatar?.let { a -> avatar = a }
                event.user.mood?.let { m -> mood = m }
                event.user.showCallStatus?.let { s -> showCallStatus = s.toInt() }
            } }
        }.toMutableList()
        userModelLiveData.value = (if (isSearchActive()) searchItems else items).toList()
    }


}
