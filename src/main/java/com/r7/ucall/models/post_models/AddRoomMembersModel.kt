/*
 * Holds two nullable lists of RoomNewUserModel, users and phoneUsers, each defaulting to null so
 * either can be left out.
 */
package com.r7.ucall.models.post_models

import com.r7.ucall.models.RoomNewUserModel

data class AddRoomMembersModel(
  val users:List<RoomNewUserModel>? = null,
  val phoneUsers:List<RoomNewUserModel>? = null
)
