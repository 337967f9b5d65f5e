/*
 * Pairs a user id with a mindUserId for one conference participant.
 */
package com.r7.ucall.models.response_models

data class CreateConferenceResponseUser(
    val id: String,
    val mindUserId: String
)
