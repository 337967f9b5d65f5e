/*
 * Describes one user row of the calls history as a Room entity in the calls_user_history table,
 * which Gson can also fill from JSON. Rows are keyed by _id and carry profile, presence and
 * call-state fields. Equality is by value over most fields, so two copies with the same content
 * count as equal. shouldShowInCallStatus reads the inCall and showCallStatus flags together.
 */
package com.r7.ucall.models.room_models

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.r7.ucall.models.AvatarModel
import com.r7.ucall.models.SipModel
import com.r7.ucall.models.UserAttributeModel
import com.r7.ucall.models.user_mood_status_models.MoodDto

@Entity(tableName = "calls_user_history")
class CallsHistoryUserElement {
    @PrimaryKey
    var _id: String = ""
    var userid: String? = null
    var created: Long? = 0L
    var name: String? = null
    var avatar: AvatarModel? = null
    var organizationId: String? = null
    var companyName: String? = null
    var color: String? = null
    var position: String? = null
    var description: String? = null
    var doNotDisturb: Boolean? = null
    var roomID: String? = null
    /**
     * Gson reads and writes this field under the JSON key onlineStatus, despite the capitalized
     * property name.
     */
    @SerializedName("onlineStatus")
    var OnlineStatus: Int? = null
    var lastSeen: Long? = null
    var shortPhoneNumber: String? = null
    var sipUri: String? = null
    var sip: List<SipModel>? = null
    var type: Int? = null
    var callhistory_docs: CallsHistoryDataElement? = null
    /**
     * Starts as an empty list rather than null, and equals treats an empty list and null as
     * different, so a copy whose attributes were set to null no longer matches one left at the
     * default.
     */
    var attributes: List<UserAttributeModel>? = ArrayList()
    var mood: MoodDto? = null
    var showCallStatus: Int? = null
    var inCall: Int? = null
    /**
     * Not stored with the call history.
     */
    @Ignore
    var isFavorite: Int? = null
    /**
     * Compares field by field, including isFavorite even though Room does not store it.
     * shortPhoneNumber and sipUri are not compared, so elements that differ only there count as
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CallsHistoryUserElement
        if (_id != other._id) return false
        if (userid != other.userid) return false
        if (created != other.created) return false
        if (name != other.name) return false
        if (avatar != other.avatar) return false
        if (organizationId != other.organizationId) return false
        if (companyName != other.companyName) return false
        if (color != other.color) return false
        if (position != other.position) return false
        if (description != other.description) return false
        if (doNotDisturb != other.doNotDisturb) return false
        if (roomID != other.roomID) return false
        if (OnlineStatus != other.OnlineStatus) return false
        if (lastSeen != other.lastSeen) return false
        if (type != other.type) return false
        if (sip != other.sip) return false
        if (callhistory_docs != other.callhistory_docs) return false
        if (attributes != other.attributes) return false
        if (mood != other.mood) return false
        if (showCallStatus != other.showCallStatus) return false
        if (inCall != other.inCall) return false
        if (isFavorite != other.isFavorite) return false

        return true
    }

    /**
     * Combines the same fields that equals compares, with null counting as 0, so equal elements
     * always hash alike. Every field is a mutable var, so changing one while the element sits in a
     * hash set or map key makes it unfindable there.
     */
    override fun hashCode(): Int {
        var result = _id.hashCode()
        result = 31 * result + (userid?.hashCode() ?: 0)
        result = 31 * result + (created?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (avatar?.hashCode() ?: 0)
        result = 31 * result + (organizationId?.hashCode() ?: 0)
        result = 31 * result + (companyName?.hashCode() ?: 0)
        result = 31 * result + (color?.hashCode() ?: 0)
        result = 31 * result + (position?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (doNotDisturb?.hashCode() ?: 0)
        result = 31 * result + (roomID?.hashCode() ?: 0)
        result = 31 * result + (OnlineStatus?.hashCode() ?: 0)
        result = 31 * result + (lastSeen?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (sip?.hashCode() ?: 0)
        result = 31 * result + (callhistory_docs?.hashCode() ?: 0)
        result = 31 * result + (attributes?.hashCode() ?: 0)
        result = 31 * result + (mood?.hashCode() ?: 0)
        result = 31 * result + (showCallStatus?.hashCode() ?: 0)
        result = 31 * result + (inCall?.hashCode() ?: 0)
        result = 31 * result + (isFavorite?.hashCode() ?: 0)
        return result
    }
    override fun toString(): String {
        return "CallsHistoryUserElement(_id='$_id', userid=$userid, created=$created, name=$name, avatar=$avatar, organizationId=$organizationId, companyName=$companyName, color=$color, position=$position, description=$description, doNotDisturb=$doNotDisturb, roomID=$roomID, OnlineStatus=$OnlineStatus, lastSeen=$lastSeen, shortPhoneNumber=$shortPhoneNumber, sipUri=$sipUri, type=$type, sip=$sip, callhistory_docs=$callhistory_docs), attributes=$attributes,mood=$mood, showInCallStatus=$showCallStatus, inCall=$inCall, isFavorite=$isFavorite"
    }

    /**
     * Copies the properties into locals so the null checks smart-cast them. Returns true only when
     * both are exactly 1, so inCall 1 with showCallStatus 0 gives false, and null on either side
     * also gives false.
     */
    fun shouldShowInCallStatus(): Boolean {
        val inCall = inCall
        val showCallStatus = showCallStatus
        if (inCall != null && showCallStatus != null) {
            return inCall == 1 && showCallStatus == 1
        }
        return false
    }

}
