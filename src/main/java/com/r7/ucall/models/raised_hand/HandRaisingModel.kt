/*
 * Holds one participant's profile fields together with handRaisedAt, media and speaker flags, and
 * can copy its profile fields onto a new UserModel through toUserModel.
 */
package com.r7.ucall.models.raised_hand

import com.r7.ucall.models.AvatarModel
import com.r7.ucall.models.ParticipantMediaModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.user_mood_status_models.MoodDto

data class HandRaisingModel(
    var _id: String? = null,
    var name: String? = null,
    var type: Int = 0,
    var avatar: AvatarModel? = null,
    var color: String? = null,
    var mood: MoodDto? = null,
    var doNotDisturb: Boolean = false,
    var handRaisedAt: Long? = null,
    var mindUserId: String? = null,
    var media: ParticipantMediaModel? = null,
    var secondaryMedia: ParticipantMediaModel? = null,
    var onlineStatus: Int = 0,
    var inCall: Int? = null,
    var userStatus: Int = 0,
    var isTempSpeaker: Int? = 0,
    var showCallStatus: Int? = null,
) {
    /**
     * Builds a fresh UserModel and copies the fields the two types share, so handRaisedAt,
     * mindUserId, media, secondaryMedia and isTempSpeaker are not carried over.
     */
    fun toUserModel(): UserModel = UserModel().apply {
        this._id = this@HandRaisingModel._id
        this.name = this@HandRaisingModel.name
        this.type = this@HandRaisingModel.type
        this.avatar = this@HandRaisingModel.avatar
        this.color = this@HandRaisingModel.color
        this.mood = this@HandRaisingModel.mood
        this.doNotDisturb = this@HandRaisingModel.doNotDisturb
        this.onlineStatus = this@HandRaisingModel.onlineStatus
        this.inCall = this@HandRaisingModel.inCall
        this.showCallStatus = this@HandRaisingModel.showCallStatus
        // The names differ here: userStatus on this model becomes status on UserModel.
        this.status = this@HandRaisingModel.userStatus
    }
}
