/*
 * Payload holding the number of requests to join a room.
 */
package com.r7.ucall.models

data class RequestCountToJoinRoom(
    val count: Int
)
