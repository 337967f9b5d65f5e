/*
 * Signs in again with a new hashed password and reports the outcome through LiveData.
 * reloginToServer first calls testApiAsync, hashes a time-based string from the reply and starts
 * loginToServer. loginToServer then posts the sign-in model built from the stored login and
 * organization. Both requests run on the io scheduler and deliver on the main thread, where the
 * shared LiveData receives true or false. On success, the user, password, tokens and socket
 * session are updated.
 */
package com.r7.ucall.ui.home.settings.change_password

import androidx.lifecycle.MutableLiveData
import com.r7.ucall.MainApp
import com.r7.ucall.api.retrofit.LoginRetroApiInterface
import com.r7.ucall.models.post_models.PostSignInModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.SecretGeneratorUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.kodein.di.generic.instance
import java.io.UnsupportedEncodingException
import java.security.NoSuchAlgorithmException

class ChangePasswordViewModel : BaseViewModel<ChangePasswordViewModel>() {
    private val loginRetroApiInterface: LoginRetroApiInterface by instance()
    /**
     * Returns a new LiveData for each call. The value is set on the main thread: false on a
     * request error or on response code 4000007, and true or false later from loginToServer.
     */
    fun reloginToServer(sha1Password: String): MutableLiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        val apiCheckCode = UserSingleton.getUUID()
        loginRetroApiInterface.testApiAsync(apiCheckCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                    result.value = false
                },
                onNext = {
                    if (it.code == 4000007) {
                        result.value = false
                    } else {
                        // The server time from the test reply, divided by 10000, is appended to
                        // the fixed prefix before hashing.
                        val sha1TempTimestamp = "YOUR_SECRET_KEY" + it.time / 10000
                        try {
                            val sha1String =
                                SecretGeneratorUtils.SHA1(sha1TempTimestamp)
                            loginToServer(
                                sha1Password,
                                sha1String!!,
                                result
                            )
                            // These run as soon as the sign-in request is subscribed, not after it
                            // completes.
                            SocketManager.getInstance().initSocketManager()
                            SocketManager.getInstance().connectToEnterpriseSocket()
                        } catch (e: NoSuchAlgorithmException) {
                            e.printStackTrace()
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }
                    }
                }
            )
        return result
    }

    /**
     * Only response code 1 counts as success; any other code or any error posts false.
     */
    private fun loginToServer(
        sha1Password: String,
        sha1String: String,
        result: MutableLiveData<Boolean>
    ) {
        val model = PostSignInModel(
            LoginSettings.GetLogin(),
            sha1Password,
            LoginSettings.GetOrganization()
        )
        val apiCheckCode = UserSingleton.getUUID()
        loginRetroApiInterface.signInAsync(model, apiCheckCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    result.value = false
                },
                onNext = {
                    if (it.code == 1) {
                        // The user, password and both tokens are set before UserSettingsSave
                        // persists them. The socket re-login comes next, and true is posted last,
                        // so observers see the stored state already updated.
                        UserSingleton.getInstance().updateUser(it.data.user)
                        LoginSettings.SetPassword(sha1Password)
                        LoginSettings.SetUserToken(it.data.newToken)
                        LoginSettings.SetUserRefreshToken(it.data.refreshToken)
                        LoginSettings.SetUserLastLoginTime(false)
                        LoginSettings.UserSettingsSave()
                        SocketManager.getInstance().reLoginEnterpriseSocket()
                        result.value = true
                    } else {
                        result.value = false
                    }
                }
            )
    }
}
