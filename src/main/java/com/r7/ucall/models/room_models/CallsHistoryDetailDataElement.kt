package com.r7.ucall.models.room_models

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.r7.ucall.models.calls_history_models.LastHistoryDetailConference
import com.r7.ucall.paging.BasePaggingSourceByID

/**
 * One call (conference) in the call history of a chat: when it started and ended, and the
 * participants' part in it (direction, status, their own start). Stored in its own table, apart
 * from the calls list.
 */
@Entity(tableName = "CALLSHISTORYDETAILTABLE")
class CallsHistoryDetailDataElement : BasePaggingSourceByID.PageLoaderItem {

    @PrimaryKey
    @SerializedName("_id")
    var _id: String = ""

    @SerializedName("roomID")
    var roomID: String? = null

    @SerializedName("created")
    var created: Long? = null

    @SerializedName("ended")
    var ended: Long? = null

    @SerializedName("users")
    var users: List<LastHistoryDetailConference>? = null

    /**
     * Selection in the list only; neither sent nor stored.
     */
    @Ignore
    @Transient
    var isSelected: Boolean = false

    /** The paging key: the call's own id. */
    @get:Ignore
    override val id: String
        get() = _id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CallsHistoryDetailDataElement
        if (_id != other._id) return false
        if (roomID != other.roomID) return false
        if (created != other.created) return false
        if (ended != other.ended) return false
        if (users != other.users) return false
        return true
    }

    override fun hashCode(): Int {
        var result = _id.hashCode()
        result = 31 * result + (roomID?.hashCode() ?: 0)
        result = 31 * result + (created?.hashCode() ?: 0)
        result = 31 * result + (ended?.hashCode() ?: 0)
        result = 31 * result + (users?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CallsHistoryDetailDataElement(_id='$_id', roomID=$roomID, created=$created, ended=$ended, users=$users)"
    }
}
