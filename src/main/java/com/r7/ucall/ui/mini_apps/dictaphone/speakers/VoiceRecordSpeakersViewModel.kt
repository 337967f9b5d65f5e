/*
 * Fetches the speakers of one diarization from the dictaphone API and publishes them through
 * speakers, and sends renames that replace the matching entry in that list. Each request runs on
 * the io scheduler and delivers its result on the main thread, so LiveData is set directly through
 * value. isLoading tracks only the fetch, not renames.
 */
package com.r7.ucall.ui.mini_apps.dictaphone.speakers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.r7.ucall.models.dictaphone.SpeakerDto
import com.r7.ucall.models.dictaphone.UpdateSpeakerRequestBody
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.utils.LogCS
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class VoiceRecordSpeakersViewModel : BaseViewModel<VoiceRecordSpeakersViewModel>() {

    private val _speakers = MutableLiveData<List<SpeakerDto>>()
    val speakers: LiveData<List<SpeakerDto>> = _speakers

    private val _isLoading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * The loading flag goes true on subscribe and false in doFinally, so it clears after both
     * success and error, and an error leaves speakers at its previous value.
     */
    fun getSpeakers(diarizationId: Long) {
        UserSingleton.GetDictaphoneApi()
            .getSpeakers(diarizationId, 250)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { _isLoading.value = true }
            .doFinally { _isLoading.value = false }
            .subscribeBy( {
                LogCS.d("[VoiceRecorderProcessor]", "getSpeakers error ${it.message}")
                it.printStackTrace()
            }) { dto -> _speakers.value = dto.content }
    }

    /**
     * On success, the returned dto replaces every entry with the same id. If speakers was never
     * loaded, the map runs over an empty list, so the result stays empty.
     */
    fun updateSpeaker(item: SpeakerDto, input: String) {
        UserSingleton.GetDictaphoneApi().updateSpeaker(item.id, UpdateSpeakerRequestBody(input))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy( {
                LogCS.d("[VoiceRecorderProcessor]", "getSpeakers error ${it.message}")
                it.printStackTrace()
            }) { dto -> _speakers.value = (_speakers.value ?: emptyList()).map {
                if (it.id == item.id) dto
                else it
            }}
    }
}
