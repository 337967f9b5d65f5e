/*
 * Holds the list of mini applications for the applications screen and fills it from the documents
 * API's disk settings. The list starts with just the dictaphone entry when that system feature is
 * on. Each successful load replaces the list with the visible, accessible web modules followed by
 * that entry. loadingLiveData keeps requests from overlapping, and dataIsLoad records that at
 * least one request has ended, whether it succeeded or failed.
 */
package com.r7.ucall.ui.home.applications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.r7.ucall.MainApp
import com.r7.ucall.models.response_models.R7ModuleUrl
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.login.LoginSettings

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class ApplicationsViewModel : BaseViewModel<ApplicationsViewModel>() {
    private val _applications = MutableLiveData<List<MiniApplication>>(
        if (ApplicationSettings.systemFeatureAiDictaphone) listOf(MiniApplication.AiDictaphone) else listOf()
    )
    val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData(false)

    private var _dataIsLoad = false

    val applications: LiveData<List<MiniApplication>>
        get() = _applications

    val dataIsLoad: Boolean
        get() = _dataIsLoad

    fun getR7ApplicationList() {
        // Returns without a new request while one is still running; loadingLiveData turns true on
        // subscribe and false in doFinally.
        if (loadingLiveData.value == true) return
        UserSingleton.getR7DocumentsApi()
            .getR7DiskSettings(LoginSettings.getBearerToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loadingLiveData.value = true }
            .doFinally { loadingLiveData.value = false }
            .subscribeBy(
                onError = {
                    if (ApplicationSettings.systemFeatureAiDictaphone) {
                        // On failure, only the dictaphone entry is set when the feature is on;
                        // otherwise the list keeps its current value.
                        _applications.value = listOf(MiniApplication.AiDictaphone)
                    }
                    _dataIsLoad = true
                    it.printStackTrace()
                },
                onSuccess = {
                    val list = mutableListOf<R7ModuleUrl>()
                    it.moduleSettings.moduleUrls.forEach { moduleUrl ->
                        when (moduleUrl.name) {
                            "Mail" -> MainApp.enterpriseSharedPreferences.setCustomString(
                                "r7_mail_url",
                                moduleUrl.url
                            )

                            "Calendar" -> {
                                MainApp.enterpriseSharedPreferences.setCustomString(
                                    "r7_calendar_url",
                                    moduleUrl.url
                                )
                            }
                        }

                        // Filtering runs after the URL saves, so a hidden Mail or Calendar module
                        // still has its URL stored; Team is always left out.
                        if (moduleUrl.showItem && moduleUrl.hasAccess
                            && moduleUrl.name != "Team"
                        ) {
                            list.add(moduleUrl)
                        }
                    }
                    val florenceApp = if (ApplicationSettings.systemFeatureAiDictaphone) {
                        // The dictaphone entry always goes last, after the web apps in server
                        // order.
                        listOf(MiniApplication.AiDictaphone)
                    } else listOf()
                    _applications.value =
                        list.map { MiniApplication.WebApp(it) }.toList() + florenceApp
                    _dataIsLoad = true
                }
            )
            .addTo(disposables)
    }
}
