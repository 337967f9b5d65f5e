package com.r7.ucall.models.events

import androidx.lifecycle.MutableLiveData
import com.r7.ucall.ui.chat.ChatViewModel

/// Используется для обновления прогресса обработки сообщений
class MessageProcessingProgressEvent(val progressLiveData: MutableLiveData<ArrayList<ChatViewModel.ProgressPair>>?)
