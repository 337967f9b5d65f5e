/*
 * Pairs a record's local id with flags requesting cancellation of its upload or conversion.
 */
package com.r7.ucall.ui.mini_apps.dictaphone

data class VoiceRecordTask(
    val localId: String,
    val shouldCancelUpload: Boolean = false,
    val shouldCancelConverting: Boolean = false,
)
