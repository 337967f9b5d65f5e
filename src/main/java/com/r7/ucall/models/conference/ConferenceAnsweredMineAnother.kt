package com.r7.ucall.models.conference

// Твой другой клиент ответил на групповой звонок
data class ConferenceAnsweredMineAnother(
    val confId: String,
    val participantToken: String,
    val participantId: String
)
