/*
 * Holds the passcode and database-encryption flags, which are read once from ApplicationSettings
 * when the view model is created. It also pushes the show-call-status profile setting to the
 * server. The update request runs on the io scheduler and its result is handled on the main
 * thread. Only a response with code 1 replaces the cached user in UserSingleton, and errors are
 * just printed.
 */
package com.r7.ucall.ui.home.settings.code

import com.r7.ucall.models.ChangeProfileInformationModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.login.LoginSettings
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class SecurityViewModel : BaseViewModel<SecurityViewModel>() {
    var isPasscode = false
    var databaseEncrypt = false

    init {
        setStartSettings()
    }

    private fun setStartSettings() {
        isPasscode = ApplicationSettings.IsPasscode()
        databaseEncrypt = ApplicationSettings.GetDatabaseEncrypt()
    }

    fun updateShowCallStatus(showCallStatus: Boolean) {
        // The model takes an integer flag, so true is sent as 1 and false as 0.
        val model = ChangeProfileInformationModel(showCallStatus = if (showCallStatus) 1 else 0)
        val profileApi = UserSingleton.GetProfileRetroApiInterface()
        val s = profileApi.updateProfile(model, LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        s.subscribeBy(
            onError = {
                it.printStackTrace()
            },

            onSuccess = { m ->
                if (m.code == 1) {
                    UserSingleton.getInstance().updateUser(m.data.user)
                }
            }
        )
    }

}
