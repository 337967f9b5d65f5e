/*
 * Holds a list of RoomUserModel under statusUpdates; the reference can be reassigned, but the List
 * type itself has no mutating methods.
 */
package com.r7.ucall.models.post_models

import com.r7.ucall.models.RoomUserModel

data class ChangeRoomRolesModel(var statusUpdates:List<RoomUserModel>)
