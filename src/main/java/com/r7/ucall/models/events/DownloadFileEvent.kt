/*
 * Bundles a Message with a nullable MutableLiveData list of ChatViewModel progress pairs and a
 * shouldNotify flag that defaults to true.
 */
package com.r7.ucall.models.events

import androidx.lifecycle.MutableLiveData
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.ui.chat.ChatViewModel

class DownloadFileEvent(val message: Message,
                        val progressLiveData: MutableLiveData<ArrayList<ChatViewModel.ProgressPair>>?,
                        val shouldNotify: Boolean = true) {
}
