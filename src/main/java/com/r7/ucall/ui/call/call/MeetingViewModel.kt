/*
 * Fetches data for the meeting screen through the API interfaces from UserSingleton with RxJava,
 * running requests on the io scheduler and delivering results on the main thread. Each
 * subscription is added to the base class's disposables.
 */
package com.r7.ucall.ui.call.call

import androidx.lifecycle.MutableLiveData
import com.r7.ucall.models.MainApplicationInfo
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.LogCS
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class MeetingViewModel : BaseViewModel<MeetingViewModel>() {

    private val TAG = "[MeetingViewModel]"

    /**
     * Returns a new LiveData on every call, filled once when the response code is 1 and data is
     * non-null. On an error the failure is only logged, any other code is ignored, and in both
     * cases the LiveData stays empty.
     */
    fun getApplicationInfo(): MutableLiveData<MainApplicationInfo> {
        val updatedLiveData = MutableLiveData<MainApplicationInfo>()

        UserSingleton.GetOSRetroApiInterface().getApplicationInfo(LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    LogCS.e(TAG, "getApplicationInfo() --> ${it.cause}")
                },
                onSuccess = {
                    if (it.code == 1 && it.data != null) {
                        updatedLiveData.value = it.data
                    }
                }
            ).addTo(disposables)
        return updatedLiveData
    }

    /**
     * Returns nothing; on code 1 it pushes the count into CallEngine's states model, and failures
     * are only logged.
     */
    fun getHandRaisngCount(confId: String) {
        UserSingleton.GetRoomRetroApiInterface().getHandRaisingCount(LoginSettings.GetUserToken(), confId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    LogCS.e(TAG, "getHandRaisngCount() --> ${it.cause}")
                },
                onSuccess = {
                    if (it.code == 1) {
                        CallEngine.GetStatesModel().setCountToHandRaising(it.data.count)
                    }
                }
            ).addTo(disposables)
    }
}
