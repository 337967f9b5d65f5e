/*
 * Asks the server to create a document in a chat and hands the result back through LiveData. Each
 * call runs the API request on the IO scheduler and delivers the outcome on the main thread. The
 * create and cancel methods share one subscription field.
 */
package com.r7.ucall.ui.chat.r7_documents

import androidx.lifecycle.MutableLiveData
import com.r7.ucall.models.request_body.CreateR7DocumentRequestBody
import com.r7.ucall.models.response_models.toR7Document
import com.r7.ucall.models.room_models.R7Document
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.LogCS
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class CreatingR7DocumentViewModel : BaseViewModel<CreatingR7DocumentDialog>() {

    companion object {
        private const val TAG = "[CreatingR7DocumentViewModel]"
    }

    private var disposable: Disposable? = null

    /**
     * Set only on success and left alone on failure, so after a failed call it can still hold the
     * document from an earlier call.
     */
    var createdR7Document: R7Document? = null
        private set

    /**
     * Returns an empty LiveData at once. It later gets the mapped document on success or null on
     * error, so observers must treat null as failure.
     */
    fun createR7Document(chatId: String, documentName: String, documentType: String): MutableLiveData<R7Document?> {

        LogCS.d(TAG, "createR7Document(): chatId=$chatId, documentType=$documentType")

        var data = MutableLiveData<R7Document?>()

        val body = CreateR7DocumentRequestBody(documentType, documentName, chatId)

        // Only one creation request may be in flight at a time
        disposable?.dispose()
        disposable = UserSingleton.getR7DocumentsApi()
            .createR7Document(LoginSettings.getBearerToken(), body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = {
                    LogCS.d(TAG, "createR7Document() -> success, data=$it")
                    createdR7Document = it.toR7Document()
                    data.value = it.toR7Document()
                },
                onError = {
                    LogCS.d(TAG, "createR7Document() -> error $it")
                    it.printStackTrace()
                    data.value = null
                }
            )

        return data
    }

    /**
     * Once this runs, the LiveData from the pending call never gets a value, neither a document
     * nor null.
     */
    fun cancelCreatingRequest() {
        disposable?.dispose()
    }
}
