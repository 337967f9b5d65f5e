/*
 * Same shape as the file download event but for a VoiceRecordUi; progressLiveData may be null, and
 * shouldNotify defaults to false rather than true.
 */
package com.r7.ucall.models.events

import androidx.lifecycle.MutableLiveData
import com.r7.ucall.models.dictaphone.VoiceRecordUi
import com.r7.ucall.ui.chat.ChatViewModel

class DownloadVoiceRecordEvent(val voiceRecord: VoiceRecordUi,
                               val progressLiveData: MutableLiveData<ArrayList<ChatViewModel.ProgressPair>>?,
                               val shouldNotify: Boolean = false) {


}
