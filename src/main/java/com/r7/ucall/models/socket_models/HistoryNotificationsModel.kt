/*
 * Holds a room id and an action string, and both may be null.
 */
package com.r7.ucall.models.socket_models

data class HistoryNotificationsModel(
    val roomID: String?,
    val action: String?,
)
