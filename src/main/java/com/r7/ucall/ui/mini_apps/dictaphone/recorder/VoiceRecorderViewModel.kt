/*
 * Holds the recorder screen's UI state and hands finished recordings off for saving. The state
 * starts as None and changes only through setState. createVoiceRecord passes the file's absolute
 * path, the title and the DAO to the processor in a coroutine tied to this ViewModel's lifetime.
 */
package com.r7.ucall.ui.mini_apps.dictaphone.recorder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.r7.ucall.db.VoiceRecordsDao
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.mini_apps.dictaphone.VoiceRecorderProcessor
import java.io.File
import kotlinx.coroutines.launch
import org.kodein.di.generic.instance

class VoiceRecorderViewModel : BaseViewModel<VoiceRecorderViewModel>() {

    private val voiceRecordsDao: VoiceRecordsDao by instance()
    private val voiceProcessor: VoiceRecorderProcessor by instance()

    private val _recorderState = MutableLiveData<VoiceRecorderState>(VoiceRecorderState.None)
    val recorderState: LiveData<VoiceRecorderState>
        get() = _recorderState

    /**
     * Assigns value directly rather than posting it, so callers must be on the main thread.
     */
    fun setState(state: VoiceRecorderState) {
        _recorderState.value = state
    }

    fun createVoiceRecord(title: String, outputFile: File) {
        viewModelScope.launch {
            voiceProcessor.sendVoiceRecord(outputFile.absolutePath, title, voiceRecordsDao)
        }
    }
}
