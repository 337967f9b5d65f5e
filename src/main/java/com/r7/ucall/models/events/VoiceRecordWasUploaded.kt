/*
 * Data class carrying localId with newLocalId, newFilePath and a Long cloudId, compared by value.
 */
package com.r7.ucall.models.events

data class VoiceRecordWasUploaded(val newFilePath: String,
                                  val localId: String,
                                  val cloudId: Long,
                                  val newLocalId: String)
