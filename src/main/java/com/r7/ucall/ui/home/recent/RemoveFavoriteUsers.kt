/*
 * Asks the server to remove the given user ids from the current user's favorites.
 */
package com.r7.ucall.ui.home.recent

import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.LogCS
import kotlin.coroutines.cancellation.CancellationException

suspend fun removeFavoriteUsers(usersIds: List<String>) {
    try {
        val usersApi = UserSingleton.GetUsersRetroApiInterface()
        val token = LoginSettings.GetUserToken()
        usersApi.deleteUsersFromFavorites(token, usersIds)
    }catch (e: CancellationException){
        // Rethrown so cancellation still stops the coroutine. Other failures are only logged.
        throw e
    }catch (e:Exception){
        LogCS.e(e.message)
    }
}
