/*
 * Pairs a user with a speaker flag that can change in place.
 */
package com.r7.ucall.models.ui

import com.r7.ucall.models.UserModel

data class RoomParticipantModel (
    val userModel: UserModel,
    var isSpeaker: Boolean
)
