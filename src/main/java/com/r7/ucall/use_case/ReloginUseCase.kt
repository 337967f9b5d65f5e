/*
 * Re-authenticates synchronously with the stored credentials. It first calls testApi with the
 * device UUID, and only if that returns a successful non-null body does it send the saved login,
 * password and organization to signIn. A successful sign-in updates the singleton user and saves
 * the new token pair to LoginSettings. Any failed call, an empty password or a missing token makes
 * execute return false.
 */
package com.r7.ucall.use_case

import com.r7.ucall.MainApp
import com.r7.ucall.models.post_models.PostSignInModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.LogCS
import kotlinx.coroutines.runBlocking
import retrofit2.Response

class ReloginUseCase {
    companion object {
        const val TAG = "[ReloginUseCase]"
    }

    /**
     * Blocks the calling thread for both network calls, because each runBlocking wraps a
     * synchronous Retrofit execute(). It returns true only after the tokens are saved.
     */
    fun execute() : Boolean{
        val result = runBlocking {
            val loginApi = UserSingleton.GetLoginRetroApiInterface()
            val uuid = UserSingleton.getUUID(MainApp.appContext)
            loginApi.testApi(uuid).execute()
        }

        if(result.isSuccessful && result.body() != null) {
            if (LoginSettings.GetPassword().isNullOrEmpty()) {
                LogCS.d(TAG, "Password is empty!")
                return false
            }
            else {
                val pstModel = PostSignInModel(LoginSettings.GetLogin(), LoginSettings.GetPassword(), LoginSettings.GetOrganization())

                val signInResult = runBlocking {
                    val loginApi = UserSingleton.GetLoginRetroApiInterface()
                    val uuid = UserSingleton.getUUID(MainApp.appContext)
                    loginApi.signIn(pstModel, uuid).execute()
                }
                if (signInResult.isSuccessful && signInResult.body() != null) {
                    val model = signInResult.body()?: return false
                    model.data?.user?.let {
                        UserSingleton.getInstance().updateUser(it)
                    }

                    // Both tokens must be present, otherwise nothing is saved and false is
                    // returned, even though the user update above has already been applied.
                    if(model.data?.newToken != null && model.data?.refreshToken != null) {
                        LoginSettings.SetUserToken(model.data?.newToken)
                        LoginSettings.SetUserRefreshToken(model.data?.refreshToken)
                        LoginSettings.UserSettingsSave()
                    } else {
                        LogCS.d(TAG, "Relogin error!")
                        return false
                    }
                }
                else {
                    LogCS.d(TAG, "Relogin error!")
                    return false
                }
            }
        }
        else {
            return false
        }
        return true
    }
}
