/*
 * Pairs an operation id and a conference id with a layout string.
 */
package com.r7.ucall.models.conference

data class ConferenceSetLayout(
    val operationId: Int,
    val conferenceId: String,
    val layout: String
)
