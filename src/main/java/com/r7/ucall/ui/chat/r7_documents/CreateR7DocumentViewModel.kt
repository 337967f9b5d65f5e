/*
 * Asks the documents API whether a document with a given name and type already exists and reports
 * the answer through LiveData. The request runs on the io scheduler and its result is set on the
 * main thread, so observers get true, false, or null when the request fails.
 */
package com.r7.ucall.ui.chat.r7_documents

import androidx.lifecycle.MutableLiveData

import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.login.LoginSettings

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class CreateR7DocumentViewModel : BaseViewModel<CreateR7DocumentViewModel>() {

    companion object {
        private const val TAG = "[CreateR7DocumentViewModel]"
    }

    /**
     * Returns a new LiveData for each call, which stays empty until the request ends. Any success
     * code other than 204 gives false, and an error gives null, so callers can tell a failed check
     * from an absent document.
     */
    fun checkDocumentByName(documentName: String, documentType: String): MutableLiveData<Boolean?> {
        val data: MutableLiveData<Boolean?> = MutableLiveData()

        UserSingleton.getR7DocumentsApi().checkDocumentExists(
            LoginSettings.getBearerToken(), documentName, documentType
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                    data.value = null
                },
                onSuccess = {
                    // 204 means a document with this name already exists
                    val documentExists = it.code() == 204
                    data.value = documentExists
                }
            )

        return data
    }

}
