/*
 * Holds one message returned by a search and converts it into a Message for code that works with
 * room messages. Every field is nullable or defaults to zero, so the object can be filled in after
 * construction.
 */
package com.r7.ucall.models

import com.r7.ucall.models.room_models.Message
import com.r7.ucall.models.room_models.R7Document

open class SearchMessageDataListItem : BaseModel() {
    var _id: String? = null
    var roomID: String? = null
    var userID: String? = null
    var type = 0
    var created: Long = 0
    var senderType = 0
    var message: String? = null
    var localID: String? = null
    var user: UserModel? = null
    var entities: List<SearchMessageDataEntriesItem>? = null
    var file: FileModel? = null
    var r7Document: R7Document? = null

    /**
     * localID, file and r7Document are left out of this text.
     */
    override fun toString(): String {
        return "SearchMessageDataListItem{" +
                "_id=" + _id +
                ", roomID=" + roomID +
                ", userID=" + userID +
                ", type=" + type +
                ", created=" + created +
                ", senderType=" + senderType +
                ", message=" + message +
                ", entities=" + entities +
                ", user=" + user +
                '}'
    }

    /**
     * Builds the Message positionally. A null _id becomes an empty string, and the search fields
     * fill their matching slots. Every other argument is passed as null or zero, so fields that a
     * search result does not carry stay empty.
     */
    fun toMessage(): Message {
        return Message(
            _id ?: "",
            userID,
            roomID,
            null,
            message,
            localID,
            type,
            created,
            senderType,
            null,
            user,
            null,
            0,
            null,
            0L,
            file,
            null,
            0L,
            0,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            0,
            0,
            0,
            r7Document,
            null
        )
    }
}
