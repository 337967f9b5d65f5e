/*
 * Keeps the attachment counts for one chat in LiveData for the attachments screen.
 * getAttachmentsCount requests counts for chatId on an IO thread and stores the result on the main
 * thread. The other methods replace the model, re-emit it or change one type's count locally.
 * chatId must be set before getAttachmentsCount runs.
 */
package com.r7.ucall.ui.detail.attachments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.r7.ucall.models.AttachmentsCountModel
import com.r7.ucall.models.update
import com.r7.ucall.models.setCount
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.login.LoginSettings
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class AttachmentsActivityViewModel: BaseViewModel<AttachmentsActivityViewModel>() {

    /**
     * This is lateinit, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var chatId: String

    private val _attachmentsCount = MutableLiveData<AttachmentsCountModel?>()
    val attachmentsCount: LiveData<AttachmentsCountModel?> = _attachmentsCount

    fun setAttachmentsCount(value: AttachmentsCountModel?) {
        // A null argument is ignored, so the counts already held are kept.
        if (value != null) {
            _attachmentsCount.value = value
        }
    }

    fun notifyAttachmentsCount() {
        // Assigning the same value again sends it once more to active observers.
        _attachmentsCount.value = _attachmentsCount.value
    }

    fun updateAttachmentCount(type: String, inc: Boolean) {
        // If no model is loaded yet, this assigns null again, so observers get a null emission.
        _attachmentsCount.value = _attachmentsCount.value?.let { counterModel ->
            return@let counterModel.update(type, inc)
        }
    }

    /**
     * This sets an absolute count for the type instead of stepping it up or down by one.
     */
    fun updateAttachmentCount(type: String, count: Int) {
        _attachmentsCount.value = _attachmentsCount.value?.let { oldModel ->
            return@let oldModel.setCount(type, count)
        }
    }

    fun getAttachmentsCount() {
        UserSingleton.GetRoomRetroApiInterface()
            .getAttachementsCount(LoginSettings.GetUserToken(), chatId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {

                },
                onSuccess = {
                    if (it.code == 1 && it.data != null) {
                        _attachmentsCount.value = it.data
                    }
                }
            )
    }

    companion object {
        private const val TAG = "[AttachmentsActivityViewModel]"
    }
}
