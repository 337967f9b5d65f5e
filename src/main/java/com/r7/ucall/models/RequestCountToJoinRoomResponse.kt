/*
 * Response whose data carries the join-request count, alongside the BaseModel fields.
 */
package com.r7.ucall.models

data class RequestCountToJoinRoomResponse(val data: RequestCountToJoinRoom) : BaseModel()
