/*
 * ViewModel that turns two one-shot dictaphone API calls into LiveData for the summary screen.
 * Each call builds a fresh LiveData that starts at null, subscribes an Rx Single on the io
 * scheduler and writes the outcome on the main thread. Deleting a summary also clears the
 * summarization from the locally stored diarization through the injected DAO.
 */
package com.r7.ucall.ui.mini_apps.dictaphone.summary

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.r7.ucall.db.VoiceRecordsDao
import com.r7.ucall.models.dictaphone.VoiceRecordUi
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import org.kodein.di.generic.instance

internal class VoiceRecordSummaryViewModel : BaseViewModel<VoiceRecordSummaryViewModel>() {

    internal val voiceRecordsDao: VoiceRecordsDao by instance()

    fun getDiarizationContent(diarizationId: Long): MutableLiveData<String> {
        // Starts at null so observers can tell "not loaded yet"; onError only logs, so the value
        // stays null on failure.
        val liveData = MutableLiveData<String>(null)

        val single = UserSingleton.GetDictaphoneApi()
            .getDiarizationContent(diarizationId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        single.subscribeBy(
            onError = { it.printStackTrace() },
            onSuccess = {
                it?.let { liveData.value = it.content }
            }
        )
        return liveData
    }

    fun deleteSummary(voiceRecord: VoiceRecordUi): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>(null)

        val single = UserSingleton.GetDictaphoneApi()
            .deleteSummarizationById(voiceRecord.diarization?.summarization?.id ?: -1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        single.subscribeBy(
            onError = { result.value = false },
            onSuccess = {
                viewModelScope.launch {
                    voiceRecordsDao.updateDiarization(
                        voiceRecord.id,
                        voiceRecord.diarization?.copy(summarization = null)
                    )
                }
                result.value = true
            }
        )

        return result
    }
}
