/*
 * Fetches the signed-in user from the API at a given base URL and exposes the outcome through two
 * LiveData values that both start at null.
 */
package com.r7.ucall.ui.login.r7disk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.r7.ucall.api.retrofit.UsersRetroApiInterface
import com.r7.ucall.models.UserModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class R7DiskAuthViewModel : BaseViewModel<R7DiskAuthViewModel>() {

    private val _user = MutableLiveData<UserModel?>(null)
    private val _error = MutableLiveData<Boolean?>(null)

    val user: LiveData<UserModel?> get() = _user
    val error: LiveData<Boolean?> get() = _error

    /**
     * A new Retrofit client is built for baseUrl on each call. The request runs on the io
     * scheduler and the result arrives on the main thread, where .value may be set. onNext stores
     * the response's data, which may be null, and onError sets error to true.
     */
    fun getUserInfo(baseUrl: String, accessToken: String) {
        UserSingleton.CreateRetrofit(baseUrl).create(UsersRetroApiInterface::class.java)
            .getUserInfo(accessToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    _error.value = true
                    it.printStackTrace()
                },
                onNext = {
                    _user.value = it.data
                }
            )
            .addTo(disposables)
    }

    /**
     * Clearing the disposables cancels a pending request, so no result is posted after the view
     * model ends.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

}
