/*
 * Pairs a conference id with the list of its user entries.
 */
package com.r7.ucall.models.response_models

data class CreateConferenceResponseInfo(
    val mindConfId: String,
    val users: List<CreateConferenceResponseUser>
)
