/*
 * Request body naming the record to diarize by its id.
 */
package com.r7.ucall.models.dictaphone

data class CreateDiarizationBody(
    val recordId: Long
)
