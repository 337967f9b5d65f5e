/*
 * Sends the given user ids to the add-to-favorites endpoint, using the stored user token.
 */
package com.r7.ucall.ui.home.recent

import com.r7.ucall.models.post_models.AddUsersToFavorite
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.LogCS
import kotlin.coroutines.cancellation.CancellationException

suspend fun addFavoriteUsers(usersIds: List<String>) {
    try {
        val usersApi = UserSingleton.GetUsersRetroApiInterface()
        val token = LoginSettings.GetUserToken()
        val addUsersToFavorite = AddUsersToFavorite(usersIds)
        usersApi.addUsersToFavorite(token, addUsersToFavorite)
    }catch (e: CancellationException){
        // Cancellation is rethrown so the calling coroutine still stops. Any other exception is
        // only logged, so callers get no sign that the request failed.
        throw e
    }catch (e:Exception){
        LogCS.e(e.message)
    }
}
