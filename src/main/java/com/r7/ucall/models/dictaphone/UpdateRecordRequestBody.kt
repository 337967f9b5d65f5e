/*
 * Carries a record's name, its uri as a string and a duration as a Long.
 */
package com.r7.ucall.models.dictaphone

data class UpdateRecordRequestBody(
    val name: String,
    val uri: String,
    val duration: Long,
)
