/*
 * Wraps a list of string ids as the single field of a request body.
 */
package com.r7.ucall.models.events

data class JoinToRoomAcceptRejectBody(
    val ids: List<String>
)
