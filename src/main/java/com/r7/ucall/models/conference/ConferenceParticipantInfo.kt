/*
 * Three read-only strings plus mutable role fields; changing those vars changes equals and
 * hashCode.
 */
package com.r7.ucall.models.conference

data class ConferenceParticipantInfo(

    val userId: String,
    val mindUserId: String,
    val avatarPath: String,

    var role: Int,
    var handRaisedAt: Long?,
    var isTempSpeaker: Int?

)
