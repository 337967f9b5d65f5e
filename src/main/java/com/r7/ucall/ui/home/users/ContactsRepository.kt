/*
 * Loads pages of contacts from the users API and copies them into the local Room user table. When
 * the server answers with a code other than 1, or the call throws, it falls back to that cached
 * table. getUsers is the entry point: it sends a request with no keyword, or any request while the
 * favorites flag is on, through getUsersList, and otherwise uses searchUsers. Search results are
 * never cached, and a failed search returns an empty list. getUsersByIds also caches what it
 * fetches, and getUsersFavoritesCount reports 0 on any failure.
 */
package com.r7.ucall.ui.home.users

import com.r7.ucall.MainApp
import com.r7.ucall.db.UserDao
import com.r7.ucall.models.ListUserModels
import com.r7.ucall.models.UserListDataModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.UsersCount
import com.r7.ucall.models.response_models.SearchAllResponse
import com.r7.ucall.models.room_models.User
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.login.LoginSettings
import java.net.SocketTimeoutException

class ContactsRepository(
    private val userDao: UserDao,
) {

    /**
     * Both branches ask for 50 users per page, pass the signed-in user's id and send tags wrapped
     * as a one-element list.
     */
    suspend fun getUsersList(page: Int,tags: String, roomId: String?, keyword: String): List<UserModel> {

        try {
            // This flag picks both the endpoint and the payload type, so each branch reads data as
            // a different list model.
            if (MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_FAVORITES")) {
                return when (val response = UserSingleton.GetUsersRetroApiInterface()
                    .getNewUsersListWithoutMe(LoginSettings.GetUserToken(), UserSingleton.getUUID(),
                        page, 50, UserSingleton.getInstance().user._id, roomId,keyword, listOf(tags)
                    )) {
                    is UserListDataModel -> {
                        // Code 1 means success; any other code serves the same page from the cache
                        // instead of an error.
                        if (response.code == 1) {
                            // An empty page skips the insert, so insertAll is only called with
                            // users.
                            if (response.data.list.isNotEmpty()) {
                                addUsersToDb(response.data.list)
                            }
                            return response.data.list
                        } else {
                            // For example, code 0 with tags "" and page 2 returns
                            // userDao.getPagedUsers(2, 50).
                            return getUsersFromDb(tags,page)
                        }
                    }

                    else -> {
                        // A response of any other type gives an empty list with no cache fallback.
                        return emptyList()
                    }
                }
            } else {
                return when (val response = UserSingleton.GetUsersRetroApiInterface()
                    .getUsersListAsyncWithoutMe(page, LoginSettings.GetUserToken(),
                        UserSingleton.getUUID(), UserSingleton.getInstance().user._id, roomId,keyword, listOf(tags))
                ) {
                    is UserListDataModel -> {
                        if (response.code == 1) {
                            if (response.data.list.isNotEmpty()) {
                                addUsersToDb(response.data.list)
                            }
                            return response.data.list
                        } else {
                            return getUsersFromDb(tags,page)
                        }
                    }

                    else -> {
                        return emptyList()
                    }
                }
            }
        } catch (e: SocketTimeoutException) {
            // Any exception, a timeout included, serves the cached page for the same tags and
            // page.
            return getUsersFromDb(tags,page)
        } catch (e: Exception) {
            return getUsersFromDb(tags,page)
        }
    }

    // Empty tags means all cached users, otherwise only favorites
    fun getUsersFromDb(tags: String, page: Int): List<UserModel>{
        return if (tags.isEmpty())
            // Uses the same page size of 50 as the network calls.
            userDao.getPagedUsers(page, 50)
        else userDao.getPagedUsersFavorite(page, 50)
    }

    /**
     * Each model becomes a Room User that keeps the full model plus its id, name, created,
     * favorite flag and avatar name in separate fields.
     */
    fun addUsersToDb(users: List<UserModel>) {
        val roomUsers = users.map { userModel ->
            User().apply {
                this.userID = userModel._id
                // A missing avatar or picture leaves avatarURL null.
                this.avatarURL = userModel.avatar?.picture?.originalName
                this.userModel = userModel
                this.name = userModel.name
                this.created = userModel.created
                this.isFavorite = userModel.isFavorite
            }
        }
        userDao.insertAll(roomUsers)
    }

    /**
     * For example, keyword "" goes to getUsersList, "ann" with the flag off goes to searchUsers,
     * and "ann" with the flag on goes to getUsersList with the keyword.
     */
    suspend fun getUsers(page: Int, tags: String, roomId: String?, keyword: String = ""): List<UserModel> {
        return when {
            keyword.isEmpty() -> getUsersList(page,tags, roomId,keyword)
            !MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_FAVORITES") -> {
                searchUsers(keyword, page, tags)
            }
            else -> getUsersList(page,tags, roomId, keyword)
        }
    }

    /**
     * The page size goes as the string "50", and results are not written to the cache.
     */
    suspend fun searchUsers(query: String, page: Int, tags: String): List<UserModel> {
        try {
            return when (val response = UserSingleton.GetUsersRetroApiInterface()
                .searchUsersWithoutMeV2(
                    page, query, "50", "1",
                    LoginSettings.GetUserToken(), UserSingleton.getUUID(), UserSingleton.getInstance().user._id, listOf(tags)
                )) {

                is SearchAllResponse -> if (response.code == 1) response.data.users.list else listOf()
                else -> listOf()
            }
        } catch (e: SocketTimeoutException) {
            return listOf()
        } catch (e: Exception) {
            return listOf()
        }
    }

    /**
     * Fetched users are cached before being returned, and any exception yields an empty list.
     */
    suspend fun getUsersByIds(ids: List<String>): List<UserModel>{
        try {
            return when (val response = UserSingleton.GetUsersRetroApiInterface()
                .getUsersDetails(ids, LoginSettings.GetUserToken())) {
                is ListUserModels -> {
                    addUsersToDb(response.data)
                    response.data
                }
                else -> {
                    emptyList()
                }
            }
        } catch (e: Exception) {
            return emptyList()
        }
    }

    /**
     * Only the local cached copy is changed.
     */
    fun updateUserModel(id: String, user: UserModel) {
        userDao.updateUserModel(id, user)
    }

    /**
     * Asks for the count under the "favorites" tag with an empty keyword; a non-1 code, an
     * unexpected type or an exception give 0.
     */
    suspend fun getUsersFavoritesCount(): Int {
        try {
            return (when (val response = UserSingleton.GetUsersRetroApiInterface()
                .getUsersCount(
                    LoginSettings.GetUserToken(), UserSingleton.getUUID(),
                    UserSingleton.getInstance().user._id, "", listOf("favorites")
                )) {
                is UsersCount -> {
                    if (response.code == 1)
                        response.data.count
                    else 0
                }
                else -> {
                    0
                }
            })
        } catch (e: Exception) {
            return 0
        }
    }
}
