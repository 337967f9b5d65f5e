package com.r7.ucall.models.events

import com.r7.ucall.models.room_models.MessageRead

/// Используется для обновления статуса сообщений в чате
data class MessageReadEvent(val messageRead: MessageRead)
