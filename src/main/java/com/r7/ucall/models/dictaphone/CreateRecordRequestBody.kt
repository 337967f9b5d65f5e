/*
 * Request body describing a new record by uri, name and duration.
 */
package com.r7.ucall.models.dictaphone

data class CreateRecordRequestBody(
    val uri: String,
    val name: String,
    val duration: Long
)
