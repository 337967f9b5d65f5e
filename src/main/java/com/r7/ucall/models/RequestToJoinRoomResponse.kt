/*
 * Response whose data carries one page of requests to join a room.
 */
package com.r7.ucall.models

data class RequestToJoinRoomResponse(val data: RequestsToJoinRoom): BaseModel()
