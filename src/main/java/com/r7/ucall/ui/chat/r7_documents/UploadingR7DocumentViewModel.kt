/*
 * Uploads a local file, or converts an existing chat file, into an R7 document after first
 * checking with the server whether the chosen name is already taken. Progress is exposed as one
 * LiveData state: LOADING while a request runs, CHANGING_DOCUMENT_NAME when the name clashes,
 * ERROR on failure, and LOADED once the created document is stored in uploadedR7Document. The
 * usual order is checkDocumentByName, which then calls convert or upload. The screen calls upload
 * or convert again directly after the user picks a new name. Upload and convert share one
 * disposable, so starting either drops the result of the other.
 */
package com.r7.ucall.ui.chat.r7_documents

import android.webkit.MimeTypeMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.r7.ucall.api.retrofit.R7DocumentsApi
import com.r7.ucall.models.response_models.R7DocumentCreatedResponse
import com.r7.ucall.models.response_models.toR7Document
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.models.room_models.R7Document
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.LogCS
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response

class UploadingR7DocumentViewModel : BaseViewModel<UploadingR7DocumentViewModel>() {

    companion object {
        private const val TAG = "[UploadingR7DocumentViewModel]"
    }

    /**
     * Starts as LOADING, so an observer attached before any request already sees the loading
     * state.
     */
    private val _state = MutableLiveData(UploadingR7DocumentState.LOADING)
    val state: LiveData<UploadingR7DocumentState> = _state

    /**
     * Shared by upload and convert, and both dispose it before starting, so at most one of them
     * can still deliver a result.
     */
    private var uploadDisposable: Disposable? = null

    private var checkDisposable: Disposable? = null

    /**
     * Assigned only in the success callbacks, right before LOADED is posted, so an observer
     * reacting to LOADED finds it filled.
     */
    var uploadedR7Document: R7Document? = null
        private set

    /**
     * Holds the last name passed to any of the three request methods, so the screen can show it,
     * for example when asking for a new name.
     */
    var documentName: String = ""
        private set

    fun checkDocumentByName(
        file: File,
        chatId: String,
        documentName: String,
        shouldConvert: Boolean,
        messageToConvert: Message?
    ) {
        LogCS.d(TAG, "checkDocumentByName(), chatId=$chatId, documentName=$documentName, shouldConvert=$shouldConvert, messageToConver=$messageToConvert")

        this.documentName = documentName

        // Reset here because a retry after ERROR or a name clash must show loading again.
        _state.value = UploadingR7DocumentState.LOADING

        val r7DocumentsApi: R7DocumentsApi = UserSingleton.getR7DocumentsApi()
        // The server is asked about the name together with the file extension as the type, and
        // only the response code decides what happens next.
        checkDisposable = r7DocumentsApi.checkDocumentExists(
            bearerToken = LoginSettings.getBearerToken(),
            documentName = documentName,
            type = file.extension
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { error: Throwable ->
                    LogCS.d(TAG, "checkDocumentByName(), error $error")
                    error.printStackTrace()
                    _state.value = UploadingR7DocumentState.ERROR
                },
                onSuccess = { response: Response<Void> ->
                    LogCS.d(TAG, "checkDocumentByName() -> success, code=${response.code()}")
                    // 204 means a document with this name already exists
                    if (response.code() == 204) {
                        _state.value = UploadingR7DocumentState.CHANGING_DOCUMENT_NAME
                    } else {
                        // Retrofit delivers non-2xx codes as a successful Response, so any code
                        // other than 204, for example 404, proceeds to convert or upload. When
                        // shouldConvert is true, messageToConvert must be non-null.
                        if (shouldConvert) {
                            convert(messageToConvert!!, chatId, documentName)
                        } else {
                            upload(file, documentName, chatId)
                        }
                    }
                }
            )
    }

    fun upload(file: File, documentName: String, chatId: String) {
        LogCS.d(TAG, "upload(), documentName=$documentName, chatId=$chatId")
        this.documentName = documentName

        val mimeType = if (file.extension == "draw") {
            "application/x-draw"
        } else {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                file.extension
            ) ?: "*/*"
        }


        // The file part is named with documentName rather than the file's name on disk, so the
        // server receives the name the user chose.
        val formData = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("chatId", chatId)
            .addFormDataPart("file", documentName, file.asRequestBody(mimeType.toMediaType()))
            .build()

        // Drops a pending upload or convert so its late result cannot overwrite the state of this
        // new request.
        uploadDisposable?.dispose()

        val r7DocumentsApi: R7DocumentsApi = UserSingleton.getR7DocumentsApi()
        uploadDisposable = r7DocumentsApi.uploadR7Document(
            bearerToken = LoginSettings.getBearerToken(),
            body = formData
        )
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                _state.value = UploadingR7DocumentState.LOADING
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { error: Throwable ->
                    LogCS.d(TAG, "upload() -> error $error")
                    error.printStackTrace()
                    _state.value = UploadingR7DocumentState.ERROR
                },
                onSuccess = { data: R7DocumentCreatedResponse ->
                    LogCS.d(TAG, "upload() -> success, data=$data, set LOADED state")
                    uploadedR7Document = data.toR7Document()
                    _state.value = UploadingR7DocumentState.LOADED
                }
            )
    }

    /**
     * This disposes upload or convert, and the existence check started by checkDocumentByName.
     */
    fun cancelRequests() {
        checkDisposable?.dispose()
        uploadDisposable?.dispose()
    }

    fun convert(messageToConvert: Message, chatId: String, fileName: String) {
        LogCS.d(TAG, "convert(), chatId=$chatId, fileName=$fileName, messageToConvert=$messageToConvert")
        // The server-side name is whatever follows the WebDAV substring in the message's file
        // name. If that substring is absent, substringAfter returns the whole name, and if any
        // link in the chain is null, an empty string is sent.
        val nameOnServer = messageToConvert.file?.file?.name?.substringAfter(Const.WebSubstrings.WEBDAV_SUBSTRING) ?: ""
        LogCS.d(TAG, "convert(), nameOnServer = $nameOnServer")

        documentName = fileName

        // The same disposable as upload is used, so converting cancels a pending upload and the
        // reverse.
        uploadDisposable?.dispose()

        val r7DocumentsApi: R7DocumentsApi = UserSingleton.getR7DocumentsApi()
        uploadDisposable = r7DocumentsApi.convertToR7Document(
            bearerToken = LoginSettings.getBearerToken(),
            file = nameOnServer,
            chatId = chatId,
            fileName = fileName
        )
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                _state.value = UploadingR7DocumentState.LOADING
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { error: Throwable ->
                    LogCS.d(TAG, "convert() -> error $error")
                    error.printStackTrace()
                    _state.value = UploadingR7DocumentState.ERROR
                },
                onSuccess = { data: R7DocumentCreatedResponse ->
                    LogCS.d(TAG, "convert() -> success, data=$data")
                    uploadedR7Document = data.toR7Document()
                    _state.value = UploadingR7DocumentState.LOADED
                }
            )
    }
}
