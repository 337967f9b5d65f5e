/*
 * A parcelable, mutable record of one participant's identity, presence, mood, hand-raise and media
 * state, which can be turned into a UserModel. The conversion builds a new UserModel and copies a
 * subset of these fields into it, renaming some on the way.
 */
package com.r7.ucall.models

import android.os.Parcelable
import com.r7.ucall.models.user_mood_status_models.MoodDto
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the primary-constructor properties, so only those
 * properties are written to the parcel.
 */
@Parcelize
data class ParticipantModel(
    var _id: String,
    var userid : String?,
    var name: String,
    var type: Int = 0,
    var created: Long = 0,
    var organizationId: String? = null,
    var companyName: String? = null,
    var color: String? = null,
    var avatar: AvatarModel? = null,
    var lastSeen: Long = 0,
    var mood: MoodDto? = null,
    var doNotDisturb: Boolean = false,
    var handRaisedAt: Long? = null,
    var isTempSpeaker: Int = 0,
    var onlineStatus: Int = 0,
    var userStatus: Int = 0,
    var media: ParticipantMediaModel? = null,
    var secondaryMedia: ParticipantMediaModel? = null,
    var mindUserId: String? = null,
    var showCallStatus: Int? = null,
    var inCall : Int? = null
) : BaseModel(), Parcelable {

    /**
     * The new UserModel keeps whatever its no-argument constructor sets for handRaisedAt,
     * isTempSpeaker, media, secondaryMedia and mindUserId, because these fields are not copied.
     */
    fun toUserModel(): UserModel {
        return UserModel().apply {
            // Inside apply, a bare this is the UserModel, so the labelled this@ParticipantModel is
            // needed to read the source fields.
            this._id = this@ParticipantModel._id
            this.type = this@ParticipantModel.type
            this.name = this@ParticipantModel.name
            this.userid = this@ParticipantModel.userid
            this.color = this@ParticipantModel.color
            this.created = this@ParticipantModel.created
            this.lastSeen = this@ParticipantModel.lastSeen
            this.mood = this@ParticipantModel.mood
            // The participant's userStatus goes into the user's status field, while onlineStatus
            // is copied separately.
            this.status = this@ParticipantModel.userStatus
            this.avatar = this@ParticipantModel.avatar
            this.onlineStatus = this@ParticipantModel.onlineStatus
            this.doNotDisturb = this@ParticipantModel.doNotDisturb
            this.companyName = this@ParticipantModel.companyName
            // The user model keeps the organization id in its organizationName field
            this.organizationName = this@ParticipantModel.organizationId
            this.showCallStatus = this@ParticipantModel.showCallStatus
            this.inCall = this@ParticipantModel.inCall
        }
    }
}
